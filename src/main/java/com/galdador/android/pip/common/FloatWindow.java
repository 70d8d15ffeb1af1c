/*
 * Builds the float window from its inflated layout and keeps its WindowManager params. The title
 * bar's three buttons report to a TitleBarClickCallback, the corner resizes the window within the
 * params' bounds, and setStatus switches between the full window and the title bar alone. Each
 * change to size, flags or status goes through updateWindowLayout, which applies wmParams to the
 * parent view only while the window is attached and its service is alive. The service set by
 * setFloatWindowService supplies the expanded height and the popup animation, so it has to be set
 * before setStatus runs.
 */
package com.galdador.android.pip.common;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The float window inflated from pip_window: a title bar (app icon, custom view slot, switch and
 * close buttons) over the container that holds the float app's own view, and a resize corner.
 * wmParams are the params the window is added and updated with.
 */
public class FloatWindow extends LinearLayout {

	public enum FloatAppStatus {
		EXPANDED, MINIMIZED
	}

	/**
	 * Window params that also keep the bounds a resize stays within; -1 is no bound.
	 */
	public static class FloatWindowParams extends WindowManager.LayoutParams {
		/**
		 * Until setFloatWindowMaxMinSize runs, all four are -1 and no bound applies.
		 */
		private int mMinWidth = -1, mMinHeight = -1, mMaxWidth = -1, mMaxHeight = -1;

		FloatWindowParams() {
			// Not focusable and not touch-modal: the window takes no key input, and touches
			// outside it go to the windows behind.
			super(TYPE_PHONE, FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			// Top-left gravity makes x and y offsets from the screen's top-left corner, which is
			// how the drag and the stored location use them.
			gravity = Gravity.LEFT | Gravity.TOP;
		}

		public void setFloatWindowMaxMinSize(int minwidth, int minheight, int maxwidth,
				int maxheight) {
			mMinWidth = minwidth;
			mMinHeight = minheight;
			mMaxWidth = maxwidth;
			mMaxHeight = maxheight;
		}

		/**
		 * Clamps one dimension, minimum first: with min 100 and max 300, 50 gives 100, 400 gives
		 * 300 and 200 stays 200; a -1 bound is skipped.
		 */
		private static int bound(int value, int min, int max) {
			if (min != -1 && value < min) {
				return min;
			}
			return max != -1 && value > max ? max : value;
		}
	}

	public final FloatWindowParams wmParams = new FloatWindowParams();

	private FloatAppService mService;
	private TitleBarClickCallback mTitleBarCallBack;
	private WindowFocusChanged mFocusListener;
	/**
	 * Starts expanded; only setStatus changes it.
	 */
	private FloatAppStatus mStatus = FloatAppStatus.EXPANDED;
	private boolean mResizeEnabled;

	private ImageView mApIcon;
	private ImageButton mSwitchButton;
	private FrameLayout mCustomView;
	private FrameLayout mContainer;
	private View mCorner;

