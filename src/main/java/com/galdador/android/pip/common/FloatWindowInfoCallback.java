package com.galdador.android.pip.common;

/**
 * What a FloatWindow asks of the service that hosts it.
 */
public interface FloatWindowInfoCallback {
	/** Width and height the window takes when it is built. */
	int[] getFloatAppSize();

	/** True once the service is destroyed and its window removed. */
	boolean getIsDestroy();
}
