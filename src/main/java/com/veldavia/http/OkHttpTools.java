/*
 * Wraps OkHttp for the app: it sets up the shared OkHttpUtils client, fetches the server clock,
 * sends encrypted form POSTs, plain GETs and file downloads, and reports each outcome to a
 * callback as a body string or a "Code:NNN" string. doGetUtcTime stores the offset between local
 * and server time in InterfaceConfig.timeDifference, while doPost takes a utcTime string that
 * feeds both the encryption step and a header. doGetUtcTime, doPost and doGET build their own
 * Request and enqueue it on MyOKHttpClient.getUnsafeOkHttpClient(), so their callbacks run on
 * OkHttp worker threads. The static counters ReconnectStartNum and ReconnectEndNum are shared by
 * the failure paths of doGetUtcTime and doPost. down and cancelDown work as a pair through the
 * TAG_DOWNLOAD tag.
 */
package com.veldavia.http;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import cn.tordarel.utils.common.Debuger;

import com.ev.player.util.StringUtil;
import com.google.gson.Gson;
import com.veldavia.http.model.UTCTimeModel;
import com.veldavia.http.util.EncryptRule;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.model.HttpHeaders;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds only static members; the Code strings below are the values handed to
 * HttpCallBack.onFailure, grouped by the request that produces them.
 */
public class OkHttpTools {

    /**鉴权接口*/
    public static final String AUTH_EXCEPTION="Code:700 ";
    /**
     * Produced by doPost for the "/api6/desktop/so/stbauth?" path; AUTH_403 and AUTH_706 are also
     * reused by doGetUtcTime for a 403 status and a "certificate_failed" failure.
     */
    public static final String AUTH_FAILED="Code:701";
    public static final String AUTH_TIME_OUT="Code:702";
    public static final String AUTH_403="Code:703";
    public static final String AUTH_404="Code:704";
    public static final String AUTH_705="Code:705";
    public static final String AUTH_706="Code:706";
    /**
     * Codes for doGetUtcTime: UTC_TIME_OUT when the failure message contains "time out",
     * UTC_NOT_200 for a status other than 200 or 403, and UTC_FAILED for other failures, a
     * non-zero code in the body, or an exception while handling the response.
     */
    public static final String UTC_TIME_OUT = "Code:707";
    public static final String UTC_FAILED = "Code:708";
    public static final String UTC_NOT_200 = "Code:709";
    public static final String AUTH_DISABLE="Code:115";
    public static final String AUTH_EXPIRED="Code:114";
    public static final String AUTH_NO_AUTHORIZE="Code:112";
    public static final String AUTH_NO_SAIL="Code:111";
    public static final String AUTH_NO_ACTIVITY="Code:113";
    public static final String AUTH_CR="Code:119";
    public static final String AUTH_JSON_CODE_NOT0="Code:118";
    /*json解析异常*/
    public static final String AUTH_PARSE_EXCEPTION="Code:117";
    public static final String AUTH_USE_EXCEPTION="Code:116";
    public static final String AUTH_000="Code:000";

    /**
     * Returned by doPost only for non-200 answers to FILTER_RESULT: FILTER_RESULT_TIMEOUT on a 403
     * status, FILTER_RESULT_FAILED on any other status.
     */
    public static final String FILTER_RESULT_EXCEPTION="Code:1000";
    public static final String FILTER_RESULT_FAILED="Code:1001";
    public static final String FILTER_RESULT_TIMEOUT="Code:1002";
    public static final String FILTER_RESULT_403="Code:1003";

    /**搜索接口*/
    public static final String SEARCH_EXCEPTION="Code:3000";
    public static final String SEARCH_TIME_OUT="Code:3002";
    public static final String SEARCH_403="Code:3003";
    public static final String SEARCH_404="Code:3004";
    public static final String SEARCH_NOT200="Code:3005";

