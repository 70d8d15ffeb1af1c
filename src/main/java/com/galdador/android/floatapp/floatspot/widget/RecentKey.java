/*
 * A key button inflated from layout XML; when inflation finishes it takes KEYCODE_APP_SWITCH, the
 * recent-apps key, as its key code before KeyButtonView completes its own inflate step.
 */
package com.galdador.android.floatapp.floatspot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Key button that sends KEYCODE_APP_SWITCH.
 */
public class RecentKey extends KeyButtonView {

	public RecentKey(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		setKeyCode(KeyEvent.KEYCODE_APP_SWITCH);
		super.onFinishInflate();
	}
}
