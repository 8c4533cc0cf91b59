/*
 * Sends a POST to a domain and, if the domain cannot be reached, resolves it through Google's
 * public DNS JSON endpoint and retries against the returned address. getResponseWithGoogleByPost
 * tries up to three times. Once those fail, it calls getIpFromGoogle unless an address is already
 * cached in Configs.DOMAIN.DOMAIN_MAP. getIpFromGoogle stores the first answer there and calls
 * back into the POST. The attempt counters are static, so every request in progress shares them,
 * and results reach the caller through RequestCallback.
 */
package com.calvemex.android.okhttp;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.calvemex.android.iptv.arb.film.Configs;
import com.zalsator.android.iptv.util.SecurityModule;
import com.zalsator.android.iptv.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class OkHttpRequestWithGoogle {
    private static String googleUrl = "https://dns.google.com/resolve?";

    /**
     * startNum counts failed attempts and endNum caps them; resetRetries puts both back after any
     * success or once the cap is hit, before moving on.
     */
    private static int startNum = 0;
    private static int endNum = 3;

    private static void resetRetries(){
        startNum = 0;
        endNum = 3;
    }

    /**
     * @param domain          域名
     * @param api             接口
     */
    public static void getResponseWithGoogleByPost(final String domain, final String api, final Map<String, String> parms, final RequestCallback requestCallback) {
        String url = "";
        // A cached address for the domain replaces it in the URL, while the host header below
        // still carries the domain name.
        if (StringUtil.isBlank(Configs.DOMAIN.DOMAIN_MAP.get(domain))) {
            url = "https://" + domain + "/" + api;
        } else {
            url = "https://" + Configs.DOMAIN.DOMAIN_MAP.get(domain) + "/" + api;
        }
        SecurityModule.showPrintln("url = " + url);
        OkHttpUtils
                .post(url)
                .params(parms)
                .headers("host", domain)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        SecurityModule.showPrintln("getResponseWithGoogleByPost -- success ");

                        resetRetries();

                        requestCallback.Success(s);
                    }

                    @Override
                    public void parseNetworkFail(Call call, IOException e) {
                        SecurityModule.showPrintln("getResponseWithGoogleByPost -- faied ");
                        startNum++;
                        // With endNum 3, failures one and two retry; the third (startNum 3) resets
                        // the counters and falls back.
                        if (startNum < endNum) {
                            getResponseWithGoogleByPost(domain, api, parms, requestCallback);
                        } else {
                            resetRetries();
                            // With no cached address yet, the domain is resolved by DNS. With one
                            // already cached, the error goes to Failure, so an address that also
                            // fails is not looked up again.
                            if (StringUtil.isBlank(Configs.DOMAIN.DOMAIN_MAP.get(domain))) {
                                getIpFromGoogle(domain, api, parms, requestCallback);
                            } else {
                                requestCallback.Failure(e.getMessage());
                            }

                        }

                    }
                });
    }
    private static void getIpFromGoogle(final String domain, final String api, final Map<String,  String> parms, final RequestCallback requestCallback) {
        Map<String,String> query = new HashMap<>();
        query.put("name",domain);
        OkHttpUtils
                .get(googleUrl)
                .params(query)
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        SecurityModule.showPrintln("google dns -- success ");
                        resetRetries();
                        DNSModel dnsModel = null;
                        Gson gson = new Gson();
                        try {
                            dnsModel = gson.fromJson(s, DNSModel.class);
                            // An empty or missing answer list makes this throw, which ends in
                            // DNSError; a successful lookup restarts the POST with fresh counters
                            // and the cached address.
                            String ip = dnsModel.getAnswer().get(0).getData();
                            Configs.DOMAIN.DOMAIN_MAP.put(domain,ip);
                            getResponseWithGoogleByPost(domain,api,parms,requestCallback);
                        } catch (Exception e) {
                            requestCallback.DNSError(e.getMessage());
                        }
                    }

                    @Override
                    public void parseNetworkFail(Call call, IOException e) {
                        super.parseNetworkFail(call, e);
                        SecurityModule.showPrintln("google dns -- failed ");
                        startNum++;
                        if (startNum < endNum) {
                            getIpFromGoogle(domain, api, parms, requestCallback);
                        } else {
                            resetRetries();
                            requestCallback.DNSError(e.getMessage());
                        }

                    }
                });
    }

    public interface RequestCallback {

        void Success(String response);
        void DNSError(String response);
        void Failure(String error);

    }
}
