/*
 * Builds one Glide request per call, bound to the given context's lifecycle. The same drawable id
 * serves as both the loading image and the error image.
 */
package com.calvemex.android.iptv.arb.film;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a picture from a URL into an ImageView, showing the placeholder while it loads and when
 * it fails.
 */
public class ImageUtil {

    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
