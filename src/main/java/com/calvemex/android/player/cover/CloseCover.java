/*
 * Cover holding one close icon: ButterKnife binds the icon when the cover joins a receiver group
 * and releases it when the cover leaves. A click sends event -101 to the other receivers and the
 * host. Player, error and receiver events are all ignored.
 */
package com.calvemex.android.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.ev3.vod.R;
import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * A close icon over the video; a click asks the host to close the player (event -101).
 */
public class CloseCover extends BaseCover {

    @BindView(R.id.iv_close)
    ImageView mCloseIcon;

    private Unbinder unbinder;

    public CloseCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_close_cover, null);
    }

    @Override
    public int getCoverLevel() {
        // Within the medium band this ranks between the loading cover's 1 and the completion
        // cover's 20.
        return levelMedium(10);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // Binding needs getView(), so it comes after the base class has attached the cover; the
        // click handler is wired by the same call.
        unbinder = ButterKnife.bind(this, getView());
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        // Releases the view references taken at bind time, so the cover can be bound again later.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_close)
    public void onViewClick(View view) {
        // The bundle is null, so receivers must not expect any data with this event.
        notifyReceiverEvent(-101, null);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }
}
