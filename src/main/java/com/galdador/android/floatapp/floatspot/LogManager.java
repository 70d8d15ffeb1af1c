/*
 * Static logging helper that prefixes each message with the caller object's simple class name and
 * a method name taken from the current stack trace. It sends the result to the android Log method
 * for the given level, always under the tag LogManager.
 */
package com.galdador.android.floatapp.floatspot;

import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

public  class LogManager {
	private static final String TAG = "LogManager";
	/**
	 * When this is false, out returns before building any message.
	 */
	private static final boolean LOG_SWITCH = true;

	public static enum LEVEL {
		DEBUG, INFO, WARN, VERBOSE, ERROR
	}

	/**
	 * thisClass must not be null, because getClass is called on it.
	 */
	public static void out(LEVEL level, Object thisClass, String message) {
		if( !LOG_SWITCH) return;

		String methodName = getMethodName();
		String className = thisClass.getClass().getSimpleName();
		switch (level) {
		case VERBOSE:
			Log.v(TAG, "\"" + className + "\", Thread : " + methodName + " : " + message);
			break;
		case DEBUG:
			Log.d(TAG, "\"" + className + "\", Thread : " + methodName + " : " + message);
			break;
		case INFO:
			Log.i(TAG, "\"" + className + "\",Thread : " + methodName + " : " + message);
			break;
		case WARN:
			Log.w(TAG, "\"" + className + "\", Thread : " + methodName + " : " + message);
			break;
		case ERROR:
			Log.e(TAG, "\"" + className + "\", Thread : " + methodName + " : " + message);
			break;
		}
	}

	/**
	 * Returns the first line of /proc/meminfo, or null if the file cannot be opened or the read
	 * fails.
	 */
	private static String getTotalRAM() {

		RandomAccessFile reader = null;
		String load = null;
		try {
			reader = new RandomAccessFile("/proc/meminfo", "r");
		} catch (IOException ex) {
			ex.printStackTrace();
			return load;
		}
		try {
			load = reader.readLine();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return load;
	}

	/**
	 * deep counts back from the end of the stack trace, so deep 0 gives the same result as
	 * getMethodName(); a deep value outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private static String getMethodName(int deep) {
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		return ste[ste.length - 1 - deep].getMethodName();
	}

	/**
	 * Takes the last element of the stack trace, which is the outermost frame of the current
	 * thread.
	 */
	private static String getMethodName() {
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		return ste[ste.length - 1].getMethodName();
	}
}
