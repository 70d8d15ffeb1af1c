/*
 * Robolectric tests that start FloatSpotService as the system would and check its window through
 * the WindowManager shadow. Three shadows record injected key events and status bar calls, and let
 * goToSleep clear the interactive flag. The helpers deliver touches as screen points and look up
 * the panel, the window and the hint. Several tests destroy the service and start another to check
 * what the stored preferences bring back.
 */
package com.galdador.android.floatapp.floatspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galdador.android.pip.common.FloatCustomizationService;
import com.galdador.android.pip.common.R;
import com.galdador.android.pip.common.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatusBarManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * The spot, started as Android starts it. The display is 320x470; the panel starts vertical,
 * 40 wide and 184 high (collapsed button 40, three keys and the arrow 36 each), and the drag
 * thresholds are 20 px in from each edge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { FloatSpotServiceTest.RecordingInputManager.class,
		FloatSpotServiceTest.SleepingPowerManager.class,
		FloatSpotServiceTest.RecordingStatusBarManager.class })
public class FloatSpotServiceTest {
	// Settings.System key the service writes: 1 while it runs, 0 after unbind.
	private static final String SETTING = "com.galdador.android.floatapp2.floatspot.float_buttons";

	/** Records the key events the keys send to the system. */
	@Implements(InputManager.class)
	public static class RecordingInputManager extends ShadowInputManager {
		/**
		 * Static, so it outlives any one shadow instance; clearRecords empties it before each
		 * test.
		 */
		static final List<KeyEvent> sSent = new ArrayList<>();

		@Implementation
		@Override
		protected boolean injectInputEvent(InputEvent event, int mode) {
			// The cast expects only key events to be injected.
			sSent.add((KeyEvent) event);
			return true;
		}
	}

	/** Puts the device to sleep as the power manager does. */
	@Implements(PowerManager.class)
	public static class SleepingPowerManager extends ShadowPowerManager {
		@Implementation
		protected void goToSleep(long time) {
			// Acts like the device going to sleep, which the power test reads back through
			// isInteractive.
			setIsInteractive(false);
		}
	}

	/** Records what the status bar is asked to do. */
	@Implements(StatusBarManager.class)
	public static class RecordingStatusBarManager extends ShadowStatusBarManager {
		static final List<String> sCalls = new ArrayList<>();

		@Implementation
		protected void expandNotificationsPanel() {
			sCalls.add("expand");
		}

		@Implementation
		protected void collapsePanels() {
			sCalls.add("collapse");
		}
	}

	private final Application mApp = RuntimeEnvironment.getApplication();

	@Before
	public void clearRecords() {
		// Both lists are static, so records from an earlier test are cleared here.
		RecordingInputManager.sSent.clear();
		RecordingStatusBarManager.sCalls.clear();
	}

	private static ServiceController<FloatSpotService> start() {
		// Creates the service, then delivers a start with flags 0 and start id 1; idling the main
		// looper runs whatever the start posted.
		ServiceController<FloatSpotService> controller = Robolectric
				.buildService(FloatSpotService.class).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		return controller;
	}

	private static View window(FloatSpotService service) {
		// The FloatWindow's parent is the container added to the WindowManager, so its position
		// and size are the window's.
		return (View) service.mFloatWindow.getParent();
	}

	private static int[] screenLocation(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location;
	}

	private static SpotLayout panel(FloatSpotService service) {
		return (SpotLayout) service.getPipView();
	}

	/** A touch at a screen point, delivered to the window in its own coordinates. */
	private static boolean touch(FloatSpotService service, int action, int rawX, int rawY) {
		View window = window(service);
		int[] location = screenLocation(window);
		MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
		// offsetLocation shifts only the local coordinates, so getRawX and getRawY still give the
		// screen point dispatchWindowTouch works from.
		event.offsetLocation(-location[0], -location[1]);
		// Dispatching on the container lets FloatCustomizationService see the touch before the
		// views do.
		boolean handled = window.dispatchTouchEvent(event);
		ShadowLooper.idleMainLooper();
		return handled;
	}

