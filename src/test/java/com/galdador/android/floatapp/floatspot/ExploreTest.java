package com.galdador.android.floatapp.floatspot;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import com.galdador.android.pip.common.FloatCustomizationService;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() {
        FloatSpotService s = Robolectric.buildService(FloatSpotService.class).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        View root = (View) s.mFloatWindow.getParent();
        int[] loc = new int[2];
        root.getLocationOnScreen(loc);
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        System.out.println("EXPLORE loc=" + loc[0] + "," + loc[1] + " params=" + s.mFloatWindow.wmParams.x + "," + s.mFloatWindow.wmParams.y
            + " size=" + root.getWidth() + "x" + root.getHeight() + " frame=" + r + " attached=" + root.isAttachedToWindow()
            + " screen=" + FloatCustomizationService.sScreenW + "x" + FloatCustomizationService.sScreenH + " sb=" + FloatCustomizationService.sStatusBarHeight + " full=" + FloatCustomizationService.sIsFullScreen);
        s.checkAndSetFullScreenValue();
        System.out.println("EXPLORE full after=" + FloatCustomizationService.sIsFullScreen);
    }
}
