package com.calvemex.android.base.http.model;

import com.hjq.http.config.IRequestServer;

/**
 * The EasyHttp server setting of the app, set up by AppStartTaskFour. The app sends its requests
 * through OkHttpTools, so it names no server of its own.
 */
public class RequestServer implements IRequestServer {
}
