/*
 * Error cover for the player. Failures come in two ways, onErrorEvent and the provider's data
 * error, and both lead to setErrorState(true). Timer updates keep mCurrPosition current, so retry
 * can resume from there. setErrorState alone changes visibility, focus and the "error_show" group
 * value, and it sends -111 when shown. New data or a rendered picture clears the state.
 */
package com.calvemex.android.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.ev3.vod.R;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.touch.OnKeyEventListener;

/**
 * Shown when playback fails: a decoder error, or a data provider that found nothing to play. It
 * tells the activity (event -111, which stops the player), marks "error_show" in the group so the
 * controller leaves the keys alone, and offers a retry from the last position played. While it is
 * shown in full screen, OK presses retry wherever the focus is.
 */
public class ErrorCover extends BaseCover implements OnKeyEventListener {

    @BindView(R.id.tv_error_info)
    TextView mInfo;
    @BindView(R.id.tv_retry)
    TextView mRetry;

    private Unbinder unbinder;
    private boolean mErrorShow;
    /**
     * Milliseconds from the last timer update; stays 0 if no update came before the error.
     */
    private int mCurrPosition;

    public ErrorCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_error_cover, null);
    }

    @Override
    public int getCoverLevel() {
        // The high band puts it over every medium cover: loading, close and completion.
        return levelHigh(0);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        unbinder = ButterKnife.bind(this, getView());
        // Starts hidden with "error_show" false on each bind; hiding sends no -111.
        setErrorState(false);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_retry)
    public void onViewClick(View view) {
        // Only tv_retry is bound to this handler, so the check always passes.
        if (view.getId() == R.id.tv_retry) {
            setErrorState(false);
            // Bundle taken from the library's pool. For example, a last timer update of 83000 ms
            // asks for a retry from 83000 ms.
            Bundle bundle = BundlePool.obtain();
            bundle.putInt(EventKey.INT_DATA, mCurrPosition);
            requestRetry(bundle);
        }
    }

    private void setErrorState(boolean show) {
        mErrorShow = show;
        // Read before hiding, since a GONE view no longer has focus.
        boolean hadFocus = getView().hasFocus();
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
        // The focus held by the hidden button goes back to the player, which takes the keys.
        if (!show && hadFocus) {
            ViewParent parent = getView().getParent();
            while (parent instanceof View && !((View) parent).isFocusable()) parent = parent.getParent();
            if (parent instanceof View) ((View) parent).requestFocus();
        }
        getGroupValue().putBoolean("error_show", show);
        if (show) {
            // -111 is sent only when showing, after the flag and group value are set, so receivers
            // of the event already see "error_show" as true.
            notifyReceiverEvent(-111, null);
            mRetry.requestFocus();
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // a new source or a picture on screen ends the error state
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
            case OnPlayerEventListener.PLAYER_EVENT_ON_PROVIDER_DATA_START:
            case OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START:
                if (mErrorShow) setErrorState(false);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE:
                // INT_ARG1 holds the current position; a null bundle leaves the last value.
                if (bundle != null) mCurrPosition = bundle.getInt(EventKey.INT_ARG1);
                break;
            // the data provider found nothing playable
            case OnPlayerEventListener.PLAYER_EVENT_ON_PROVIDER_DATA_ERROR:
                // The guard makes sure -111 and the focus move happen once per failure, even if
                // more errors follow.
                if (!mErrorShow) setErrorState(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Every error code is handled the same way; the code and bundle are not read.
        if (!mErrorShow) setErrorState(true);
    }

    @Override
    public boolean onKeyDownInCover(int keyCode, KeyEvent event) {
        // The down press is swallowed so the matching up press reaches this cover and not the
        // controller.
        return mErrorShow && isOkKey(keyCode);
    }

    @Override
    public boolean onKeyUpInCover(int keyCode, KeyEvent event) {
        if (!mErrorShow || !isOkKey(keyCode)) return false;
        // Runs the bound click handler, hiding the view and requesting the retry.
        mRetry.performClick();
        return true;
    }

    private static boolean isOkKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }
}
