/*
 * Looks up an ErrorCover's info and retry text views in a source view and sends debounced clicks
 * on the retry view to the cover's onViewClick. unbind clears those references and the listener,
 * and it can run only once.
 */
package com.calvemex.android.player.cover;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ev3.vod.R;

public class ErrorCover_ViewBinding implements Unbinder {
  private ErrorCover target;

  private View retryView;

  @UiThread
  public ErrorCover_ViewBinding(ErrorCover target, View source) {
    this.target = target;

    View view;
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.tv_error_info, "field 'mInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mRetry' and method 'onViewClick'");
    target.mRetry = Utils.castView(view, R.id.tv_retry, "field 'mRetry'", TextView.class);
    // The retry view is kept here so unbind can still remove its click listener after the cover's
    // fields are nulled.
    retryView = view;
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
    ErrorCover target = this.target;
    // After the first unbind the target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfo = null;
    target.mRetry = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
