/*
 * Stand-in for me.bzcoder.easyglide.http.OkHttpUrlLoader (EasyGlide by bzcoder), which no registry
 * serves: its Factory hands on to the OkHttpUrlLoader.Factory of glide's okhttp3-integration, so
 * Glide loads GlideUrls through the given OkHttpClient.
 */
package me.bzcoder.easyglide.http;

import okhttp3.OkHttpClient;

public class OkHttpUrlLoader {

    public static class Factory extends com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory {
        public Factory(OkHttpClient client) {
            super(client);
        }
    }
}
