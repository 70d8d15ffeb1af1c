/*
 * Runs a floating panel, the inflated SpotLayout, as an overlay window and snaps it to screen
 * edges and corners while it is dragged. On each move, the raw touch point is compared with the
 * thresholds from Utility.getThreshold. Past a corner or an edge, a HintWindow is attached and
 * sized to preview where the panel will land and in which orientation; back inside, the hint is
 * removed. On release or cancel, an attached hint gives the panel its orientation and position.
 * mIsAttachWindow, mHintWindowOrientation and the hint's wmParams carry this state from move
 * events to release.
 */
package com.galdador.android.floatapp.floatspot;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galdador.android.pip.common.FloatCustomizationService;
import com.galdador.android.pip.common.R;
import com.galdador.android.pip.common.Utils;

public class FloatSpotService extends FloatCustomizationService {

    /**
     * True while mHintWindow is added to the WindowManager; addHintWindow and removeHintWindow
     * check it, so those methods never add or remove the view twice.
     */
    private boolean mIsAttachWindow;
    private SpotLayout mMainLayout;
    private HintWindow mHintWindow;
    /**
     * LinearLayout orientation the panel takes on release, set by hintWindowMotion or
     * changeHintWindowOrientation; -1 until a hint has been shown.
     */
    private int mHintWindowOrientation = -1;

    /**
     * Edge the drag has crossed; it selects which branch of hintWindowMotion places the hint.
     */
    public enum HintMovingStatus {
        TOP, LEFT, BOTTOM, RIGHT
    }

    /**
     * True when no saved coordinate was restored, so that initPosition places the panel once,
     * vertically centred at the left edge.
     */
    public boolean mFirstLaunch = true;

