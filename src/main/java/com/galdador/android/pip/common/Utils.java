/*
 * Keeps the float window's x, y, width and height in one private SharedPreferences file, two
 * values per call.
 */
package com.galdador.android.pip.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the float window's position and size between starts; -1 stands for a value never
 * stored.
 */
public class Utils {
	private static final String PREFS = "float_app";

	private static int[] load(Context context, String first, String second) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// A key never written reads -1, so callers can tell a missing value from a stored one.
		return new int[] { prefs.getInt(first, -1), prefs.getInt(second, -1) };
	}

	private static void save(Context context, String first, int a, String second, int b) {
		// Both keys go in one edit, so a pair is written together; apply writes to disk in the
		// background.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putInt(first, a).putInt(second, b).apply();
	}

	public static int[] getFloatAppLocation(Context context) {
		return load(context, "x", "y");
	}

	public static void saveFloatAppLocation(Context context, int x, int y) {
		save(context, "x", x, "y", y);
	}

	public static int[] getFloatAppSize(Context context) {
		return load(context, "width", "height");
	}

	public static void saveFloatAppSize(Context context, int width, int height) {
		save(context, "width", width, "height", height);
	}
}
