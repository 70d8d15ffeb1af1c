package com.galdador.android.floatapp.floatspot;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import com.galdador.android.pip.common.FloatCustomizationService;
import com.galdador.android.pip.common.R;

/**
 * The spot's drag thresholds, and the button status and orientation kept between starts.
 */
public class Utility {
	private static final String PREFS = "float_spot";
	private static final String BUTTON_STATUS = "button_status";
	private static final String ORIENTATION = "orientation";

	/**
	 * {left, top, right, bottom}: a drag beyond one of these lines, limit_size from the screen's
	 * edges, shows the hint.
	 */
	public static int[] getThreshold(Context context) {
		int limit = context.getResources().getDimensionPixelSize(R.dimen.limit_size);
		return new int[] { limit, limit, FloatCustomizationService.sScreenW - limit,
				FloatCustomizationService.sScreenH - limit };
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void saveButtonsStatus(Context context, int status, int orientation) {
		prefs(context).edit().putInt(BUTTON_STATUS, status).putInt(ORIENTATION, orientation).apply();
	}

	public static int loadButtonStatus(Context context) {
		return prefs(context).getInt(BUTTON_STATUS, 1);
	}

	public static int loadLastOrientation(Context context) {
		return prefs(context).getInt(ORIENTATION, LinearLayout.VERTICAL);
	}
}
