/*
 * getAuthFromNet issues one asynchronous request, and every path of its callback ends in exactly
 * one send, so the screen waits for a single message. The success path parses the body, checks the
 * code and then the data, writes the shared settings, and only then reports. The failure path maps
 * the transport's error strings onto the time, network or generic code. Messages go through the
 * handler, so the handler's looper thread processes them, not the callback's thread.
 */
package com.calvemex.android.moonplayer.service;

import android.content.Context;
import android.os.Handler;

import com.calvemex.android.iptv.arb.film.MyApplication;
import com.ev.player.util.SpLibraryUtis;
import com.ev.player.util.StringUtil;
import com.google.gson.Gson;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.OkHttpTools;
import com.veldavia.http.OkhttpReqTools;
import com.veldavia.http.Parameter;
import com.veldavia.http.model.StbAuthModel;

import cn.tordarel.utils.common.Debuger;

/**
 * Device authorisation of the launch screen: posts the device's mac, cpu id and package to the
 * stbauth endpoint (after the server time) and tells the screen's handler the outcome:
 * 6 authorised; 22 refused by the server, with the "Code:..." text of its reason; 23 no usable
 * answer (HTTP error or unreadable reply), with its code text; 24 network error; 25 the secure
 * connection failed on the certificate, which a wrong device clock causes.
 * Only an authorised reply sets what the app reads from it: the product model, the package id of
 * the list requests and the P2P peer settings.
 */
public class AuthService {

    /**
     * Message.what values; obj carries the reason text, or null for success.
     */
    public static final int MSG_AUTH_SUCCESS = 6;
    public static final int MSG_AUTH_REFUSED = 22;
    public static final int MSG_AUTH_FAILED = 23;
    public static final int MSG_NETWORK_ERROR = 24;
    public static final int MSG_TIME_ERROR = 25;

    /**
     * Supplied by the calling screen; every outcome is queued on its looper.
     */
    private final Handler mHandler;
    private final Context mContext;

    public AuthService(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    public void getAuthFromNet() {
        OkhttpReqTools.getStbAuth(Parameter.getAuthParameter(), new OkhttpReqTools.HttpCallBack() {
            @Override
            public void onSuccess(String body) {
                Debuger.printfError("AuthService", body);
                StbAuthModel model;
                // A malformed body makes Gson throw; the exception is caught and treated like an
                // empty result.
                try {
                    model = new Gson().fromJson(body, StbAuthModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    model = null;
                }
                // Gson also returns null for an empty body, so both cases report a parse error.
                if (model == null) {
                    send(MSG_AUTH_FAILED, OkHttpTools.AUTH_PARSE_EXCEPTION);
                    return;
                }
                // The code is checked before data, so a refusing reply counts as refused even if
                // it also carries data.
                if (model.getCode() != 0) {
                    send(MSG_AUTH_REFUSED, refusedText(model.getCode()));
                    return;
                }
                StbAuthModel.DataBean data = model.getData();
                if (data == null) {
                    send(MSG_AUTH_FAILED, OkHttpTools.AUTH_USE_EXCEPTION);
                    return;
                }
                // These writes happen before the success message is sent, so the handler finds
                // them already set.
                MyApplication.ProductModel = data.getModel();
                // The numeric package id becomes text: 7 becomes "7".
                InterfaceConfig.pkgId = String.valueOf(data.getPkgid());
                // A blank dlpeer leaves any value stored by an earlier run in place.
                if (!StringUtil.isBlank(data.getDlpeer())) {
                    SpLibraryUtis.put(mContext, "dlpeer", data.getDlpeer());
                }
                send(MSG_AUTH_SUCCESS, null);
            }

            @Override
            public void onFailure(String info) {
                Debuger.printfError("AuthService", "failure " + info);
                // Only AUTH_706 maps to the time error, and the four timeout and failure strings
                // map to the network error. Any other text, including null, falls through to the
                // generic failure, because equals on a constant is false for null.
                if (OkHttpTools.AUTH_706.equals(info)) {
                    send(MSG_TIME_ERROR, info);
                } else if (OkHttpTools.AUTH_TIME_OUT.equals(info) || OkHttpTools.AUTH_FAILED.equals(info)
                        || OkHttpTools.UTC_TIME_OUT.equals(info) || OkHttpTools.UTC_FAILED.equals(info)) {
                    send(MSG_NETWORK_ERROR, info);
                } else {
                    send(MSG_AUTH_FAILED, info);
                }
            }
        });
    }

    /**
     * The reason text of a refusing reply: the known reason codes have their own "Code:..."
     * text, any other code is shown as a reply whose code was not 0.
     */
    private static String refusedText(int code) {
        // Code 114 gives AUTH_EXPIRED, while an unlisted code such as 117 falls to the default
        // text.
        switch (code) {
            case 111:
                return OkHttpTools.AUTH_NO_SAIL;
            case 112:
                return OkHttpTools.AUTH_NO_AUTHORIZE;
            case 113:
                return OkHttpTools.AUTH_NO_ACTIVITY;
            case 114:
                return OkHttpTools.AUTH_EXPIRED;
            case 115:
                return OkHttpTools.AUTH_DISABLE;
            case 116:
                return OkHttpTools.AUTH_USE_EXCEPTION;
            case 119:
                return OkHttpTools.AUTH_CR;
            default:
                return OkHttpTools.AUTH_JSON_CODE_NOT0;
        }
    }

    private void send(int what, Object obj) {
        // obtainMessage takes a Message from the pool, and sendToTarget queues it on the handler's
        // looper.
        mHandler.obtainMessage(what, obj).sendToTarget();
    }
}
