package com.galdador.android.pip.common;

/**
 * Told when a FloatWindow gains or loses focus.
 */
public interface WindowFocusChanged {
	void onFocusChanged(boolean focus, int index);
}
