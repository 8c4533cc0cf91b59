/*
 * Work starts in the constructor, so creating the object is enough. The POST callback either
 * stores and opens fresh data or falls back to the stored copy. Every screen start and toast is
 * posted to the main looper, because the callbacks may run on another thread. The home screen
 * receives, in the "list_guide" extra, exactly the JSON text that was stored.
 */
package com.calvemex.android.moonplayer.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvemex.android.newhome.NewHomeDynaApiActivity;
import com.calvemex.android.newhome.NewHomeStarActivity;
import com.calvemex.android.newhome.model.FirstTitleBean;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.OkHttpTools;
import com.veldavia.http.Parameter;
import com.veldavia.http.util.SPUtils;

/**
 * Fetches the home screen's first-level list, keeps it in the preferences under the key the
 * launch screen uses ("home_first_list"), and opens the home screen of this package with it.
 * When the request fails, the list kept from an earlier run is used; a starting activity is
 * finished once the home screen is opened.
 */
public class ListCacheService {

    private static final String SAVE_KEY = "home_first_list";

    private final Context mContext;
    /**
     * Bound to the main looper, so posts run on the UI thread whichever thread builds this object.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public ListCacheService(Context context) {
        mContext = context;
        loadList();
    }

    private void loadList() {
        OkHttpTools.doPost(InterfaceConfig.HOST_MAIN, InterfaceConfig.INTERFACE_API.FIRST_TITLE_API,
                Parameter.getFirstTitleParameter(), String.valueOf(System.currentTimeMillis()),
                new OkHttpTools.HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            FirstTitleBean bean = new Gson().fromJson(json, FirstTitleBean.class);
                            // Only a parsed reply with code 0 and a data list is stored; anything
                            // else leaves the previously stored copy untouched.
                            if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                                SPUtils.put(mContext, SAVE_KEY, json);
                                openHome(json);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached on a bad or refused reply and after a parse exception. Passing
                        // null means no toast is shown if nothing is stored.
                        openCachedList(null);
                    }

                    @Override
                    public void onFailure(String e) {
                        openCachedList(e);
                    }
                });
    }

    private void openCachedList(String error) {
        // Defaults to "" when nothing has ever been stored; the cast assumes the key always holds
        // a string.
        String json = (String) SPUtils.get(mContext, SAVE_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            openHome(json);
        } else if (error != null) {
            mMainHandler.post(() -> ToastUtils.show(error));
        }
    }

    private void openHome(String json) {
        mMainHandler.post(() -> {
            String pkName = mContext.getPackageName();
            Intent intent;
            // The three listed packages open NewHomeDynaApiActivity; every other package opens
            // NewHomeStarActivity.
            if (pkName.equals("com.yby.vod.v6.venus")
                    || pkName.equals("com.yby.vod.v6.chaoneng")
                    || pkName.equals("com.yby.vod.v6.shark")) {
                intent = new Intent(mContext, NewHomeDynaApiActivity.class);
            } else {
                intent = new Intent(mContext, NewHomeStarActivity.class);
            }
            intent.putExtra("list_guide", json);
            // startActivity from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK,
            // or it throws.
            if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            // The launching activity is finished after the start, so back does not return to it.
            if (mContext instanceof Activity) ((Activity) mContext).finish();
        });
    }
}
