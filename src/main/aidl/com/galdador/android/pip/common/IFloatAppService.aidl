package com.galdador.android.pip.common;

import com.galdador.android.pip.common.IFloatAppCallBack;

/** The launchpad's handle on a float app's window, returned by FloatAppService.onBind. */
interface IFloatAppService {
    void openPipWindow();
    void closePipWindow();
    void showPipWindow();
    void hidePipWindow();
    void changeFocus(boolean focus);
    boolean getLaunchPadVisibility();
    void registerCallback(IFloatAppCallBack cb);
    void unregisterCallback(IFloatAppCallBack cb);
}
