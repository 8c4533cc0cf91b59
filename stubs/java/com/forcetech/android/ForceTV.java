/*
 * Plain stand-in for the native ForceTV client com.forcetech.android.ForceTV, which can't be had:
 * initForceClient starts nothing, so no local force server answers on 127.0.0.1:9906.
 */
package com.forcetech.android;

public class ForceTV {

    public void initForceClient() {
    }
}
