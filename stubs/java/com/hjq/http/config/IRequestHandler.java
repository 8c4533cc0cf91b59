/*
 * Stand-in for com.hjq.http.config.IRequestHandler (EasyHttp by getActivity/hjq): the type of the
 * app's RequestHandler. No EasyHttp request is ever sent, so it declares nothing.
 */
package com.hjq.http.config;

public interface IRequestHandler {
}
