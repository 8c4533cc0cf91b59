/*
 * Toast style for a large screen: 40sp white text on a mostly opaque grey box with 5dp corners,
 * shown bottom-centre 100dp up, with dp and sp converted by the base class helpers.
 */
package cn.tordarel.utils.common;

import android.content.Context;
import android.view.Gravity;

import com.hjq.toast.style.BaseToastStyle;

public class ToastTVStyle extends BaseToastStyle {

    public ToastTVStyle(Context context) {
        super(context);
    }

    @Override
    public int getYOffset() {
        return dp2px(100);
    }

    @Override
    public int getCornerRadius() {
        return dp2px(5);
    }

    @Override
    public float getTextSize() {
        return sp2px(40);
    }

    @Override
    public int getPaddingStart() {
        return dp2px(16);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(10);
    }

    @Override
    public int getBackgroundColor() {
        // ARGB with alpha 0xEE, about 93% opaque.
        return 0xEE575757;
    }


    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }
}
