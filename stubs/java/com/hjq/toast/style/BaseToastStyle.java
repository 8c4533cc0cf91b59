/*
 * Stand-in for com.hjq.toast.style.BaseToastStyle (ToastUtils by getActivity/hjq): the look of the
 * toast, overridden by the app's ToastTVStyle. Sizes are pixels.
 */
package com.hjq.toast.style;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

public class BaseToastStyle {

    private final Context mContext;

    public BaseToastStyle(Context context) {
        mContext = context;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getYOffset() {
        return 0;
    }

    public int getCornerRadius() {
        return dp2px(4);
    }

    public int getBackgroundColor() {
        return 0x88000000;
    }

    public int getTextColor() {
        return 0xEEFFFFFF;
    }

    public float getTextSize() {
        return sp2px(14);
    }

    public int getPaddingStart() {
        return dp2px(24);
    }

    public int getPaddingTop() {
        return dp2px(16);
    }

    protected int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }

    protected int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, mContext.getResources().getDisplayMetrics());
    }
}