    /**语音搜索接口*/
    public static final String VOICE_SEARCH_EXCEPTION="Code:4000";
    public static final String VOICE_SEARCH_FAILED="Code:4001";
    public static final String VOICE_SEARCH_TIMEOUT="Code:4002";
    public static final String VOICE_SEARCH_403="Code:4003";
    public static final String VOICE_SEARCH_404="Code:4004";
    public static final String VOICE_SEARCH_NOT200="Code:4005";

    /**二级列表页面详情接口*/
    public static final String DETAIL_EXCEPTION="Code:2000";
    public static final String DETAIL_FAILED="Code:2001";
    public static final String DETAIL_TIME_OUT="Code:2002";
    public static final String DETAIL_403="Code:2003";
    public static final String DETAIL_404="Code:2004";
    public static final String DETAIL_NOT200="Code:2005";
    public static final String DETAIL_2006="Code:2006";

    /**
     * Only HOME_TYPE_LIST_TIMEOUT (on a 403 status) and HOME_TYPE_LIST_FAILED (any other non-200
     * status) are produced, both for FIRST_TITLE_API in doPost.
     */
    public static final String HOME_TYPE_LIST_FAILED = "Code:601";
    public static final String HOME_TYPE_LIST_TIMEOUT = "Code:602";
    public static final String HOME_TYPE_LIST_403 = "Code:603";
    public static final String HOME_TYPE_LIST_404 = "Code:604";
    public static final String HOME_TYPE_LIST_NOT200 = "Code:605";
    public static final String HOME_TYPE_LIST_EXCEPTION = "Code:600";


    public static final String SECOND_LIST_FAIL = "Code:004";
    public static final String SECOND_LIST_EXCEPTION = "Code:005";
    /**
     * Produced by doPost for SECOND_DATA_API on transport failure, non-200 status or an exception
     * while handling the answer.
     */
    public static final String SECOND_LEFT_LIST_EXCEPTION = "Code:800";
    public static final String SECOND_LEFT_LIST_FAILED = "Code:801";
    public static final String SECOND_LEFT_LIST_TIMEOUT = "Code:802";
    public static final String SECOND_LEFT_LIST_403 = "Code:803";
    public static final String SECOND_LEFT_LIST_404 = "Code:804";
    public static final String SECOND_LEFT_LIST_NOT200 = "Code:805";
    public static final String SECOND_LEFT_LIST_806 = "Code:806";
    /**
     * Returned only for non-200 answers to SECOND_RIGHT_DATA_API: a 403 status maps to
     * SECOND_RIGHT_LIST_TIMEOUT, any other status to SECOND_RIGHT_LIST_FAILED.
     */
    public static final String SECOND_RIGHT_LIST_EXCEPTION = "Code:900";
    public static final String SECOND_RIGHT_LIST_FAILED = "Code:901";
    public static final String SECOND_RIGHT_LIST_TIMEOUT = "Code:902";
    public static final String SECOND_RIGHT_LIST_403 = "Code:903";

    /**
     * Fallback from doPost for any api path it does not single out, on transport failure, non-200
     * status or exception.
     */
    public static final String OTHER = "Code:888";

    /**
     * For the "/ptjapi6/so/appnewest?" path: UPDATE_FAILED on transport failure or any non-200
     * status, UPDATE_EXCEPTION when handling a 200 answer throws.
     */
    public static final String UPDATE_EXCEPTION="Code:990";
    public static final String UPDATE_FAILED="Code:991";

    /**
     * Not final: down tags each download with the value held when it is called and cancelDown
     * cancels by the value held then, so both calls must see the same value.
     */
    public static String TAG_DOWNLOAD = "download_apk";


    /**
     * Shared failure counters for doGetUtcTime and doPost: a failure increments ReconnectStartNum
     * and re-runs the same call while it stays below ReconnectEndNum; once it reaches it, both are
     * reset to 0 and the failure is reported.
     */
    private static int ReconnectEndNum = 0;
    private static int ReconnectStartNum = 0;

