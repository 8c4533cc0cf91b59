/*
 * Sends device authorization and app-upgrade requests through OkHttpTools, and encodes device
 * parameters. Each request hands its result or failure to a caller-supplied HttpCallBack.
 * getStbAuth chains two requests: it fetches a UTC time from the main host, then posts the
 * parameters with that time. getAppUpgrade posts right away with the stored utctime. getDevParams
 * passes the parameters through the application's JNI api and Base64-encodes the bytes it returns.
 */
package com.veldavia.http;

import android.util.Base64;

import cn.tordarel.utils.common.Debuger;

import com.calvemex.android.iptv.arb.film.MyApplication;

public class OkhttpReqTools {

    /**
     * getAppUpgrade passes this as the time argument instead of fetching a fresh one, and nothing
     * in this class changes it.
     */
    private static String utctime = "1234567890234";
    public static void getStbAuth(String params, final HttpCallBack httpCallBack) {
        OkHttpTools.doGetUtcTime(InterfaceConfig.HOST_MAIN, new OkHttpTools.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Debuger.printfError("DNS",result);
                // The time request's result becomes doPost's time argument, so the auth post
                // starts only after that request succeeds. A failure at either stage goes to
                // httpCallBack.onFailure.
                OkHttpTools.doPost(InterfaceConfig.HOST_MAIN, "/api6/desktop/so/stbauth?",
                        params, result, new OkHttpTools.HttpCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                httpCallBack.onSuccess(result);
                            }

                            @Override
                            public void onFailure(String info) {
                                httpCallBack.onFailure(info);
                            }
                        });
            }

            @Override
            public void onFailure(String info) {
                httpCallBack.onFailure(info);
            }
        });
    }
    public static String getDevParams(String params) {
        byte[] resultBytes = MyApplication.getInstance().getJniApi().get_dev(null, params.getBytes());
        // NO_WRAP keeps the Base64 text on a single line with no inserted line breaks.
        String param = Base64.encodeToString(resultBytes, Base64.NO_WRAP);
        Debuger.printfError("getDevParams:" + param);
        return param;
    }
    public static void getAppUpgrade(final HttpCallBack httpCallBack){
        OkHttpTools.doPost(InterfaceConfig.HOST_MAIN2, "/ptjapi6/so/appnewest?",
                Parameter.getUpgrade(), utctime, new OkHttpTools.HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Debuger.printfError("getAppUpgrade",result);
                        httpCallBack.onSuccess(result);
                    }

                    @Override
                    public void onFailure(String info) {
                        httpCallBack.onFailure(info);
                    }
                });
    }


    /**
     * Callers get the response body on success or a failure message otherwise.
     */
    public interface HttpCallBack {
        void onSuccess(String body);

        void onFailure(String info);
    }
}
