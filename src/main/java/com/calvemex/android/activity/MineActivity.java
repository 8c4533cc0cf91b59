/*
 * A menu screen with three focusable tiles: diagnosis opens the disclaimer with its bottom area
 * hidden and closes this screen, the speed-test tile loads and shows a service image, and settings
 * opens SettingActivity. In onCreate the image URL and Glide options are chosen by package name
 * and then passed through StringUtil.getDomainUrl. When launched with evai_server=true, the image
 * is shown at once. Each tile grows by 10% when it gains focus and shrinks back when it loses it.
 */
package com.calvemex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.ev3.vod.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalsator.android.iptv.util.StringUtil;

public class MineActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private FrameLayout layoutDis, layoutCus, framelayout_setting;
    private ImageView imageView;
    /**
     * Default image address; onCreate may replace it and then always rewrites it through
     * getDomainUrl.
     */
    String imgUrl = "http://cs.service-a.example/qr6/qr6_3.png";
    /**
     * Memory and disk caching are both off, so every load fetches the image again; the placeholder
     * and error drawables are the same, so a failed load looks like one still loading.
     */
    private RequestOptions mOptions = new RequestOptions()
            .placeholder(R.drawable.img_customer_service)
            .error(R.drawable.img_customer_service)
            .fitCenter()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mine_activity);
        layoutDis = findViewById(R.id.framelayout_diagnosis);
        layoutCus = findViewById(R.id.framelayout_speedtest);
        framelayout_setting = findViewById(R.id.framelayout_setting);
        imageView = findViewById(R.id.service);
        layoutCus.setOnClickListener(this);
        layoutDis.setOnClickListener(this);
        framelayout_setting.setOnClickListener(this);
        layoutCus.setOnFocusChangeListener(this);
        layoutDis.setOnFocusChangeListener(this);
        framelayout_setting.setOnFocusChangeListener(this);

        // For this package both the URL and the options, which have different placeholder and
        // error drawables, are swapped before the getDomainUrl call, so the replacement URL is
        // rewritten as well.
        if (this.getApplicationContext().getPackageName().equals("com.android.ev3.jia.vod.super")) {
            imgUrl = "http://ads.service-b.example/ad/227.jpg";
            mOptions = new RequestOptions()
                    .placeholder(R.drawable.fami_online)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.exit_qrcode_f)
                    .fitCenter();
        }
        // The image host is a logical name: it is fetched from its address in the domain config.
        imgUrl = StringUtil.getDomainUrl(imgUrl);
        Intent intent = this.getIntent();
        // evai_server defaults to false, so the image stays hidden unless the caller sets it; a
        // null intent also leaves it hidden.
        if (intent != null && intent.getBooleanExtra("evai_server", false)) {
            Glide.with(this.getBaseContext())
                    .load(imgUrl)
                    .apply(mOptions)
                    .into(imageView);
            // The view is made visible right after the request starts, so the placeholder shows
            // until the image arrives.
            imageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.framelayout_diagnosis:
                Intent intent = new Intent(this.getBaseContext(), DisclaimerActivity.class);
                // The disclaimer is started without asking for a result, so the result it sets is
                // not delivered here; finishing right away means returning from it does not come
                // back to this screen.
                intent.putExtra("isShow", false);
                startActivity(intent);
                MineActivity.this.finish();
                break;
            case R.id.framelayout_speedtest:
                // Each click starts a new request for the same URL; with caching off it downloads
                // the image again.
                Glide.with(this.getBaseContext())
                        .load(imgUrl)
                        .apply(mOptions)
                        .into(imageView);
                imageView.setVisibility(View.VISIBLE);
                break;
            case R.id.framelayout_setting:
                startActivity(new Intent(this.getBaseContext(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining and losing focus run mirror-image animations, so a tile is enlarged only while
        // it has focus.
        if (hasFocus)
            setViewZoomIn(v);
        else
            setViewZoomOut(v);
    }

    private void setViewZoomIn(View v) {
        // Scales from 1.0 to 1.1 about the view's centre (pivots 0.5 relative to itself) over 350
        // ms; fillAfter on both the animation and the set keeps the view at 1.1 after it ends.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f,
                1.1f,
                1.0f,
                1.1f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(350);
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        // Clearing first stops a zoom that is still running, so a quick focus change starts this
        // animation from its own start value instead of stacking.
        v.clearAnimation();
        v.startAnimation(animationSet);
    }

    private void setViewZoomOut(View v) {
        // Runs from 1.1 back to 1.0, which starts where the filled-after zoom-in left the view.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.1f,
                1.0f,
                1.1f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(350);
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        v.clearAnimation();
        v.startAnimation(animationSet);
    }


}