	private List<View> windows() {
		WindowManager wm = (WindowManager) mApp.getSystemService(Context.WINDOW_SERVICE);
		// Every view currently added to the WindowManager, which is how the tests see the hint
		// window appear and go.
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	private HintWindow hint() {
		for (View view : windows()) {
			if (view instanceof HintWindow) {
				return (HintWindow) view;
			}
		}
		// Null means no hint window is added.
		return null;
	}

	private static void click(FloatSpotService service, int id) {
		// performClick runs the button's listener without any touch.
		service.mFloatWindow.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startShowsThePanelDockedLeftAndCentred() throws Exception {
		FloatSpotService service = start().get();

		View window = window(service);
		assertTrue(windows().contains(window));
		assertNotNull(window.findViewById(R.id.iv_backkey));
		assertNotNull(window.findViewById(R.id.iv_home));
		assertNotNull(window.findViewById(R.id.iv_recent));
		assertEquals(View.GONE, window.findViewById(R.id.title_bar).getVisibility());
		assertEquals(View.GONE, window.findViewById(R.id.corner).getVisibility());
		WindowManager.LayoutParams params = window.getViewRootImpl().mWindowAttributes;
		// FLAG_NOT_FOCUSABLE is set at start, because setPipView adds it to whatever flags the app
		// asks for.
		assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, params.type);
		assertEquals(1, Settings.System.getInt(mApp.getContentResolver(), SETTING));
		// Starting collapses the status bar panels exactly once.
		assertEquals(List.of("collapse"), RecordingStatusBarManager.sCalls);
		assertEquals(40, window.getWidth());
		assertEquals(184, window.getHeight());
		int[] location = screenLocation(window);
		assertEquals(0, location[0]);
		// (470 - 184) / 2 = 143: the 184 px panel is centred on the 470 px display, flush with its
		// left edge.
		assertEquals((470 - 184) / 2, location[1]);
	}

	@Test
	public void keysSendTheirKeyCodeDownThenUp() {
		FloatSpotService service = start().get();
		int[] ids = { R.id.iv_backkey, R.id.iv_home, R.id.iv_recent };
		for (int id : ids) {
			View key = service.mFloatWindow.findViewById(id);
			// Point 5,5 falls inside each key; the keys send events from onTouchEvent, so no click
			// is needed.
			key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		}
		int[] codes = { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_APP_SWITCH };
		List<KeyEvent> sent = RecordingInputManager.sSent;
		// Two events per key, in key order back, home, recent, each down then up.
		assertEquals(6, sent.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(codes[i], sent.get(2 * i).getKeyCode());
			assertEquals(KeyEvent.ACTION_DOWN, sent.get(2 * i).getAction());
			assertEquals(codes[i], sent.get(2 * i + 1).getKeyCode());
			assertEquals(KeyEvent.ACTION_UP, sent.get(2 * i + 1).getAction());
		}
	}

	@Test
	public void arrowOpensAndClosesTheSecondRow() {
		FloatSpotService service = start().get();
		SpotLayout panel = panel(service);
		View row = panel.findViewById(R.id.special_btn);

		click(service, R.id.full);
		// Runs main-looper work posted up to one second ahead, so delayed steps of the toggle
		// finish before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, panel.getButtonStatus());
		assertEquals(View.VISIBLE, row.getVisibility());
		assertEquals(R.drawable.arrow_c_button,
				shadowOf(panel.mExpandFull.getDrawable()).getCreatedFromResId());
		// 184 + 3 * 36 = 292: the second row adds three 36 px buttons to the vertical panel.
		assertEquals(184 + 3 * 36, window(service).getHeight());

		click(service, R.id.full);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, panel.getButtonStatus());
		assertEquals(View.GONE, row.getVisibility());
		assertEquals(R.drawable.arrow_e_button,
				shadowOf(panel.mExpandFull.getDrawable()).getCreatedFromResId());
		assertEquals(184, window(service).getHeight());
	}

