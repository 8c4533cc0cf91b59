/*
 * Resolves host names to addresses through a DNS-over-HTTPS JSON API and stores the results in
 * shared InterfaceConfig maps or passes them to the P2PTrans native layer. The Handler overload
 * overwrites each DOMAIN_MAP entry with its first answer and posts message -1 when the response
 * count reaches the map size. The list overload collects "domain:ip" pairs for P2PTrans.setHttpDns
 * and then calls doAuth. doAuth fetches a UTC time, builds the tracker auth query, and enables the
 * tracker from a cached address or a fresh lookup. doParseUrl resolves a single host into
 * PLAY_DOMAIN and reports to a ParseListener.
 */
package com.veldavia.http;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import cn.tordarel.utils.common.Debuger;

import com.ev.player.util.DeviceFun;
import com.veldavia.http.util.EncryptRule;
import com.lzy.okhttputils.OkHttpUtils;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.zalsator.android.iptv.util.StringUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseDomainUtil {

    /**
     * A DNS-over-HTTPS JSON endpoint (Google's format; set in InterfaceConfig). The domain is appended raw as the name value, and
     * replies list records in "Answer", each address in "data".
     */
    private static String googleApi = InterfaceConfig.INTERFACE_API.DNS_RESOLVE;
    /**
     * times is never reset, so one instance serves one lookup round of either
     * ParseByHttpDnsGoogle overload.
     */
    private int times = 0;
    /**
     * Remaining doAuth retries. It is reset to 5 on each successful time fetch and decremented
     * after each failure.
     */
    private int retries = 5;
    /**
     * Successes and errors both raise times, so sendMsg fires once every domain has answered
     * either way. A reply with no usable Answer is caught and leaves that entry unchanged, but
     * still counts.
     */
    public void ParseByHttpDnsGoogle(final Handler msgHandler) {
        for (final Map.Entry<String, String>
                entry : InterfaceConfig.DOMAIN.DOMAIN_MAP.entrySet()) {
            // The domain goes in as the name value, followed by a random stbnum query value.
            String url = googleApi+ entry.getKey()+"&stbnum="+ new Random().nextDouble() * 90000.0 + "10000";
            OkHttpUtils.get(url).execute(new com.lzy.okhttputils.callback.StringCallback() {

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    times++;
                    JSONObject object = null;
                    try {
                        object = new JSONObject(s);
                        JSONArray array = object.optJSONArray("Answer");
                        // Only the first record is used, even when the reply lists several.
                        object = new JSONObject(array.get(0).toString());
                        String ans = object.optString("data");
                        Debuger.printfError("DNS",ans);
                        // The key already exists in the map, so this replaces its value with the
                        // resolved address.
                        InterfaceConfig.DOMAIN.DOMAIN_MAP.put(entry.getKey(), ans);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendMsg(msgHandler);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    times++;
                    sendMsg(msgHandler);
                }
            });
        }
    }

    /**
     * With three domains, the third callback, whether success or error, makes times reach 3. It
     * then logs every entry and sends message -1.
     */
    private void sendMsg(Handler msgHandler) {
        InterfaceConfig.Sysout("sendMsg times = "+ times);
        if (times >= InterfaceConfig.DOMAIN.DOMAIN_MAP.size()){
            for (Map.Entry<String, String > entry : InterfaceConfig.DOMAIN.DOMAIN_MAP.entrySet()){

                InterfaceConfig.Sysout("key = "+ entry.getKey() + "   value = "+ InterfaceConfig.DOMAIN.DOMAIN_MAP.get(entry.getKey()));
            }
            msgHandler.sendEmptyMessage(-1);
        }
    }

    public void ParseByHttpDnsGoogle(List<String> domainList,final String param) {
        final StringBuffer stringBuffer = new StringBuffer();
        for (final String domain:domainList
             ) {
            String url = googleApi+ domain+"&stbnum="+ new Random().nextDouble() * 90000.0 + "10000";
            OkHttpUtils.get(url).execute(new com.lzy.okhttputils.callback.StringCallback() {

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    times++;
                    JSONObject object = null;
                    try {
                        object = new JSONObject(s);
                        JSONArray array = object.optJSONArray("Answer");
                        object = new JSONObject(array.get(0).toString());
                        String ip = object.optString("data");
                        // A blank address adds no pair, and returning here also skips the
                        // completion check for this response.
                        if (StringUtil.isBlank(ip)){
                            return;
                        }
                        stringBuffer.append(domain);
                        stringBuffer.append(":");
                        stringBuffer.append(ip);
                        stringBuffer.append(";");
                        // setHttpDns runs only if the callback that brings times to the list size
                        // is a success with a non-blank address.
                        if (times == domainList.size()){
                            if (stringBuffer.length()>1){
                                stringBuffer.deleteCharAt(stringBuffer.length()-1);
                            }
                            String params = stringBuffer.toString();
                            Debuger.printfError("DNS",params);
                            if (StringUtil.isBlank(params)) {
                                return;
                            }
                            Debuger.printfError("p2ptrans", "params------->" + params);
                            // Passes the joined pairs to the P2P layer on DLString.serverPort and
                            // logs whether it accepted them.
                            final boolean isSuccess = P2PTrans.setHttpDns(DLString.serverPort, params);
                            Debuger.printfError("p2ptrans", "isSuccess------->" + isSuccess);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    times++;
                }
            });
        }
        doAuth(param);
    }


    /**
     * Unlike Parameter's comma-separated strings, this query uses "&", as in
     * mac=..&utc=..&ss=..&ks=..&hostmain=...
     */
    private void doAuth(final String param) {
        OkHttpTools.doGetUtcTime(InterfaceConfig.HOST_MAIN, new OkHttpTools.HttpCallBack() {
            @Override
            public void onSuccess(String result)  throws UnsupportedEncodingException {
                String cpu = DeviceFun.GetFileCpu();
                Debuger.printfError("CPUKey",cpu);
                // Resetting here gives a later failure the full five retries again.
                retries = 5;
                String utcTime = result;
                // EncryptRule derives a pair from the UTC time; first is sent as ss and second as
                // ks.
                Pair<Integer,String> auth = EncryptRule.getEncrypKey(utcTime);

                StringBuffer stringBuffer = new StringBuffer();
                // hostmain is "six" when the app's package name equals one specific value, and
                // "ev" otherwise.
                boolean isVenus = MyApplication.getInstance().getPackageName().equals("com.yby.vod.v6.venus");
                String part = isVenus? "six":"ev";
                stringBuffer.append("mac=");
                stringBuffer.append(InterfaceConfig.PARAM.MAC_LAN);
                stringBuffer.append("&");
                stringBuffer.append("utc=");
                stringBuffer.append(utcTime);
                stringBuffer.append("&");
                stringBuffer.append("ss=");
                stringBuffer.append(auth.first);
                stringBuffer.append("&");
                stringBuffer.append("ks=");
                stringBuffer.append(auth.second);
                stringBuffer.append("&");
                stringBuffer.append("hostmain=");
                stringBuffer.append(part);
                Debuger.printfError("ParseDomainUtil",stringBuffer.toString());
                // A cached address in PLAY_DOMAIN is used directly. parseTrackerToIp does not
                // write to PLAY_DOMAIN, so only a doParseUrl lookup of this host fills that cache.
                String trackerIp = InterfaceConfig.PLAY_DOMAIN.get("tracker.example");
                if(!TextUtils.isEmpty(trackerIp)){
                    P2PTrans.enableTracker(DLString.serverPort,"http://"+trackerIp,
                            stringBuffer.toString());
                }else {
                    ParseDomainUtil.parseTrackerToIp("tracker.example",stringBuffer.toString());
                }
            }

            @Override
            public void onFailure(String info) {
                // Starting from 5, failures seen at retries 5 to 1 each start another attempt, and
                // one seen at 0 does not. That allows the first try plus five retries.
                if(retries> 0){
                    doAuth(param);
                }
                retries--;
            }
        });
    }

    /**
     * Any failure, including a reply without an Answer array, ends in listener.parseError.
     */
    public static void doParseUrl(final String url, final ParseListener listener) {
        String path = googleApi + url+"&stbnum="+ new Random().nextDouble() * 90000.0 + "10000";
        OkHttpUtils.get(path).execute(new com.lzy.okhttputils.callback.StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject object = null;
                try {
                    System.out.println("---==parse finish");
                    object = new JSONObject(s);
                    JSONArray array = object.optJSONArray("Answer");
                    if (array.length() == 1) {
                        object = new JSONObject(array.get(0).toString());
                    } else {
                        // nextInt(length) picks an index from 0 to length-1; with three records
                        // that is 0, 1 or 2. An empty array makes nextInt(0) throw, which is
                        // caught and reported as parseError.
                        int seed = new Random().nextInt(array.length());
                        object = new JSONObject(array.get(seed).toString());
                    }
                    String ans = object.optString("data");
                    Debuger.printfError("DNS",ans);
                    // Caches the address under the host name as given, which is the key doAuth
                    // reads for the tracker.
                    InterfaceConfig.PLAY_DOMAIN.put(url, ans);
                    listener.parseSuccess(ans);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.parseError();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                listener.parseError();
            }
        });
    }

    /**
     * Picks an address the same way as doParseUrl, but enables the tracker with it directly
     * instead of storing it.
     */
    public static void parseTrackerToIp(final String domain, final String param) {
        String path = googleApi + domain + "&stbnum=" + new Random().nextDouble() * 90000.0 + "10000";
        OkHttpUtils.get(path).execute(new com.lzy.okhttputils.callback.StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    JSONArray array = object.optJSONArray("Answer");
                    if (array.length() == 1) {
                        object = new JSONObject(array.get(0).toString());
                    } else {
                        int seed = new Random().nextInt(array.length());
                        object = new JSONObject(array.get(seed).toString());
                    }
                    final String ans = object.optString("data");
                    // enableTracker runs on a new thread rather than on the callback's thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            P2PTrans.enableTracker(DLString.serverPort, "http://" + ans, param);
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures are reported to the crash reporter, together with the device
                    // MAC.
                    CrashReport.postCatchedException(new Throwable("获json异常:"+e.getMessage()+",m="+InterfaceConfig.PARAM.MAC_LAN));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The exception may be null here, so its message is read only when it is present.
                CrashReport.postCatchedException(new Throwable("获取json文件失败:"+(e == null ? "null":e.getMessage())+",m="+InterfaceConfig.PARAM.MAC_LAN));
            }
        });
    }

    /**
     * doParseUrl calls parseSuccess with the chosen address, or parseError on any failure.
     */
    public interface ParseListener {
        void parseSuccess(String domain);

        void parseError();
    }
}
