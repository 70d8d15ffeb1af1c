/*
 * Runs a Service that hosts one floating window (FloatWindow) inside a FloatWindowContainer
 * attached to the WindowManager, and leaves its content, icon and target names to subclasses
 * through hook methods such as getPipView and getFloatAppPackageName. Clients drive it through the
 * IFloatAppService binder, whose calls are posted to mHandler so all window work runs on the
 * thread that created the service. onStartCommand or openPipWindow leads to showPipWindow, which
 * builds the UI through refreshUI on first use. Configuration and locale broadcasts either rebuild
 * the window at once or set mShoudReCreateUI so the next show rebuilds it.
 */
package com.galdador.android.pip.common;

import com.galdador.android.floatapp2.floatspot.R;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

public class FloatAppService extends Service implements TitleBarClickCallback,
		WindowFocusChanged, FloatWindowInfoCallback {
	private static final String LOG_TAG = "PipClientService";

	/**
	 * Clients registered through the binder; broadcastOnCloseClick notifies each of them when the
	 * title bar close button is pressed.
	 */
	final RemoteCallbackList<IFloatAppCallBack> mCallbacks = new RemoteCallbackList<IFloatAppCallBack>();

	int mValue = 0;

	boolean mLaunchPadEnable = false;

	public FloatWindow mFloatWindow = null;

	/**
	 * Set when a configuration change arrives while the window is absent or hidden; showPipWindow
	 * then rebuilds the UI and clears it.
	 */
	boolean mShoudReCreateUI = false;

	/**
	 * Set in onDestroy so that messages still queued from binder calls are dropped instead of
	 * touching a removed window.
	 */
	boolean mIsDestroy = false;

	/**
	 * Focus state that survives rebuilds: destoryView reads it from the window flags, and
	 * refreshUI and onFocusChanged apply it.
	 */
	boolean mIsFocusWindow = true;

	FloatWindowContainer mWindowContanier = null;

	/**
	 * popupAnimation scales the view from 60% to 106% of its size around its centre over 350 ms.
	 */
	static private final class Scale {
		private static final float FROM_X = 0.6f;
		private static final float TO_X = 1.06f;
		private static final float FROM_Y = 0.6f;
		private static final float TO_Y = 1.06f;
		private static final long DURATION = 350;
	}

	/**
	 * popupAnimation fades the view in from transparent to opaque over 380 ms.
	 */
	static private final class Alpha {

		private static final float FROM_A = 0.0f;
		private static final float TO_A = 1.0f;
		private static final long DURATION = 380;
	}

	@Override
	public void onCreate() {

		Log.v(LOG_TAG, "onCreate");
		// The receiver registered here is unregistered in onDestroy, so the two must stay paired.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	private static final int OPEN_PIP = 1;

	private static final int CLOSE_PIP = 2;

	private static final int CHANGE_FOCUS = 3;

	protected static final int SHOW_PIP = 4;

	protected static final int HIDE_PIP = 5;

	/**
	 * Binder methods run on binder threads; posting to this Handler moves every window change onto
	 * one thread in order.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mIsDestroy) {
				return;
			}
			switch (msg.what) {
			case OPEN_PIP:
				enablePipWindow(true);
				break;
			case CLOSE_PIP:
				enablePipWindow(false);
				break;
			case CHANGE_FOCUS:
				// arg1 is 1 for focused and 0 otherwise; -1 is passed as the index, which
				// onFocusChanged does not use.
				boolean focus = msg.arg1 == 1;
				onFocusChanged(focus, -1);
				break;
			case SHOW_PIP:
				showPip();
				break;
			case HIDE_PIP:
				hidePip();
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Hides the whole container, whereas hidePipWindow hides only the FloatWindow inside it.
	 */
	protected void hidePip() {
		if (mWindowContanier != null) {
			mWindowContanier.setVisibility(View.GONE);
		}
	}

	protected void showPip() {
		if (mWindowContanier != null) {
			mWindowContanier.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inflates a new FloatWindow every call, sizes and places it from the saved values or the
	 * defaults, and puts it into the container; the container is added to the WindowManager only
	 * the first time and is reused by later rebuilds.
	 */
	protected void refreshUI() {

		mFloatWindow = (FloatWindow) View.inflate(getApplicationContext(),
				R.layout.pip_window, null);
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		setPipView();
		int size[] = getFloatAppSize();
		int location[] = getFloatAppLocation();
		mFloatWindow.wmParams.x = location[0];
		mFloatWindow.wmParams.y = location[1];
		mFloatWindow.wmParams.width = size[0];
		mFloatWindow.wmParams.height = size[1];
		// The window is made focusable or not from mIsFocusWindow, so a rebuild keeps the focus
		// state the previous window had.
		if (mIsFocusWindow) {
			mFloatWindow.wmParams.flags = mFloatWindow.wmParams.flags
					^ WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		} else {
			mFloatWindow.wmParams.flags = mFloatWindow.wmParams.flags
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		if (mWindowContanier == null) {
			mWindowContanier = new FloatWindowContainer(this);
			mWindowContanier.removeAllViews();
			mWindowContanier.addView(mFloatWindow,
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			// Only the first build attaches the container; the updateViewLayout below applies the
			// new window's params on both paths.
			wm.addView(mWindowContanier, mFloatWindow.getFloatWindowParams());
		} else {
			mWindowContanier.removeAllViews();
			mWindowContanier.addView(mFloatWindow,
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
		}
		wm.updateViewLayout(mWindowContanier,
				mFloatWindow.getFloatWindowParams());
		mFloatWindow.setFocusMask(mIsFocusWindow);
		mFloatWindow.setFloatWindowService(this);
		mFloatWindow.setTitleBarCallBack(this);
		mFloatWindow.setOnFocusChangedListener(this);
		mFloatWindow.setTitleBarCustomView(getTiltleBarCustomView());
		mFloatWindow.setContainerFrameLineVisible(isShowContainerFrameLine());
		setFloatWindowMaxMinSize(-1, -1, -1, -1);
		mFloatWindow.enableResizeFeature(isSupportResizeFeature());
	}

	public boolean isShowContainerFrameLine() {
		return true;
	}

	/**
	 * ORs the flag into the params and applies it at once, unlike addCustomWindowFlag, which
	 * changes the params only until the next layout update.
	 */
	public void setWindowFlag(int flag) {
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		mFloatWindow.wmParams.flags = mFloatWindow.wmParams.flags | flag;
		wm.updateViewLayout(mWindowContanier, mFloatWindow.wmParams);
	}

	public View getTiltleBarCustomView() {
		return new View(this);
	}

	/**
	 * Removes only the FloatWindow child and keeps the container attached, so refreshUI can put a
	 * new child into the same window.
	 */
	protected void destoryView() {

		if (mFloatWindow != null) {
			mFloatWindow.onViewDestory();
			// Focus is read back from FLAG_NOT_FOCUSABLE before the window is dropped, so the next
			// refreshUI restores it.
			mIsFocusWindow = (mFloatWindow.wmParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
			mWindowContanier.removeAllViews();
			mFloatWindow = null;
		}
	}

	@Override
	public void onDestroy() {
		Log.v(LOG_TAG, "onDestroy");
		// Kills the callback list first, and mIsDestroy stops any queued Handler messages from
		// using the window removed below.
		mCallbacks.kill();
		mIsDestroy = true;
		if (mWindowContanier != null) {
			WindowManager wm = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mWindowContanier);
			mWindowContanier.removeAllViews();
			mWindowContanier = null;
		}

		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)
					|| action.equals(Intent.ACTION_LOCALE_CHANGED)) {
				handleConfigurationChange(intent);
			}
		}
	};

	/**
	 * Each request removes any pending message of the same kind before sending, so repeated calls
	 * collapse into one.
	 */
	private final IFloatAppService.Stub mBinder = new IFloatAppService.Stub() {

		@Override
		public void registerCallback(IFloatAppCallBack cb)
				throws RemoteException {
			if (cb != null)
				mCallbacks.register(cb);
		}

		@Override
		public void unregisterCallback(IFloatAppCallBack cb)
				throws RemoteException {
			if (cb != null)
				mCallbacks.unregister(cb);
		}

		@Override
		public boolean getLaunchPadVisibility() {
			return mFloatWindow != null
					&& mFloatWindow.getVisibility() == View.VISIBLE;
		}

		@Override
		public void openPipWindow() {

			Log.v(LOG_TAG, "openPipWindow");
			mHandler.removeMessages(OPEN_PIP);
			mHandler.sendEmptyMessage(OPEN_PIP);
		}

		@Override
		public void closePipWindow() {
			mHandler.removeMessages(CLOSE_PIP);
			mHandler.sendEmptyMessage(CLOSE_PIP);
		}

		@Override
		public void showPipWindow() {
			Log.v(LOG_TAG, "showPipWindow");
			mHandler.removeMessages(SHOW_PIP);
			mHandler.sendEmptyMessage(SHOW_PIP);
		}

		@Override
		public void hidePipWindow() {
			Log.v(LOG_TAG, "hidePipWindow");
			mHandler.removeMessages(HIDE_PIP);
			mHandler.sendEmptyMessage(HIDE_PIP);

		}

		@Override
		public void changeFocus(boolean focus) {
			Message msg = mHandler.obtainMessage();
			msg.arg1 = focus ? 1 : 0;
			msg.what = CHANGE_FOCUS;
			mHandler.removeMessages(CHANGE_FOCUS);
			mHandler.sendMessage(msg);

		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * START_STICKY asks the system to restart the service after it is killed; every start shows
	 * the window.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v(LOG_TAG, "onStartCommand");
		enablePipWindow(true);
		return START_STICKY;
	}

	public void enablePipWindow(boolean enable) {
		Log.v(LOG_TAG, "enablePipWindow:" + enable);
		if (enable) {
			showPipWindow();

		} else {
			hidePipWindow();
		}
	}

	public boolean isFloatWindowEnable() {
		return (mFloatWindow != null && mFloatWindow.getVisibility() == View.VISIBLE);
	}

	public void hidePipWindow() {
		if (mFloatWindow != null) {
			mFloatWindow.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the UI on first use, rebuilds it if a configuration change was deferred, and
	 * otherwise only makes the existing window visible again.
	 */
	void showPipWindow() {
		Log.v(LOG_TAG, "showPipWindow");
		if (mFloatWindow == null) {

			refreshUI();
		} else {
			if (mShoudReCreateUI) {
				destoryView();
				refreshUI();
				mShoudReCreateUI = false;
			} else {
				mFloatWindow.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hands the subclass content view and icon to the window; refreshUI calls it right after
	 * inflating the new FloatWindow.
	 */
	public void setPipView() {
		if (mFloatWindow != null) {
			mFloatWindow.setPipView(getPipView());
			mFloatWindow.setAppIcon(getAppIcon());
		}
	}

	public int getAppIcon() {
		return 0;
	}

	public View getPipView() {
		return null;
	}

	@Override
	public void onCloseButtonClick() {
		broadcastOnCloseClick();
	}

	/**
	 * beginBroadcast and finishBroadcast must stay paired; a RemoteException from a client that
	 * has died is ignored so the rest still get notified.
	 */
	private void broadcastOnCloseClick() {
		final int N = mCallbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				mCallbacks.getBroadcastItem(i).closeFloatApp();
			} catch (RemoteException e) {
			}
		}
		mCallbacks.finishBroadcast();
	}

	@Override
	public void onApButtonClick() {
		hidePipWindow();
	}

	@Override
	public void onSwitchButtonClick() {

		if (mFloatWindow != null) {
			mFloatWindow.clickTitleSwitchButton();
		}
	}

	@Override
	public void onSettingButtonClick(View v) {
	}

	/**
	 * Utils returns -1 for a dimension that has no saved value; for example saved {-1, 400}
	 * becomes {getDefaultWidth(), 400}.
	 */
	@Override
	public int[] getFloatAppSize() {
		int size[] = Utils.getFloatAppSize(this);
		if (size[0] == -1) {
			size[0] = getDefaultWidth();
		}
		if (size[1] == -1) {
			size[1] = getDefaultHeight();
		}
		return size;
	}

	/**
	 * Same fallback as getFloatAppSize: each coordinate still -1 is replaced by its default.
	 */
	public int[] getFloatAppLocation() {
		int location[] = Utils.getFloatAppLocation(this);
		if (location[0] == -1) {
			location[0] = getDefaultLocationX();
		}
		if (location[1] == -1) {
			location[1] = getDefaultLocationY();
		}
		return location;
	}

	public int getDefaultWidth() {
		return getResources().getDimensionPixelSize(R.dimen.float_window_width);
	}

	public int getDefaultHeight() {
		return getResources().getDimensionPixelSize(
				R.dimen.float_window_height);
	}

	/**
	 * Centres the window horizontally: a 1280 px wide display with a 600 px wide window gives
	 * (1280 - 600) / 2 = 340.
	 */
	public int getDefaultLocationX() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int appw = getFloatAppSize()[0];
		Display display = wm.getDefaultDisplay();
		return (display.getWidth() - appw) / 2;
	}

	public int getDefaultLocationY() {
		return 0;
	}

	public void setFloatWindowMaxMinSize(int minwidth, int minheight,
			int maxwidth, int maxheight) {
		mFloatWindow.wmParams.setFloatWindowMaxMinSize(minwidth, minheight,
				maxwidth, maxheight);
	}

	public boolean isSupportResizeFeature() {
		return true;
	}

	/**
	 * With no visible window there is nothing to redraw, so the rebuild is deferred; otherwise the
	 * current status is saved, the UI rebuilt, and the status put back on the new window.
	 */
	public void handleConfigurationChange(Intent intent) {

		if (mFloatWindow == null || !isFloatWindowEnable()) {

			mShoudReCreateUI = true;
			return;
		}
		FloatWindow.FloatAppStatus orgFlaotAppStatus = mFloatWindow.getFloatAppStatus();
		destoryView();
		refreshUI();
		mFloatWindow.setStatus(orgFlaotAppStatus, false);
	}

	public void setFloatWindowStatus(FloatWindow.FloatAppStatus status) {
		mFloatWindow.setStatus(status);

	}

	public FloatWindow.FloatAppStatus getFloatWindowStatus() {
		return mFloatWindow.getStatus();
	}

	/**
	 * Only ACTION_UP of the back key is handled; it closes the float app only while the window is
	 * focusable, yet returns true either way, and every other event returns false.
	 */
	public boolean handleKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
		default:
			return false;
		case KeyEvent.ACTION_UP:
		}
		switch (event.getKeyCode()) {
		default:
			return false;
		case KeyEvent.KEYCODE_BACK:
			int flag = mFloatWindow.wmParams.flags;
			if ((flag & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
				closeFloatApp();
			}
		}

		return true;
	}

	public String getFloatAppPackageName() {
		return null;
	}

	public String getFloatAppClassName() {
		return null;
	}

	public void onLaunchAnimationStart() {

	}

	public void onLaunchAnimationEnd() {

	}

	/**
	 * Runs the scale and alpha animations together on the view; the set is built with false, so
	 * each animation keeps its own interpolator and duration.
	 */
	public void popupAnimation(View v) {
		ScaleAnimation sAnim = new ScaleAnimation(Scale.FROM_X, Scale.TO_X,
				Scale.FROM_Y, Scale.TO_Y, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		sAnim.setDuration(Scale.DURATION);
		sAnim.setInterpolator(new AccelerateDecelerateInterpolator());

		AlphaAnimation aAnim = new AlphaAnimation(Alpha.FROM_A, Alpha.TO_A);
		aAnim.setDuration(Alpha.DURATION);

		AnimationSet amSet = new AnimationSet(false);
		amSet.addAnimation(sAnim);
		amSet.addAnimation(aAnim);

		v.setAnimation(amSet);
		amSet.startNow();
		amSet.reset();
		// The listener lets subclasses react through onLaunchAnimationStart and
		// onLaunchAnimationEnd.
		amSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				onLaunchAnimationStart();
				Log.v("LogManager", "onAnimationStart....");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				onLaunchAnimationEnd();
				Log.v("LogManager", "onAnimationEnd....");
			}
		});
	}

	/**
	 * Asks another service, by action string, to close the float app, passing the package and
	 * class names that subclasses supply; the base class returns null for both.
	 */
	private void closeFloatApp() {
		Intent CloseIntent = new Intent(
				"com.galdador.android.launchpad.closefloatapp");
		CloseIntent.setPackage("com.galdador.android.launchpad");
		CloseIntent.putExtra("packagename", getFloatAppPackageName());
		CloseIntent.putExtra("classname", getFloatAppClassName());
		getApplicationContext().startService(CloseIntent);
	}

	/**
	 * The index argument is not used; the focus state is stored for later builds and shown
	 * through the window's focus mask once there is a window.
	 */
	@Override
	public void onFocusChanged(boolean focus, int index) {
		Log.v(LOG_TAG, this.toString() + " , focus=" + focus);
		mIsFocusWindow = focus;
		if (mFloatWindow != null) {
			mFloatWindow.setFocusMask(focus);
		}
	}

	/**
	 * Changes only the params object; the flag reaches the screen on the next updateViewLayout,
	 * for example through setWindowFlag.
	 */
	public void addCustomWindowFlag(int flag) {
		mFloatWindow.wmParams.flags = mFloatWindow.wmParams.flags | flag;
	}

	@Override
	public boolean getIsDestroy() {
		return mIsDestroy;
	}
}