	@Test
	public void powerSleepsAndNotificationExpandsThePanel() {
		FloatSpotService service = start().get();
		PowerManager pm = (PowerManager) mApp.getSystemService(Context.POWER_SERVICE);
		// Interactive is set first so the sleep shows as a change, and start's collapse is cleared
		// so only the click's call is counted.
		shadowOf(pm).setIsInteractive(true);
		RecordingStatusBarManager.sCalls.clear();

		click(service, R.id.ib_power);
		click(service, R.id.ib_notification);

		assertFalse(pm.isInteractive());
		assertEquals(List.of("expand"), RecordingStatusBarManager.sCalls);
	}

	@Test
	public void closeAsksTheLaunchpadToCloseTheSpot() {
		FloatSpotService service = start().get();
		click(service, R.id.close);
		// Closing starts a service with the close action and names the spot's package and class in
		// extras.
		Intent intent = shadowOf(mApp).getNextStartedService();
		assertEquals("com.galdador.android.launchpad.closefloatapp", intent.getAction());
		assertEquals("com.galdador.android.floatapp2.floatspot", intent.getStringExtra("packagename"));
		assertEquals(FloatSpotService.class.getName(), intent.getStringExtra("classname"));
	}

	@Test
	public void unbindWritesZero() {
		// Binds then unbinds through the controller; the -1 default would show if nothing were
		// written.
		start().bind().unbind();
		assertEquals(0, Settings.System.getInt(mApp.getContentResolver(), SETTING, -1));
	}

	@Test
	public void dragPastTheRightEdgeDocksThereVertically() {
		// Starts horizontal, so that docking on the right edge visibly turns the panel vertical.
		Utility.saveButtonsStatus(mApp, 1, LinearLayout.HORIZONTAL);
		FloatSpotService service = start().get();
		int[] spot = screenLocation(panel(service).mCollapsed);
		// 20 px inside the collapsed spot button, where a drag starts.
		int x = spot[0] + 20, y = spot[1] + 20;

		// True: a down on the spot button starts a drag and goes no further.
		assertTrue(touch(service, MotionEvent.ACTION_DOWN, x, y));
		// x = 310 is past the right threshold at 320 - 20 = 300, while y stays inside.
		touch(service, MotionEvent.ACTION_MOVE, 310, y);
		HintWindow hint = hint();
		assertNotNull(hint);
		// The hint takes the panel's vertical size: 40 wide, 4 px in from the right edge.
		assertEquals(320 - 40 - 4, hint.wmParams.x);
		assertEquals(40, hint.wmParams.width);
		touch(service, MotionEvent.ACTION_UP, 310, y);

		// Lifting removes the hint, turns the panel vertical and moves the window to x = 276,
		// which is also stored through Utils.
		assertNull(hint());
		assertEquals(LinearLayout.VERTICAL, panel(service).getOrientation());
		assertEquals(320 - 40 - 4, screenLocation(window(service))[0]);
		assertEquals(320 - 40 - 4, Utils.getFloatAppLocation(mApp)[0]);
	}

	@Test
	public void dragPastACornerShowsTheCornerHint() {
		FloatSpotService service = start().get();
		int[] spot = screenLocation(panel(service).mCollapsed);

		touch(service, MotionEvent.ACTION_DOWN, spot[0] + 20, spot[1] + 20);
		// (310, 10) is past both the right threshold at 300 and the top one at 20, so the corner
		// case applies.
		touch(service, MotionEvent.ACTION_MOVE, 310, 10);
		HintWindow hint = hint();
		// The corner turns the panel: the hint is 184 wide and 40 high, in the top right.
		assertEquals(320 - 184 - 4, hint.wmParams.x);
		assertEquals(4, hint.wmParams.y);
		assertEquals(184, hint.wmParams.width);
		touch(service, MotionEvent.ACTION_UP, 310, 10);

		// Dropped in the corner, the panel lies horizontal at x = 320 - 184 - 4 = 132 and y = 4.
		assertEquals(LinearLayout.HORIZONTAL, panel(service).getOrientation());
		int[] location = screenLocation(window(service));
		assertEquals(320 - 184 - 4, location[0]);
		assertEquals(4, location[1]);
	}

