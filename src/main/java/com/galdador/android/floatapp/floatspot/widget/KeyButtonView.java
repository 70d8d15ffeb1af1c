/*
 * Turns touches on an image button into key events injected through InputManager: down on
 * touch-down, up on lift, and an up flagged canceled when the gesture is cancelled. Subclasses
 * pick the key with setKeyCode before inflation ends.
 */
package com.galdador.android.floatapp.floatspot.widget;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * Image button of a navigation key: a press sends the key code to the system, down when the
 * finger goes down and up when it lifts.
 */
public class KeyButtonView extends ImageButton {
	private int mCode;
	/**
	 * Taken at touch-down and used as the down time of every event of the press, so the up pairs
	 * with its down.
	 */
	private long mDownTime;

	public KeyButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyCode(int code) {
		mCode = code;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownTime = SystemClock.uptimeMillis();
			sendEvent(KeyEvent.ACTION_DOWN, 0);
			break;
		case MotionEvent.ACTION_UP:
			sendEvent(KeyEvent.ACTION_UP, 0);
			break;
		case MotionEvent.ACTION_CANCEL:
			// FLAG_CANCELED marks this up as a canceled key press, not a completed one.
			sendEvent(KeyEvent.ACTION_UP, KeyEvent.FLAG_CANCELED);
			break;
		}
		// The base class still handles the touch, so pressed state and clicks keep working.
		return super.onTouchEvent(event);
	}

	private void sendEvent(int action, int flags) {
		KeyEvent ev = new KeyEvent(mDownTime, SystemClock.uptimeMillis(), action, mCode, 0, 0,
				KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
				flags | KeyEvent.FLAG_FROM_SYSTEM | KeyEvent.FLAG_VIRTUAL_HARD_KEY,
				InputDevice.SOURCE_KEYBOARD);
		// Async mode returns without waiting for the event to be handled.
		getContext().getSystemService(InputManager.class).injectInputEvent(ev,
				InputManager.INJECT_INPUT_EVENT_MODE_ASYNC);
	}
}
