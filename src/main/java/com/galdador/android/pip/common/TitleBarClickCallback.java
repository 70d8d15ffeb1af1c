package com.galdador.android.pip.common;

import android.view.View;

/**
 * Clicks on the buttons of a FloatWindow's title bar.
 */
public interface TitleBarClickCallback {
	void onApButtonClick();

	void onSwitchButtonClick();

	void onCloseButtonClick();

	void onSettingButtonClick(View v);
}
