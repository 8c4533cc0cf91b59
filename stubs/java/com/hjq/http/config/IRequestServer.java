/*
 * Stand-in for com.hjq.http.config.IRequestServer (EasyHttp by getActivity/hjq): the type of the
 * app's RequestServer. No EasyHttp request is ever sent, so it declares nothing.
 */
package com.hjq.http.config;

public interface IRequestServer {
}
