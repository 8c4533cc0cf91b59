/*
 * Binds a CloseCover to its layout. The constructor finds the close icon under source, stores it
 * in target.mCloseIcon and sends its debounced clicks to target.onViewClick. unbind undoes both
 * steps, and only the first call succeeds.
 */
package com.calvemex.android.player.cover;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ev3.vod.R;

public class CloseCover_ViewBinding implements Unbinder {
    private CloseCover target;

    /**
     * Kept so unbind can remove the click listener without reading back the cover's field.
     */
    private View closeIconView;

    @UiThread
    public CloseCover_ViewBinding(final CloseCover target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception raised when R.id.iv_close is
        // missing or not found under source.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'mCloseIcon' and method 'onViewClick'");
        target.mCloseIcon = Utils.castView(view, R.id.iv_close, "field 'mCloseIcon'", ImageView.class);
        closeIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CloseCover target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCloseIcon = null;

        // Clearing the listener drops the anonymous listener that captures target, so the icon no
        // longer keeps the cover reachable.
        closeIconView.setOnClickListener(null);
        closeIconView = null;
    }
}
