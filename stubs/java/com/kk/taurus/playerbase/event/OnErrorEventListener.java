// Stands in for com.kk.taurus.playerbase.event.OnErrorEventListener: the error codes the decoder
// and the data provider report, and the listener that receives them.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnErrorEventListener {

    /** The data provider failed; bundle "int_data" = its code. */
    int ERROR_EVENT_DATA_PROVIDER_ERROR = -88000;
    /** The media answered with an HTTP error; "int_arg1" = the status, "string_data" = the URL. */
    int ERROR_EVENT_COMMON = -88011;
    int ERROR_EVENT_UNKNOWN = -88012;
    /** The media could not be fetched; "string_data" = the URL. */
    int ERROR_EVENT_IO = -88014;

    void onErrorEvent(int eventCode, Bundle bundle);
}