    /**
     * 把网络访问的代码放在这里
     */
    public static void initOkhttp(Application application,boolean isDebug) {

        // Configures the process-wide OkHttpUtils instance that down and cancelDown use; the
        // headers built here become its common headers and are sent with each of its requests.
        HttpHeaders headers = new HttpHeaders();
        headers.put("mac", InterfaceConfig.PARAM.MAC_LAN);
        headers.put("model", InterfaceConfig.PARAM.MODEL);
        headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3");
        headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Safari/537.36");
        headers.put("Content-Type", "application/json;charset=UTF-8");


        // Runs before any getInstance call, so initOkhttp must be called before down or
        // cancelDown.
        OkHttpUtils.init(application);


        try {
            // Connect timeout is 15000 ms, read and write 10000 ms, and the socket factory and
            // hostname verifier below are set on the client builder. Any exception in this chain
            // is printed and swallowed, so the settings after it, including debug logging, are
            // then left unapplied.
            OkHttpUtils.getInstance()
                    .setConnectTimeout(15000)               //全局的连接超时时间
                    .setReadTimeOut(10000)                  //全局的读取超时时间
                    .setWriteTimeOut(10000)
                    .addCommonHeaders(headers)                      //设置全局公共头
                    .getOkHttpClientBuilder().sslSocketFactory(getSocketFactory()).hostnameVerifier(getHostnameVerifier());    //支持HTTPS请求
            if(isDebug){
                OkHttpUtils.getInstance().debug("OkHttpUtils");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 使用系统默认证书校验
     * @return
     */
    public static SSLSocketFactory getSocketFactory() {
        // Builds the SSL context over the trust managers of the platform default
        // TrustManagerFactory; init with a null KeyStore makes that factory load the system's
        // default CA store.
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }


    /**
     * 使用系统默认主机名校验
     * @return
     */
    public static HostnameVerifier getHostnameVerifier(){
        // Returns the default verifier as is, so hostnames are checked the way HttpsURLConnection
        // checks them.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }



    /**
     * 获取服务器时间差值
     * @param doMain
     * @param httpCallBack
     */
    public static void doGetUtcTime(String doMain, HttpCallBack httpCallBack) {

        // Posts an empty form to the getutc path of doMain; on success it stores the clock offset
        // and gives the server time to the callback as a decimal string.
        String api = "/api6/desktop/so/getutc?";
        FormBody formBody = new FormBody.Builder()
                .build();
        String url;
        if (StringUtil.isBlank(InterfaceConfig.PLAY_DOMAIN.get(doMain))) {
            url = "http://" + doMain + api;
        } else {
            url = "http://" + InterfaceConfig.PLAY_DOMAIN.get(doMain) + api;
        }

        // The host header is always doMain, even when the URL uses the PLAY_DOMAIN replacement.
        // The other headers repeat the ones initOkhttp sets as common headers, since this request
        // goes through MyOKHttpClient rather than OkHttpUtils.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("host", doMain)
                .addHeader("X-Forwarded-For", InterfaceConfig.REAL_IP)
                .addHeader("mac", InterfaceConfig.PARAM.MAC_LAN)
                .addHeader("model", InterfaceConfig.PARAM.MODEL)
                .addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3")
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Safari/537.36")
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .post(formBody)
                .build();


        MyOKHttpClient.getUnsafeOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    // With both counters at 0 the increment gives ReconnectStartNum 1, which is
                    // not below 0, so the first failure is reported; with ReconnectEndNum at 3,
                    // failures one and two would call doGetUtcTime again and the third would
                    // report.
                    ReconnectStartNum++;

                    if (ReconnectStartNum >= ReconnectEndNum) {
                        ReconnectStartNum = 0;
                        ReconnectEndNum = 0;
                        // The exception message picks the code: "time out" gives UTC_TIME_OUT,
                        // "certificate_failed" gives AUTH_706, and anything else, including a null
                        // or empty message, gives UTC_FAILED. The CrashReport entry is posted
                        // after the callback.
                        if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("time out")) {
                            httpCallBack.onFailure(UTC_TIME_OUT);
                        } else if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("certificate_failed")) {
                            httpCallBack.onFailure(AUTH_706);
                        } else {
                            httpCallBack.onFailure(UTC_FAILED);
                        }
                        CrashReport.postCatchedException(new Throwable("getUTC失败" + ((e == null) ? "e=null" : e.getMessage()) + url));
                    } else {
                        doGetUtcTime(doMain, httpCallBack);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.code() == 200) {
                        // The body can be read only once, so it is kept in result for both logging
                        // and parsing.
                        String result = response.body().string();

                        Debuger.printfError("result----->",result);

                        // If the body is not valid JSON for UTCTimeModel, Gson throws and the
                        // catch below reports UTC_FAILED.
                        UTCTimeModel utcTimeModel = new Gson().fromJson(result, UTCTimeModel.class);
                        if(utcTimeModel.getCode() == 0){
                            long nowUtcTime = utcTimeModel.getData();
                            // Local time minus server time: local 1000500 and server 1000000 give
                            // 500, so currentTimeMillis() minus timeDifference later tracks server
                            // time.
                            InterfaceConfig.timeDifference = System.currentTimeMillis() - nowUtcTime;

                            // onSuccess runs inside the try, so if it throws, the catch below also
                            // calls onFailure(UTC_FAILED).
                            httpCallBack.onSuccess(String.valueOf(nowUtcTime));
                        }else{
                            httpCallBack.onFailure(UTC_FAILED);
                            CrashReport.postCatchedException(new Throwable("--utc_code非0:" + url));
                        }

                    } else if (response.code() == 403) {
                        httpCallBack.onFailure(AUTH_403);
                    } else {
                        httpCallBack.onFailure(UTC_NOT_200);
                        CrashReport.postCatchedException(new Throwable("getUTC非200 Code=" + response.code() + url));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    httpCallBack.onFailure(UTC_FAILED);
                    CrashReport.postCatchedException(new Throwable("getUTC异常" + e.getMessage() + url));
                }
            }
        });
    }

    /**
     * @param doMain
     * @param api
     * @param parmas
     * @param httpCallBack
     */
    public static void doPost(String doMain, String api, String parmas, String utcTime, HttpCallBack httpCallBack) {
        /**加密Key*/
        final Pair<String,Integer> pairs;
        // The upload-traffic host uses its own key derivation; both variants return the key string
        // and an integer t. pairs.second is needed again in onResponse to decrypt the body, which
        // is why pairs is final and captured by the callback.
        if(doMain.equals(InterfaceConfig.HOST_UPLOADTRAFFIC)){
            pairs = EncryptRule.getEncryptionParamsUpLoad(parmas, utcTime);
        }else{
            pairs = EncryptRule.getEncryptionParamsN(parmas, utcTime);
        }
        String dev;
        dev = EncryptRule.getDevParams(utcTime);
        // The form sends only key, dev and t; parmas reaches the server only through the derived
        // key.
        FormBody formBody = new FormBody.Builder()
                .add("key", pairs.first)
                .add("dev",dev)
                .add("t", String.valueOf(pairs.second))
                .build();

        Debuger.printfError("doPostAPI","api--"+api+"--key--"+pairs.first+"--t--"+pairs.second+"--dev--"+dev);
        final String url;
        // Same host resolution as in doGetUtcTime: a non-blank PLAY_DOMAIN entry replaces doMain
        // in the URL, while the host header below keeps doMain.
        if (StringUtil.isBlank(InterfaceConfig.PLAY_DOMAIN.get(doMain))) {
            url = "http://" + doMain + api;
        } else {
            url = "http://" + InterfaceConfig.PLAY_DOMAIN.get(doMain) + api;
        }

        Debuger.printfError("url== "+url);
        // Unlike doGetUtcTime, the request also carries utcTime in the utctime header, the same
        // value used to derive key, t and dev.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("host", doMain)
                .addHeader("X-Forwarded-For", InterfaceConfig.REAL_IP)
                .addHeader("utctime", utcTime)
                .addHeader("mac", InterfaceConfig.PARAM.MAC_LAN)
                .addHeader("model", InterfaceConfig.PARAM.MODEL)
                .addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3")
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Safari/537.36")
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .post(formBody)
                .build();

        Debuger.printfError("doPostAPI","host--"+doMain+"--utctime--"+utcTime+"---mac--"+InterfaceConfig.PARAM.MAC_LAN+"--model--"+InterfaceConfig.PARAM.MODEL);

        MyOKHttpClient.getUnsafeOkHttpClient().newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                // Same counter rule as doGetUtcTime, but this path has no try/catch and posts the
                // CrashReport entry before the callback.
                ReconnectStartNum++;
                if (ReconnectStartNum >= ReconnectEndNum) {
                    ReconnectStartNum = 0;
                    ReconnectEndNum = 0;
                    CrashReport.postCatchedException(new Throwable("--utc_onfail:" + ((e == null) ? "e=null" : e.getMessage()) + url));
                    // The error code depends on the api path and, for three paths, on the
                    // exception message: "time out", "code:404", "certificate_failed", or a
                    // generic failure otherwise. The update path always gets UPDATE_FAILED and
                    // unlisted paths get OTHER.
                    if (api.equals("/api6/desktop/so/stbauth?")) {
                        if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("time out")) {
                            httpCallBack.onFailure(AUTH_TIME_OUT);
                        } else if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("code:404")) {
                            httpCallBack.onFailure(AUTH_404);
                        }else if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("certificate_failed")) {
                            httpCallBack.onFailure(AUTH_706);
                        } else {
                            httpCallBack.onFailure(AUTH_FAILED);
                        }
                    } else if (api.equals(InterfaceConfig.INTERFACE_API.SECOND_DATA_API)) {
                        if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("time out")) {
                            httpCallBack.onFailure(SECOND_LEFT_LIST_403);
                        } else if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("code:404")) {
                            httpCallBack.onFailure(SECOND_LEFT_LIST_404);
                        }else if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("certificate_failed")) {
                            httpCallBack.onFailure(SECOND_LEFT_LIST_806);
                        } else {
                            httpCallBack.onFailure(SECOND_LEFT_LIST_FAILED);
                        }
                    } else if (api.equals("/ptjapi6/so/appnewest?")) {
                        httpCallBack.onFailure(UPDATE_FAILED);
                    } else if(api.equals(InterfaceConfig.INTERFACE_API.MOVIE_INFOANDCLI)){
                        if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("time out")) {
                            httpCallBack.onFailure(DETAIL_TIME_OUT);
                        } else if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("code:404")) {
                            httpCallBack.onFailure(DETAIL_404);
                        }else if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("certificate_failed")) {
                            httpCallBack.onFailure(DETAIL_2006);
                        }else {
                            httpCallBack.onFailure(DETAIL_FAILED);
                        }
                    }  else {
                        httpCallBack.onFailure(OTHER);
                    }
                } else {
                    // Re-sends with the same parmas and utcTime, so the key, t and dev are derived
                    // again from identical inputs.
                    doPost(doMain, api, parmas, utcTime, httpCallBack);
                }
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any response, whatever its status, resets the failure count, so only
                    // consecutive failures count toward ReconnectEndNum; doGetUtcTime does not
                    // reset it on response.
                    ReconnectStartNum = 0;
                    Debuger.printfError("code--->",String.valueOf(response.code()));
                    if (response.code() == 200) {
                        String strMsg = response.body().string();
                        if (!StringUtil.isBlank(strMsg)) {
                            Debuger.printfError("code--->",strMsg);
                        }else{
                            Debuger.printfError("code--->","body is null");
                        }

                        // Bodies for BT_PARAMETER_API and for the upload-traffic host are passed
                        // on unchanged; all others are decrypted with the same t value sent in the
                        // request.
                        if (api.equals(InterfaceConfig.INTERFACE_API.BT_PARAMETER_API)) {
                            httpCallBack.onSuccess(strMsg);
                        } else if (doMain.equals(InterfaceConfig.HOST_UPLOADTRAFFIC)) {
                            httpCallBack.onSuccess(strMsg);
                        } else {
                            String strResult = EncryptRule.getDecryptN(strMsg, pairs.second);
                            Debuger.printfError("code--->",strResult);
                            httpCallBack.onSuccess(strResult);
                        }

                    } else {
                        // Every non-200 status is posted to CrashReport first, then mapped to a
                        // code by api path, with a 403 status getting its own code for most paths.
                        CrashReport.postCatchedException(new Throwable(api + "code:" + response.code() + url));
                        if (api.equals("/api6/desktop/so/stbauth?")) {
                            if(response.code()==403){
                                httpCallBack.onFailure(AUTH_403);
                            }else{
                                httpCallBack.onFailure(AUTH_705);
                            }

                        } else if (api.equals(InterfaceConfig.INTERFACE_API.SECOND_DATA_API)) {
                            if(response.code()==403){
                                httpCallBack.onFailure(SECOND_LEFT_LIST_403);
                            }else{
                                httpCallBack.onFailure(SECOND_LEFT_LIST_NOT200);
                            }

                        } else if (api.equals("/ptjapi6/so/appnewest?")) {
                            httpCallBack.onFailure(UPDATE_FAILED);
                        } else if(api.equals(InterfaceConfig.INTERFACE_API.MOVIE_INFOANDCLI)){
                            if(response.code()==403){
                                httpCallBack.onFailure(DETAIL_403);
                            }else{
                                httpCallBack.onFailure(DETAIL_NOT200);
                            }

                        } else if(api.equals(InterfaceConfig.INTERFACE_API.VOICE_SEARCH_API)){
                            if(response.code()==403){
                                httpCallBack.onFailure(DETAIL_403);
                            }else{
                                // The body is read here only to log it; it cannot be read a second
                                // time.
                                Debuger.printfError("strMsg",response.body().string());
                                httpCallBack.onFailure(DETAIL_NOT200);
                            }

                        } else if(api.equals(InterfaceConfig.INTERFACE_API.GLOBAL_SEARCH_API)){
                            if(response.code()==403){
                                httpCallBack.onFailure(DETAIL_403);
                            }else{
                                // As in the voice search branch, the body is consumed only for
                                // logging before the failure is reported.
                                Debuger.printfError("strMsg",response.body().string());
                                httpCallBack.onFailure(DETAIL_NOT200);
                            }

                        } else if(api.equals(InterfaceConfig.INTERFACE_API.FIRST_TITLE_API)){
                            if(response.code()==403){
                                httpCallBack.onFailure(HOME_TYPE_LIST_TIMEOUT);
                            }else{
                                httpCallBack.onFailure(HOME_TYPE_LIST_FAILED);
                            }

                        } else if(api.equals(InterfaceConfig.INTERFACE_API.FILTER_RESULT)){
                            if(response.code()==403){
                                httpCallBack.onFailure(FILTER_RESULT_TIMEOUT);
                            }else{
                                httpCallBack.onFailure(FILTER_RESULT_FAILED);
                            }

                        } else if(api.equals(InterfaceConfig.INTERFACE_API.SECOND_RIGHT_DATA_API)){
                            if(response.code()==403){
                                httpCallBack.onFailure(SECOND_RIGHT_LIST_TIMEOUT);
                            }else{
                                httpCallBack.onFailure(SECOND_RIGHT_LIST_FAILED);
                            }

                        } else {
                            httpCallBack.onFailure(OTHER);
                        }
                    }
                } catch (Exception e) {
                    // Reached when reading or decrypting the body or a callback throws, including
                    // onSuccess after a 200. Only four paths get their own exception code; every
                    // other path, search paths included, gets OTHER.
                    e.printStackTrace();

                    CrashReport.postCatchedException(new Throwable(api + "--返回解析失败--" + e.getMessage() + url));

                    if (api.equals("/api6/desktop/so/stbauth?")) {
                        httpCallBack.onFailure(AUTH_EXCEPTION);
                    } else if (api.equals(InterfaceConfig.INTERFACE_API.SECOND_DATA_API)) {
                        httpCallBack.onFailure(SECOND_LEFT_LIST_EXCEPTION);
                    } else if (api.equals("/ptjapi6/so/appnewest?")) {
                        httpCallBack.onFailure(UPDATE_EXCEPTION);
                    } else if(api.equals(InterfaceConfig.INTERFACE_API.MOVIE_INFOANDCLI)){
                        httpCallBack.onFailure(DETAIL_EXCEPTION);
                    } else {
                        httpCallBack.onFailure(OTHER);
                    }
                }
            }
        });
    }


    /**
     * 普通的GET请求
     * @param url
     * @param host
     * @param httpCallBack
     */
    public static void doGET(String url, String host, HttpCallBack httpCallBack) {


        // Sends a bare GET with only a host header; the URL is used as given, with no PLAY_DOMAIN
        // lookup, encryption or failure counters.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("host", host)
                .build();

        MyOKHttpClient.getUnsafeOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //如果网络访问失败Code是101
                httpCallBack.onFailure("Code:101");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 200 passes the raw body on. Any other status gives the fixed text "Network
                // request failed" rather than a Code string, and an exception thrown by onSuccess
                // propagates out of onResponse.
                if(response.code()==200){
                    String strMsg = response.body().string();
                    if (!StringUtil.isBlank(strMsg)) {
                        Debuger.printfError("code--->",strMsg);
                    }else{
                        Debuger.printfError("code--->","body is null");
                    }
                    httpCallBack.onSuccess(strMsg);
                }else{
                    httpCallBack.onFailure("Network request failed");
                }

            }
        });
    }


    /**
     * onSuccess receives a plain or decrypted body; onFailure receives a Code string or, from
     * doGET, a fixed text. Both run on an OkHttp worker thread, so callers must switch threads
     * before touching UI.
     */
    public interface HttpCallBack {
        void onSuccess(String result) throws UnsupportedEncodingException;
        void onFailure(String e);
    }


    /**
     * Starts an asynchronous GET through OkHttpUtils tagged with TAG_DOWNLOAD, so cancelDown can
     * stop it, and forwards progress, the saved file and network failures to downFileCallback.
     */
    public static void down(String url, final DownFileCallback downFileCallback) {

        OkHttpUtils.get(url)
                .tag(TAG_DOWNLOAD)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        downFileCallback.onSuccess(file, call, response);
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        // The FileCallback's own progress handling runs first, then the same four
                        // values are forwarded unchanged.
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                        downFileCallback.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                    }

                    @Override
                    public void parseNetworkFail(Call call, IOException e) {
                        // super.parseNetworkFail runs first; the caller then receives only the
                        // exception's message text, which is also logged.
                        super.parseNetworkFail(call, e);

                        downFileCallback.onFailure(e.getMessage());

                        Logger.e(e.getMessage());
                    }
                });
    }

    /**
     * cancelTag stops every OkHttpUtils request carrying TAG_DOWNLOAD, so all running downloads
     * started by down stop together.
     */
    public static void cancelDown() {
        OkHttpUtils.getInstance().cancelTag(TAG_DOWNLOAD);
    }

    /**
     * The caller's side of down: progress values come through as OkHttpUtils reports them, and
     * onFailure gets only the failure's message text.
     */
    public interface DownFileCallback {
        void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed);

        void onSuccess(File file, Call call, Response response);

        void onFailure(String msg);
    }
}
