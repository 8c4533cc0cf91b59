/*
 * Single-method callback that passes one boolean open-or-closed state to its implementer.
 */
package com.calvemex.android.callback;

public interface SwitchCallBack {

    void switchCallBack(boolean isOpen);
}
