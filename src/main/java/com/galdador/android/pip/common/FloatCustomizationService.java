package com.galdador.android.pip.common;

import android.content.Intent;
import android.graphics.Rect;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A FloatAppService for float apps that draw their own window: the float window wraps the app's
 * view with no title bar, frame line or resize corner, takes its flags and type from
 * initCustomWindowFlag and initWindowManagerPatamsType, and is dragged where isShouldDrag says.
 */
public class FloatCustomizationService extends FloatAppService {

	public static int sScreenW;
	public static int sScreenH;
	public static int sStatusBarHeight;
	/** True when windows are placed over the whole screen rather than below the status bar. */
	public static boolean sIsFullScreen;

	private boolean mDragging;
	private int mTouchX, mTouchY;

	@Override
	public void onCreate() {
		super.onCreate();
		updateScreenSize();
	}

	private void updateScreenSize() {
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		sScreenW = display.getWidth();
		sScreenH = display.getHeight();
	}

	/**
	 * Runs after every configuration change, when the window has been rebuilt or marked for it.
	 */
	public void handleConfigChanged() {
		updateScreenSize();
	}

	@Override
	public void handleConfigurationChange(Intent intent) {
		super.handleConfigurationChange(intent);
		handleConfigChanged();
	}

	/**
	 * Windows sit below the status bar when the shown window's visible frame starts below it;
	 * before any window is shown, the whole screen is taken.
	 */
	public void checkAndSetFullScreenValue() {
		sStatusBarHeight = getResources().getDimensionPixelSize(
				getResources().getIdentifier("status_bar_height", "dimen", "android"));
		Rect frame = new Rect();
		if (mWindowContanier != null) {
			mWindowContanier.getWindowVisibleDisplayFrame(frame);
		}
		sIsFullScreen = frame.top == 0;
	}

	protected int initCustomWindowFlag() {
		return mFloatWindow.wmParams.flags;
	}

	public int initWindowManagerPatamsType() {
		return mFloatWindow.wmParams.type;
	}

	/**
	 * Runs on each new window before it is added: hides the title bar and applies the custom
	 * flags and type. refreshUI takes FLAG_NOT_FOCUSABLE off again for a focusable window.
	 */
	@Override
	public void setPipView() {
		super.setPipView();
		mFloatWindow.findViewById(R.id.title_bar).setVisibility(View.GONE);
		int flags = initCustomWindowFlag();
		mIsFocusWindow = (flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
		mFloatWindow.wmParams.flags = flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mFloatWindow.wmParams.type = initWindowManagerPatamsType();
	}

	@Override
	public int[] getFloatAppSize() {
		return new int[] { ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT };
	}

	@Override
	public boolean isShowContainerFrameLine() {
		return false;
	}

	@Override
	public boolean isSupportResizeFeature() {
		return false;
	}

	public void removeWindowFlag(int flag) {
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		mFloatWindow.wmParams.flags = mFloatWindow.wmParams.flags & ~flag;
		wm.updateViewLayout(mWindowContanier, mFloatWindow.wmParams);
	}

	/**
	 * Moves the window; save stores the position for the next start.
	 */
	public void updateWindowPosition(int x, int y, boolean save) {
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		mFloatWindow.wmParams.x = x;
		mFloatWindow.wmParams.y = y;
		wm.updateViewLayout(mWindowContanier, mFloatWindow.wmParams);
		if (save) {
			Utils.saveFloatAppLocation(this, x, y);
		}
	}

	/** Whether a touch that starts at this screen point drags the window. */
	public boolean isShouldDrag(int rawX, int rawY) {
		return false;
	}

	/** Each event of a drag; true when it is consumed and the window placed. */
	public boolean handleMotionEvent(MotionEvent event) {
		return false;
	}

	/**
	 * Touches that reach the window: a drag moves it with the finger, and where the drag ends
	 * unconsumed, the window stays and its position is stored. False leaves the touch to the
	 * window's views.
	 */
	boolean dispatchWindowTouch(MotionEvent event) {
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mDragging = isShouldDrag(rawX, rawY);
			mTouchX = rawX - mFloatWindow.wmParams.x;
			mTouchY = rawY - mFloatWindow.wmParams.y;
		} else if (action == MotionEvent.ACTION_MOVE && mDragging) {
			updateWindowPosition(rawX - mTouchX, rawY - mTouchY, false);
		}
		if (!mDragging) {
			return false;
		}
		boolean consumed = handleMotionEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mDragging = false;
			if (!consumed) {
				updateWindowPosition(mFloatWindow.wmParams.x, mFloatWindow.wmParams.y, true);
			}
		}
		return true;
	}
}
