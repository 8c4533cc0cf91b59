/*
 * Builds and shows title-less dialogs with transparent window backgrounds from an inflated layout.
 * A Builder collects the layout, cancelability, per-id click listeners and a key listener.
 * setContentView has to come before setOnClickListener and create, since both look at the inflated
 * view. create makes the dialog and remembers it, and show, dismiss and isShowing all act on that
 * remembered dialog.
 */
package com.calvemex.android.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain dialog built by a Builder: the content view comes from a layout, clicks on views of
 * that layout go to listeners registered by view id (each id may have several, called in the
 * order they were added), and keys go to an OnKeyListener first.
 */
public class BaseDialog extends Dialog {

    public interface OnClickListener {
        void onClick(BaseDialog dialog, View view);
    }

    public interface OnKeyListener {
        boolean onKey(BaseDialog dialog, KeyEvent event);
    }

    public BaseDialog(Context context) {
        super(context);
        // Android requires window features to be requested before content is set, so this is done
        // here, ahead of create's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * B is the concrete builder type, so a subclass's setters keep returning the subclass for
     * chaining; the casts to B rely on that.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        protected final Activity mActivity;
        private View mContentView;
        private boolean mCancelable = true;
        private final SparseArray<List<OnClickListener>> mClickArray = new SparseArray<>();
        private OnKeyListener mOnKeyListener;
        /**
         * Null until create runs; click and key handlers read it when they fire, not when they are
         * registered.
         */
        private BaseDialog mDialog;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public B setContentView(int layoutId) {
            // Inflated against a parent so the layout keeps its own width and height.
            mContentView = LayoutInflater.from(mActivity).inflate(layoutId, new FrameLayout(mActivity), false);
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        public B setOnClickListener(int viewId, OnClickListener listener) {
            List<OnClickListener> listeners = mClickArray.get(viewId);
            if (listeners == null) {
                listeners = new ArrayList<>();
                mClickArray.put(viewId, listeners);
            }
            listeners.add(listener);
            // Each call replaces the view's single click handler with one that runs the whole
            // list, so every listener for this id still runs. Without a prior setContentView the
            // view is null and nothing is attached.
            View view = findViewById(viewId);
            if (view != null) {
                final List<OnClickListener> all = listeners;
                view.setOnClickListener(v -> {
                    // Iterates over a copy so a listener that adds another one for the same id
                    // does not break the loop.
                    for (OnClickListener l : new ArrayList<>(all)) {
                        l.onClick(mDialog, v);
                    }
                });
            }
            return (B) this;
        }

        public B setOnKeyListener(OnKeyListener listener) {
            mOnKeyListener = listener;
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            return mContentView == null ? null : (V) mContentView.findViewById(id);
        }

        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(mActivity);
            // Passing the inflated layout params keeps the layout's own size; create needs
            // setContentView to have been called first.
            dialog.setContentView(mContentView, mContentView.getLayoutParams());
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if (mOnKeyListener != null) {
                // The key code is dropped because the KeyEvent already carries it; the listener's
                // return value decides whether the key is consumed.
                dialog.setOnKeyListener((d, keyCode, event) -> mOnKeyListener.onKey(mDialog, event));
            }
            mDialog = dialog;
            return dialog;
        }

        public BaseDialog show() {
            // Creates once, then reuses the same dialog on later calls.
            if (mDialog == null) create();
            mDialog.show();
            return mDialog;
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public Activity getActivity() {
            return mActivity;
        }
    }
}
