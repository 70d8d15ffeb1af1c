package com.galdador.android.pip.common;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The view that FloatAppService adds to the WindowManager; it holds the current FloatWindow and
 * hands the window's key events, and a FloatCustomizationService's touches, to its service.
 */
public class FloatWindowContainer extends FrameLayout {
	private final FloatAppService mService;

	public FloatWindowContainer(FloatAppService service) {
		super(service);
		mService = service;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return mService.handleKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mService instanceof FloatCustomizationService
				&& ((FloatCustomizationService) mService).dispatchWindowTouch(event)) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}
}
