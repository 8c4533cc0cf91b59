/*
 * Keeps the Application it is built with and declares nothing beyond its constructor, so any
 * interface behaviour comes from IRequestHandler.
 */
package com.calvemex.android.base.http.model;

import android.app.Application;

import com.hjq.http.config.IRequestHandler;

/**
 * The EasyHttp request handler of the app, set up by AppStartTaskFour. The app sends its requests
 * through OkHttpTools, so nothing is handled here.
 */
public class RequestHandler implements IRequestHandler {

    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }
}