	public FloatWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mApIcon = findViewById(R.id.ap_icon);
		mSwitchButton = findViewById(R.id.title_switch_button);
		mCustomView = findViewById(R.id.app_custom_view);
		mContainer = findViewById(R.id.pip_container);
		mCorner = findViewById(R.id.corner);
		// One listener serves all three buttons: any id that is neither the icon nor the switch
		// counts as close, and clicks are dropped while no callback is set.
		OnClickListener titleBarClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTitleBarCallBack == null) {
					return;
				}
				if (v.getId() == R.id.ap_icon) {
					mTitleBarCallBack.onApButtonClick();
				} else if (v.getId() == R.id.title_switch_button) {
					mTitleBarCallBack.onSwitchButtonClick();
				} else {
					mTitleBarCallBack.onCloseButtonClick();
				}
			}
		};
		mApIcon.setOnClickListener(titleBarClick);
		mSwitchButton.setOnClickListener(titleBarClick);
		findViewById(R.id.close_button).setOnClickListener(titleBarClick);
		// Resizes from the size and raw point taken at the down: a 200 px wide window dragged 50
		// px right becomes 250 wide, then bound clamps it.
		mCorner.setOnTouchListener(new OnTouchListener() {
			private float mDownX, mDownY;
			private int mDownWidth, mDownHeight;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					mDownX = event.getRawX();
					mDownY = event.getRawY();
					mDownWidth = getWidth();
					mDownHeight = getHeight();
					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					wmParams.width = FloatWindowParams.bound(
							mDownWidth + (int) (event.getRawX() - mDownX),
							wmParams.mMinWidth, wmParams.mMaxWidth);
					wmParams.height = FloatWindowParams.bound(
							mDownHeight + (int) (event.getRawY() - mDownY),
							wmParams.mMinHeight, wmParams.mMaxHeight);
					updateWindowLayout();
					if (event.getActionMasked() == MotionEvent.ACTION_UP) {
						// The size is stored only on lift, not on each move.
						Utils.saveFloatAppSize(getContext(), wmParams.width, wmParams.height);
					}
					break;
				}
				// Every corner touch is consumed, so none reaches the views below it.
				return true;
			}
		});
	}

	public WindowManager.LayoutParams getFloatWindowParams() {
		return wmParams;
	}

	public void setFloatWindowService(FloatAppService service) {
		mService = service;
	}

	public void setTitleBarCallBack(TitleBarClickCallback callback) {
		mTitleBarCallBack = callback;
	}

	public void setOnFocusChangedListener(WindowFocusChanged listener) {
		mFocusListener = listener;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (mFocusListener != null) {
			// No index is known here, so -1 is passed.
			mFocusListener.onFocusChanged(hasWindowFocus, -1);
		}
	}

	public void setPipView(View view) {
		// Cleared first so the container holds at most one view; null leaves it empty.
		mContainer.removeAllViews();
		if (view != null) {
			mContainer.addView(view);
		}
	}

	public void setAppIcon(int resId) {
		mApIcon.setImageResource(resId);
	}

	public void setTitleBarCustomView(View view) {
		mCustomView.removeAllViews();
		if (view != null) {
			mCustomView.addView(view);
		}
	}

	public void setContainerFrameLineVisible(boolean visible) {
		// Resource 0 removes the background.
		mContainer.setBackgroundResource(visible ? R.drawable.img_pip_frame_line : 0);
	}

	/**
	 * Shows whether the window has focus, and lets it take key input only while it has.
	 */
	public void setFocusMask(boolean focus) {
		setBackgroundResource(focus ? R.drawable.img_pip_bg_focus : R.drawable.img_pip_bg);
		if (focus) {
			// Clearing FLAG_NOT_FOCUSABLE lets the window take key input; setting it gives that up
			// again.
			wmParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		} else {
			wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		updateWindowLayout();
	}

	public void enableResizeFeature(boolean enable) {
		mResizeEnabled = enable;
		// The corner shows only when resize is enabled and the window is expanded.
		mCorner.setVisibility(enable && mStatus == FloatAppStatus.EXPANDED ? VISIBLE : GONE);
	}

	public FloatAppStatus getFloatAppStatus() {
		return mStatus;
	}

	public FloatAppStatus getStatus() {
		return getFloatAppStatus();
	}

	public void setStatus(FloatAppStatus status) {
		setStatus(status, true);
	}

	/**
	 * A minimized window shows its title bar alone; an expanded one its content at the app's
	 * height. With animate, the window pops up into its new status.
	 */
	public void setStatus(FloatAppStatus status, boolean animate) {
		mStatus = status;
		boolean expanded = status == FloatAppStatus.EXPANDED;
		mContainer.setVisibility(expanded ? VISIBLE : GONE);
		mSwitchButton.setImageResource(expanded ? R.drawable.min_button : R.drawable.expanded_button);
		// Re-applied so the corner hides on minimize and comes back on expand.
		enableResizeFeature(mResizeEnabled);
		// Expanded takes the service's height, index 1 of getFloatAppSize; minimized wraps the
		// title bar. mService must already be set here.
		wmParams.height = expanded ? mService.getFloatAppSize()[1] : ViewGroup.LayoutParams.WRAP_CONTENT;
		updateWindowLayout();
		if (animate) {
			mService.popupAnimation(this);
		}
	}

	public void clickTitleSwitchButton() {
		// Toggles between the two statuses, always with the animation.
		setStatus(mStatus == FloatAppStatus.EXPANDED ? FloatAppStatus.MINIMIZED
				: FloatAppStatus.EXPANDED);
	}

	/**
	 * Lets go of the float app's view, so that the next window can hold it.
	 */
	public void onViewDestory() {
		// Leaves the container empty without touching the window params.
		mContainer.removeAllViews();
	}

	private void updateWindowLayout() {
		// Skipped while detached, with no service, or after the service is destroyed; the parent
		// is the view added to the WindowManager, so the update goes to it.
		if (mService != null && !mService.getIsDestroy() && getParent() != null) {
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.updateViewLayout((View) getParent(), wmParams);
		}
	}
}