	@Test
	public void dragInsideTheThresholdsStaysAndIsRestored() {
		ServiceController<FloatSpotService> controller = start();
		FloatSpotService service = controller.get();
		int[] spot = screenLocation(panel(service).mCollapsed);

		touch(service, MotionEvent.ACTION_DOWN, spot[0] + 20, spot[1] + 20);
		// (100, 100) lies inside all four thresholds, 20 to 300 across and 20 to 450 down, so no
		// hint appears.
		touch(service, MotionEvent.ACTION_MOVE, 100, 100);
		assertNull(hint());
		touch(service, MotionEvent.ACTION_UP, 100, 100);
		// The window keeps the finger's 20 px offset from the down point: 100 - 20 = 80, on both
		// axes.
		assertEquals(80, screenLocation(window(service))[0]);
		// Destroying this service and starting another shows the end-of-drag position was stored
		// and is used again.
		controller.destroy();

		FloatSpotService next = start().get();
		int[] location = screenLocation(window(next));
		assertEquals(80, location[0]);
		assertEquals(80, location[1]);
	}

	@Test
	public void touchOffTheSpotButtonDoesNotDrag() {
		FloatSpotService service = start().get();
		int[] before = screenLocation(window(service));
		int[] home = screenLocation(service.mFloatWindow.findViewById(R.id.iv_home));

		// A down on the home key, off the spot button, starts no drag.
		touch(service, MotionEvent.ACTION_DOWN, home[0] + 10, home[1] + 10);
		touch(service, MotionEvent.ACTION_MOVE, 200, 300);
		touch(service, MotionEvent.ACTION_UP, 200, 300);

		int[] after = screenLocation(window(service));
		assertEquals(before[0], after[0]);
		// The moves and the lift went to the views, so the window did not move.
		assertEquals(before[1], after[1]);
	}

	@Test
	public void buttonStatusAndOrientationAreKeptBetweenStarts() {
		ServiceController<FloatSpotService> controller = start();
		FloatSpotService service = controller.get();
		// Opening the second row sets button status 2.
		click(service, R.id.full);
		panel(service).setLayoutOrientation(LinearLayout.HORIZONTAL);
		// Both the status and the horizontal orientation set before destroy must come back in the
		// next start.
		controller.destroy();

		SpotLayout panel = panel(start().get());
		assertEquals(2, panel.getButtonStatus());
		assertEquals(View.VISIBLE, panel.findViewById(R.id.special_btn).getVisibility());
		assertEquals(LinearLayout.HORIZONTAL, panel.getOrientation());
	}

	@Test
	public void rotationRebuildsTheWindowAroundTheSamePanel() {
		FloatSpotService service = start().get();
		View panel = panel(service);
		View oldWindow = service.mFloatWindow;

		// +land swaps the 320x470 display to 470x320, and the broadcast delivers the configuration
		// change.
		RuntimeEnvironment.setQualifiers("+land");
		mApp.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
		ShadowLooper.idleMainLooper();

		// A new FloatWindow is built, and the same panel is moved into it, two parents up.
		assertNotSame(oldWindow, service.mFloatWindow);
		assertSame(service.mFloatWindow, panel.getParent().getParent());
		// The static screen size now holds the landscape values.
		assertEquals(470, FloatCustomizationService.sScreenW);
		assertEquals(320, FloatCustomizationService.sScreenH);
		// The rebuilt window is again not focusable.
		assertTrue((window(service).getViewRootImpl().mWindowAttributes.flags
				& WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
	}
}
