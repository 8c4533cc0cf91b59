/*
 * Stand-in for com.hjq.toast.ToastUtils (ToastUtils by getActivity/hjq), which no registry serves:
 * shows a real android Toast drawn with the configured style, from any thread (posted to the main
 * thread), replacing the one still on screen. Empty text shows nothing.
 */
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.BaseToastStyle;

public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application sApplication;
    private static BaseToastStyle sStyle;
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
        if (sStyle == null) {
            sStyle = new BaseToastStyle(application);
        }
    }

    public static void initStyle(BaseToastStyle style) {
        sStyle = style;
    }

    /**
     * A resource id that is not defined throws Resources.NotFoundException in this stub, unlike
     * ToastUtils, which catches it and shows the id's number as text.
     */
    public static void show(int id) {
        show(sApplication.getResources().getText(id));
    }

    public static void show(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            HANDLER.post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        if (sToast != null) {
            sToast.cancel();
        }
        TextView view = new TextView(sApplication);
        GradientDrawable background = new GradientDrawable();
        background.setColor(sStyle.getBackgroundColor());
        background.setCornerRadius(sStyle.getCornerRadius());
        view.setBackground(background);
        view.setTextColor(sStyle.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sStyle.getTextSize());
        view.setPaddingRelative(sStyle.getPaddingStart(), sStyle.getPaddingTop(),
                sStyle.getPaddingStart(), sStyle.getPaddingTop());
        view.setText(text);
        Toast toast = Toast.makeText(sApplication, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(sStyle.getGravity(), 0, sStyle.getYOffset());
        toast.show();
        sToast = toast;
    }
}
