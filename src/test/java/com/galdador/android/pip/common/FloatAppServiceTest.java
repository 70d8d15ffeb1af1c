/*
 * Robolectric tests that run FloatAppService through its lifecycle, its AIDL binder, view clicks,
 * synthetic touch and key events, and system broadcasts. They then check the result through the
 * package-visible fields mFloatWindow and mWindowContanier. The main looper is drained after each
 * step, so work queued on it has run before any assertion.
 */
package com.galdador.android.pip.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.galdador.android.pip.common.FloatWindow.FloatAppStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The library's titled window, hosted by FloatAppService as Android starts and binds it. Its
 * default size is 240x180 with a 32 px title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatAppServiceTest {
	/**
	 * Application whose shadow records the services the float window starts, read by the back-key
	 * test.
	 */
	private final Application mApp = RuntimeEnvironment.getApplication();

	/**
	 * Creates the service and delivers a start command with flags 0 and startId 1, then idles the
	 * looper so the window is built and attached before a test reads it.
	 */
	private static ServiceController<FloatAppService> start() {
		ServiceController<FloatAppService> controller = Robolectric
				.buildService(FloatAppService.class).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		return controller;
	}

	private static void click(FloatAppService service, int id) {
		service.mFloatWindow.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Reads the attributes held by the view root, which are the params the window manager applied,
	 * so flag changes made through WindowManager are visible here.
	 */
	private static WindowManager.LayoutParams windowParams(FloatAppService service) {
		return service.mWindowContanier.getViewRootImpl().mWindowAttributes;
	}

	@Test
	public void launchpadDrivesTheWindowThroughTheBinder() throws Exception {
		ServiceController<FloatAppService> controller = start();
		FloatAppService service = controller.get();
		// For a binder from the same process, asInterface returns the local stub, so these calls
		// run directly rather than through a parcel.
		IFloatAppService binder = IFloatAppService.Stub.asInterface(service.onBind(new Intent()));
		// A one-element array lets the anonymous callback count closes, since captured locals must
		// be effectively final.
		int[] closes = new int[1];
		IFloatAppCallBack callback = new IFloatAppCallBack.Stub() {
			@Override
			public void closeFloatApp() {
				closes[0]++;
			}
		};

		// Closing first and then opening checks that the launchpad visibility flips both ways,
		// whatever state the service starts in.
		binder.closePipWindow();
		ShadowLooper.idleMainLooper();
		assertFalse(binder.getLaunchPadVisibility());
		binder.openPipWindow();
		ShadowLooper.idleMainLooper();
		assertTrue(binder.getLaunchPadVisibility());

		binder.hidePipWindow();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, service.mWindowContanier.getVisibility());
		binder.showPipWindow();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, service.mWindowContanier.getVisibility());

		// Passing false must set FLAG_NOT_FOCUSABLE on the live window, and passing true must
		// clear it.
		binder.changeFocus(false);
		ShadowLooper.idleMainLooper();
		assertTrue((windowParams(service).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
		binder.changeFocus(true);
		ShadowLooper.idleMainLooper();
		assertEquals(0, windowParams(service).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		binder.registerCallback(callback);
		click(service, R.id.close_button);
		assertEquals(1, closes[0]);
		// After unregistering, the count stays at 1, so a close click only reaches registered
		// callbacks.
		binder.unregisterCallback(callback);
		click(service, R.id.close_button);
		assertEquals(1, closes[0]);
	}

	@Test
	public void binderCallsBeforeTheWindowIsBuiltWaitForIt() throws Exception {
		// The service is created but not started, so no window exists yet; the binder calls below
		// must be kept and applied once startCommand builds it.
		ServiceController<FloatAppService> controller = Robolectric.buildService(FloatAppService.class).create();
		IFloatAppService binder = IFloatAppService.Stub.asInterface(controller.get().onBind(new Intent()));
		binder.hidePipWindow();
		binder.showPipWindow();
		binder.changeFocus(false);
		ShadowLooper.idleMainLooper();

		FloatAppService service = controller.startCommand(0, 1).get();
		ShadowLooper.idleMainLooper();
		assertTrue(binder.getLaunchPadVisibility());
		// The final state after hide, show and unfocus is visible but not focusable.
		assertTrue((windowParams(service).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
	}

	@Test
	public void titleBarSwitchesStatusAndAppIconHides() {
		FloatAppService service = start().get();
		FloatWindow window = service.mFloatWindow;
		assertTrue(window.findViewById(R.id.pip_container).getBackground() != null);

		click(service, R.id.title_switch_button);
		assertEquals(FloatAppStatus.MINIMIZED, service.getFloatWindowStatus());
		assertEquals(View.GONE, window.findViewById(R.id.pip_container).getVisibility());
		// A minimized window shrinks to the title bar height alone.
		assertEquals(32, service.mWindowContanier.getHeight());
		click(service, R.id.title_switch_button);
		assertEquals(FloatAppStatus.EXPANDED, service.getFloatWindowStatus());
		assertEquals(180, service.mWindowContanier.getHeight());

		// The app icon hides the whole window and also marks it disabled.
		click(service, R.id.ap_icon);
		assertEquals(View.GONE, window.getVisibility());
		assertFalse(service.isFloatWindowEnable());
	}

	/**
	 * Sends a down at the corner's origin, one move at half the offset and an up at the full
	 * offset, in coordinates relative to the corner view.
	 */
	private static void drag(View corner, int dx, int dy) {
		long now = SystemClock.uptimeMillis();
		corner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		corner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, dx / 2, dy / 2, 0));
		corner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, dx, dy, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void resizeStaysWithinTheBoundsAndIsRestored() {
		ServiceController<FloatAppService> controller = start();
		FloatAppService service = controller.get();
		View corner = service.mFloatWindow.findViewById(R.id.corner);
		assertEquals(View.VISIBLE, corner.getVisibility());

		// From the default size, 240 + 50 = 290 wide and 180 - 30 = 150 high.
		drag(corner, 50, -30);
		assertEquals(290, service.mWindowContanier.getWidth());
		assertEquals(150, service.mWindowContanier.getHeight());

		// This sets a minimum of 100x120 and a maximum width of 260; with -1 as the height, the
		// next drag grows the height from 150 to 250 uncapped. The width would reach 390 and is
		// clamped to 260.
		service.setFloatWindowMaxMinSize(100, 120, 260, -1);
		drag(corner, 100, 100);
		assertEquals(260, service.mWindowContanier.getWidth());
		assertEquals(250, service.mWindowContanier.getHeight());
		// A drag of -500 would make both sides negative, so they are clamped to the 100x120
		// minimum.
		drag(corner, -500, -500);
		assertEquals(100, service.mWindowContanier.getWidth());
		assertEquals(120, service.mWindowContanier.getHeight());
		controller.destroy();

		// A fresh instance opens at 100x120, so the last size outlives the destroyed service.
		FloatAppService next = start().get();
		assertEquals(100, next.getFloatAppSize()[0]);
		assertEquals(120, next.mWindowContanier.getHeight());
	}

	@Test
	public void backKeyClosesTheFloatAppOnlyWhileFocusable() {
		FloatAppService service = start().get();
		View window = service.mWindowContanier;

		// A back key-up while the window is focusable starts a service carrying the close action.
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Intent intent = shadowOf(mApp).getNextStartedService();
		assertEquals("com.galdador.android.launchpad.closefloatapp", intent.getAction());

		// After focus is lost, the same key must start nothing.
		service.onFocusChanged(false, -1);
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(mApp).getNextStartedService());
	}

	@Test
	public void configurationChangeRebuildsAShownWindowWithItsStatus() {
		FloatAppService service = start().get();
		click(service, R.id.title_switch_button);
		FloatWindow old = service.mFloatWindow;

		// A configuration change rebuilds a shown window: the new FloatWindow becomes the
		// container's first child and keeps the minimized status.
		mApp.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
		ShadowLooper.idleMainLooper();
		assertNotSame(old, service.mFloatWindow);
		assertEquals(FloatAppStatus.MINIMIZED, service.getFloatWindowStatus());
		assertSame(service.mFloatWindow, service.mWindowContanier.getChildAt(0));
	}

	@Test
	public void configurationChangeWaitsForTheNextShowOfAHiddenWindow() {
		FloatAppService service = start().get();
		service.enablePipWindow(false);
		FloatWindow old = service.mFloatWindow;

		// The window is hidden here, so the rebuild is deferred until enablePipWindow(true) shows
		// it again.
		mApp.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		ShadowLooper.idleMainLooper();
		assertSame(old, service.mFloatWindow);

		service.enablePipWindow(true);
		assertNotSame(old, service.mFloatWindow);
		assertTrue(service.isFloatWindowEnable());
	}
}
