package com.ev.player.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.raltezo.subtitle.widget.SimpleSubtitleView;

import java.util.Locale;

/**
 * The subtitle settings panel of the player menu: it moves the subtitles of the player's
 * SimpleSubtitleView (id subtitle_view) earlier or later against the picture, half a second per
 * left or right key, to fix a subtitle file that is out of step.
 */
public class SetUpSubTitleView extends LinearLayout {

    private static final long STEP_MS = 500;

    private final TextView mDelayView;

    public SetUpSubTitleView(Context context) {
        this(context, null);
    }

    public SetUpSubTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetUpSubTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (getBackground() == null) setBackgroundColor(Color.parseColor("#CC000000"));

        TextView title = new TextView(context);
        title.setText(R.string.action_settings);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mDelayView = new TextView(context);
        mDelayView.setTextColor(Color.parseColor("#FFD0A84D"));
        mDelayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        mDelayView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        addView(mDelayView, params);
        showDelay(0);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            SimpleSubtitleView subtitleView = findSubtitleView();
            showDelay(subtitleView == null ? 0 : subtitleView.getDelay());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            SimpleSubtitleView subtitleView = findSubtitleView();
            if (subtitleView != null) {
                long delay = subtitleView.getDelay() + (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? STEP_MS : -STEP_MS);
                subtitleView.setDelay(delay);
                showDelay(delay);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDelay(long delayMs) {
        mDelayView.setText(String.format(Locale.US, "\u25C0  %+.1fs  \u25B6", delayMs / 1000f));
    }

    /**
     * The subtitle view is a sibling in the controller layout: each parent up the tree is searched
     * until it turns up.
     */
    private SimpleSubtitleView findSubtitleView() {
        ViewParent parent = getParent();
        while (parent instanceof View) {
            View found = ((View) parent).findViewById(R.id.subtitle_view);
            if (found instanceof SimpleSubtitleView) return (SimpleSubtitleView) found;
            parent = parent.getParent();
        }
        return null;
    }
}
