/*
 * A frame view drawn with the pos_index background, used as its own overlay window to preview
 * where a dragged panel will land. It carries its own WindowManager.LayoutParams, so an owner can
 * add it with wmParams and then move and resize it through updateViewLayout.
 */
package com.galdador.android.floatapp.floatspot;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galdador.android.pip.common.R;

public class HintWindow extends FrameLayout {
    /**
     * Public so the owner can pass it to addView and read x and y on release; with left/top
     * gravity, x and y are offsets from the top-left corner.
     */
    public WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    public HintWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.pos_index);
        initLayoutParams();
    }

    public HintWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintWindow(Context context) {
        this(context, null);
    }

    private void initLayoutParams() {
        wmParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_SPLIT_TOUCH
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        // Zero size until the first updateSizeAndLocation call.
        wmParams.height = 0;
        wmParams.width = 0;
    }

    public void updateSizeAndLocation(int x, int y, int w, int h) {
        wmParams.height = h;
        wmParams.width = w;
        wmParams.x = x;
        wmParams.y = y;
    }

    /**
     * The view must already be added to wm, because WindowManager.updateViewLayout only works on
     * attached views.
     */
    public void updateViewLayout(WindowManager wm, int x, int y, int w, int h) {
        updateSizeAndLocation(x, y, w, h);
        wm.updateViewLayout(this, wmParams);
    }
}
