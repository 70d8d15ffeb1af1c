package com.galdador.android.pip.common;

/** What a float app's window tells the client that registered it. */
interface IFloatAppCallBack {
    void closeFloatApp();
}