    @Override
    public int[] getFloatAppLocation() {
        boolean isRestoredX = true;
        boolean isRestoredY = true;
        int floatAppLocation[] = Utils.getFloatAppLocation(this);
        // -1 marks an axis with no saved value, which is replaced by the default for that axis.
        if (floatAppLocation[0] == -1) {
            isRestoredX = false;
            floatAppLocation[0] = getDefaultLocationX();
        }
        if (floatAppLocation[1] == -1) {
            isRestoredY = false;
            floatAppLocation[1] = getDefaultLocationY();
        }
        // First launch only when neither axis was restored; for example, saved x = 40 and y = -1
        // makes isRestoredX true, so mFirstLaunch is false and the default y is kept.
        mFirstLaunch = !(isRestoredX || isRestoredY);
        return floatAppLocation;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The layout is inflated once per service; setService gives it a reference back to this
        // service.
        mMainLayout = (SpotLayout) View.inflate(this, R.layout.spot_layout, null);
        mMainLayout.setService(this);
        mHintWindow = new HintWindow(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Reads the current flag only to log it, then stores 0 under the key before the base
        // unbind runs.
        int value;
        ContentResolver cr = getContentResolver();
        String key = "com.galdador.android.floatapp2.floatspot.float_buttons";
        value = Settings.System.getInt(cr, key, -1);
        Log.d("FloatSpotService", "get value = " + value);
        Log.d("FloatSpotService", "DISABLE : Key = " + key + " , value = " + 0);
        Settings.System.putInt(cr, key, 0);
        return super.onUnbind(intent);
    }

    @Override
    public void handleConfigChanged() {
        super.handleConfigChanged();
        checkAndSetFullScreenValue();
    }
    @Override
    public boolean isShouldDrag(int rawX, int rawY) {        
        return isPointInsideView(rawX, rawY, mMainLayout.mCollapsed);
    }

    /**
     * The view's top is measured below the status bar except in full screen; for example, screen y
     * 200, status bar 50 and height 100 give top 150 and bottom 250. Edges are exclusive, so a
     * point exactly on the border counts as outside.
     */
    private boolean isPointInsideView(float x, float y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        // Y relative to the area below the status bar, unless in full screen
        int viewY = location[1] - sStatusBarHeight;
        if(sIsFullScreen) viewY = location[1];
        int left = viewX, right = viewX + view.getWidth();
        int top = viewY, bottom = viewY + view.getHeight(); 

        return x > left && x < right && y > top && y < bottom;
    }
    
    @Override
    public boolean handleMotionEvent(MotionEvent event) {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int x;
        int y;
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            x = (int) event.getRawX();
            y = (int) event.getRawY();

            // Set on every move and removed on up or cancel, so the window may extend past the
            // screen limits only during a drag.
            super.setWindowFlag(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            int threshold[] = Utility.getThreshold(this);
            int padding = getResources().getDimensionPixelOffset(R.dimen.hintwindow_padding);
            int left = threshold[0], top = threshold[1], right = threshold[2], bottom = threshold[3];

            // Corners are tested first because a corner position also satisfies two edge
            // conditions; in the other order, a corner drag would show an edge hint.
            if (handleHintWindowMovingToCorner(wm, event, left, top, right, bottom)) {
                return true;
            }

            // When only edges are crossed, they are tested in the order left, right, bottom, top,
            // so the first match wins.
            if (x < left) {
                hintWindowMotion(HintMovingStatus.LEFT, event, padding);
            } else if (x > right) {
                hintWindowMotion(HintMovingStatus.RIGHT, event, padding);
            } else if (y > bottom) {
                hintWindowMotion(HintMovingStatus.BOTTOM, event, padding);
            } else if (y < top) {
                hintWindowMotion(HintMovingStatus.TOP, event, padding);
            } else {
                // Back inside all thresholds, the hint is detached, so a release here does not
                // snap the panel.
                removeHintWindow(wm);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            super.removeWindowFlag(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // Snapping happens only while a hint is attached; returning true consumes the event,
            // while false leaves it to the caller.
            if (mIsAttachWindow) {
                mMainLayout.setLayoutOrientation(mHintWindowOrientation);
                // The hint's last wmParams x and y become the panel's new position.
                updateWindowPosition(
                        mHintWindow.wmParams.x,
                        mHintWindow.wmParams.y,
                        true);
                removeHintWindow(wm);
                return true;
            }
            break;
        }
        return false;
    }



    /**
     * Moves the window to the panel's current screen location, using the same status-bar
     * adjustment as isPointInsideView.
     */
    public void updateViewPosition() {
        int[] location = new int[2];
        mMainLayout.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1] - sStatusBarHeight;
        if(sIsFullScreen) viewY = location[1];
        updateWindowPosition(viewX, viewY, true);
    }

    //get return [0] is width , return [1] is height
    private int[] getSpotSize(boolean isTurningRotate) {
        int[] size = new int[] { 0, 0 };
        if (isTurningRotate) {
            size[0] = mMainLayout.getHeight();
            size[1] = mMainLayout.getWidth();
        } else {
            size[0] = mMainLayout.getWidth();
            size[1] = mMainLayout.getHeight();
        }
        return size;
    }

    private void addHintWindow(WindowManager wm) {
        if (!mIsAttachWindow) {
            wm.addView(mHintWindow, mHintWindow.wmParams);
            mIsAttachWindow = true;
        }
    }

    private void removeHintWindow(WindowManager wm) {
        if (mIsAttachWindow) {
            wm.removeView(mHintWindow);
            mIsAttachWindow = false;
        }
    }

    /**
     * At a corner, the hint always uses the swapped size and the opposite of the panel's current
     * orientation.
     */
    private void updateHintWindowLayoutWhenMovingToCorner(WindowManager wm, int x, int y) {
        addHintWindow(wm);
        // get spotView Size use orientation
        int width = getSpotSize(true)[0];
        int height = getSpotSize(true)[1];
        changeHintWindowOrientation();
        mHintWindow.updateViewLayout(wm, x, y, width, height);
    }

    /**
     * Each corner branch places the hint padding pixels away from both edges; for example, with
     * screen width 1080, swapped width 80 and padding 10, the top-right hint lands at x = 990, y =
     * 10.
     */
    private boolean handleHintWindowMovingToCorner(WindowManager wm, MotionEvent event, int left, int top, int right, int bottom) {
        boolean isMovingToCorner = false;
        int padding = getResources().getDimensionPixelOffset(R.dimen.hintwindow_padding);
        int x;
        int y;
        if (event.getRawX() > right && event.getRawY() < top) {
            x = sScreenW - getSpotSize(true)[0] - padding;
            y = padding;
            isMovingToCorner = true;
            updateHintWindowLayoutWhenMovingToCorner(wm, x, y);
        } else if (event.getRawX() < left && event.getRawY() < top) {
            x = padding;
            y = padding;
            isMovingToCorner = true;
            updateHintWindowLayoutWhenMovingToCorner(wm, x, y);
        } else if (event.getRawX() < left && event.getRawY() > bottom) {
            x = padding;
            y = sScreenH - getSpotSize(true)[1] - padding;
            isMovingToCorner = true;
            updateHintWindowLayoutWhenMovingToCorner(wm, x, y);
        } else if (event.getRawX() > right && event.getRawY() > bottom) {
            x = sScreenW - getSpotSize(true)[0] - padding;
            y = sScreenH - getSpotSize(true)[1] - padding;
            isMovingToCorner = true;
            updateHintWindowLayoutWhenMovingToCorner(wm, x, y);
        }
        return isMovingToCorner;
    }

    /**
     * rawX - spotX and rawY - spotY subtract the touch's offset inside the touched view, so the
     * hint follows the finger along the edge.
     */
    private void hintWindowMotion(HintMovingStatus state, MotionEvent event, int padding) {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int spotX = (int) event.getX();
        int spotY = (int) event.getY();
        // The default padding is the x position used by LEFT, which never overrides it.
        int x = padding;
        int y;
        int width;
        int height;

        addHintWindow(wm);
        // TOP and BOTTOM set HORIZONTAL, LEFT and RIGHT set VERTICAL. The size is swapped when
        // the layout's current orientation differs from the target edge's orientation.
        switch (state) {
        case TOP:
            x = rawX - spotX;
            y = padding;
            mHintWindowOrientation = LinearLayout.HORIZONTAL;
            // An already horizontal panel keeps its size for a horizontal edge; otherwise the
            // swapped size is used.
            if(mMainLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                width = getSpotSize(false)[0];
                height = getSpotSize(false)[1];
            } else {
                width = getSpotSize(true)[0];
                height = getSpotSize(true)[1];
            }
            // Clamps the hint onto the screen; for example, screen 1080, width 300 and x 900
            // overflow to 1200, so x becomes 1080 - 300 - padding. A negative x becomes padding.
            if ((x + width) > sScreenW) {
                x = sScreenW - width - padding;
            } else if (x < 0) {
                x = padding;
            }
            mHintWindow.updateViewLayout(wm, x, y, width, height);
            break;
        case LEFT:
            y = rawY - spotY;
            mHintWindowOrientation = LinearLayout.VERTICAL;
            if(mMainLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                width = getSpotSize(true)[0];
                height = getSpotSize(true)[1];
            } else {
                width = getSpotSize(false)[0];
                height = getSpotSize(false)[1];
            }
            if ((y + height) > sScreenH) {
                y = sScreenH - height - padding;
            } else if (y < 0) {
                y = padding;
            }
            mHintWindow.updateViewLayout(wm, x, y, width, height);
            break;

        case RIGHT:
            mHintWindowOrientation = LinearLayout.VERTICAL;
            if(mMainLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                width = getSpotSize(true)[0];
                height = getSpotSize(true)[1];
            } else {
                width = getSpotSize(false)[0];
                height = getSpotSize(false)[1];
            }
            // Right edge: the hint's right side sits padding pixels from the screen edge.
            x = sScreenW - width - padding;
            y = rawY - spotY;
            if ((y + height) > sScreenH) {
                y = sScreenH - height - padding;
            } else if (y < 0) {
                y = padding;
            }
            mHintWindow.updateViewLayout(wm, x, y, width, height);
            break;

        case BOTTOM:
            mHintWindowOrientation = LinearLayout.HORIZONTAL;
            if(mMainLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                width = getSpotSize(false)[0];
                height = getSpotSize(false)[1];
            } else {
                width = getSpotSize(true)[0];
                height = getSpotSize(true)[1];
            }
            x = rawX - spotX;
            // Bottom edge: the hint's bottom sits padding pixels above the screen bottom.
            y = sScreenH - height - padding;
            if ((x + width) > sScreenW) {
                x = sScreenW - width - padding;
            } else if (x < 0) {
                x = padding;
            }
            mHintWindow.updateViewLayout(wm, x, y, width, height);
            break;
        default:
            break;
        }

    }

    //when moving to Corner need to change orientation
    private void changeHintWindowOrientation() {
        // Flips relative to the panel's current orientation, matching the swapped size used for
        // corners.
        mHintWindowOrientation = (mMainLayout.getOrientation() == LinearLayout.HORIZONTAL)
                ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
    }

    @Override
    public View getPipView() {
        // Refreshes the full-screen state before the view is handed over, since position math
        // depends on sIsFullScreen.
        checkAndSetFullScreenValue();
        return mMainLayout;
    }

    /**
     * Acts only while mFirstLaunch is set; for example, screen height 1920 and panel height 400
     * give x 0, y 760. Clearing the flag stops later calls from moving the panel.
     */
    public void initPosition() {
        if (mFirstLaunch) {
            int x = 0;
            int y = (int) ((sScreenH - mMainLayout.getHeight()) / 2.0f);
            updateWindowPosition(x, y, true);
            mFirstLaunch = false;
        }
    }

    @Override
    public void enablePipWindow(boolean display) {
        int value;
        ContentResolver cr = getContentResolver();
        String key = "com.galdador.android.floatapp2.floatspot.float_buttons";
        value = Settings.System.getInt(cr, key, -1);
        Log.d("FloatSpotService", "get value = " + value);
        if (display) {
            mMainLayout.collapseNotificationPanel();
            Log.d("FloatSpotService", "ENABLE : Key = " + key + " , value = " + 1);
            Settings.System.putInt(cr, key, 1);
        }
        super.enablePipWindow(display);
    }

    @Override
    protected int initCustomWindowFlag() {
        // FLAG_NOT_FOCUSABLE keeps key input focus away from the overlay.
        return WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }


    @Override
    public int initWindowManagerPatamsType() {
        return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }

    public boolean getAppButtonVisibility() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Saves the button status and orientation before the base teardown runs.
        Utility.saveButtonsStatus(this, mMainLayout.getButtonStatus(), mMainLayout.getOrientation());
        super.onDestroy();
    }

    @Override
    public String getFloatAppPackageName() {
        return "com.galdador.android.floatapp2.floatspot";
    }

    @Override
    public String getFloatAppClassName() {
        return "com.galdador.android.floatapp.floatspot.FloatSpotService";
    }

}
