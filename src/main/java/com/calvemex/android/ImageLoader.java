package com.calvemex.android;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    /**
     * Loads an image into the view, falling back to plain http on API 19 and below.
     */
    public static void LoadImage(Context context, String url, ImageView imageView, RequestOptions options) {
        // Only API 19 and below get the http URL; there a null url throws, because startsWith runs
        // once the version check passes.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && url.startsWith("https")) {
            url = url.replace("https", "http");
        }
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

}
