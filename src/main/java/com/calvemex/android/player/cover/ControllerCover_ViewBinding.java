/*
 * Binds a ControllerCover to its player-controller layout. The constructor looks up about twenty
 * required views under source and writes them into the cover's fields. Six of those views (back
 * icon, play-state icon, foward_next, foward_previous, pause_big and playerMenu) get debounced
 * click listeners that all call target.onViewClick. unbind must run on the same instance after
 * construction. It nulls every field it set and detaches the six listeners, and a second call
 * throws.
 */
package com.calvemex.android.player.cover;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ev3.vod.R;
import com.raltezo.subtitle.widget.SimpleSubtitleView;
import com.ev.player.view.SetUpSubTitleView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class ControllerCover_ViewBinding implements Unbinder {
    private ControllerCover target;

    /**
     * These six fields mirror the views that received listeners, so unbind can detach them
     * independently of the cover's own fields.
     */
    private View backIconView;
    private View stateIconView;
    private View forwardNextView;
    private View forwardPreviousView;
    private View pauseBigView;
    private View playerMenuView;

    @UiThread
    public ControllerCover_ViewBinding(final ControllerCover target, View source) {
        this.target = target;

        View view;
        // Both containers are bound as plain View, so no cast is done and any view type with these
        // ids is accepted.
        target.mTopContainer = Utils.findRequiredView(source, R.id.cover_player_controller_top_container, "field 'mTopContainer'");
        target.mBottomContainer = Utils.findRequiredView(source, R.id.cover_player_controller_bottom_container, "field 'mBottomContainer'");
        view = Utils.findRequiredView(source, R.id.cover_player_controller_image_view_back_icon, "field 'mBackIcon' and method 'onViewClick'");
        target.mBackIcon = Utils.castView(view, R.id.cover_player_controller_image_view_back_icon, "field 'mBackIcon'", ImageView.class);
        backIconView = view;
        // DebouncingOnClickListener drops a click that arrives before its re-enable step, which is
        // posted to the main thread, has run. A double tap therefore reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed through unchanged, and all six listeners call this
                // same method, so onViewClick must tell the sources apart from that argument.
                target.onViewClick(clickedView);
            }
        });
        // findRequiredViewAsType combines the lookup and the cast. A missing id or a view of
        // another class throws IllegalStateException, and the quoted field name appears in the
        // message.
        target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_text_view_video_title, "field 'mTopTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cover_player_controller_image_view_play_state, "field 'mStateIcon' and method 'onViewClick'");
        target.mStateIcon = Utils.castView(view, R.id.cover_player_controller_image_view_play_state, "field 'mStateIcon'", ImageView.class);
        stateIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.mCurrTime = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_text_view_curr_time, "field 'mCurrTime'", TextView.class);
        target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_text_view_total_time, "field 'mTotalTime'", TextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_seek_bar, "field 'mSeekBar'", SeekBar.class);
        // Both seek bars are required, so a layout that lacks R.id.cover_bottom_seek_bar fails
        // here even though mSeekBar was already bound.
        target.mBottomSeekBar = Utils.findRequiredViewAsType(source, R.id.cover_bottom_seek_bar, "field 'mBottomSeekBar'", SeekBar.class);
        // SimpleSubtitleView, SetUpSubTitleView and TvRecyclerView come from outside libraries, so
        // the layout must declare views of exactly these classes or subclasses for the cast to
        // succeed.
        target.subtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle_view, "field 'subtitleView'", SimpleSubtitleView.class);
        target.setUpSubTitle = Utils.findRequiredViewAsType(source, R.id.setUpSubTitle, "field 'setUpSubTitle'", SetUpSubTitleView.class);
        target.menuList = Utils.findRequiredViewAsType(source, R.id.menuList, "field 'menuList'", TvRecyclerView.class);
        target.featuresList = Utils.findRequiredViewAsType(source, R.id.featuresList, "field 'featuresList'", TvRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.foward_next, "field 'foward_next' and method 'onViewClick'");
        target.foward_next = Utils.castView(view, R.id.foward_next, "field 'foward_next'", ImageButton.class);
        forwardNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.foward_previous, "field 'foward_previous' and method 'onViewClick'");
        target.foward_previous = Utils.castView(view, R.id.foward_previous, "field 'foward_previous'", ImageButton.class);
        forwardPreviousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.pause_big, "field 'pause_big' and method 'onViewClick'");
        target.pause_big = Utils.castView(view, R.id.pause_big, "field 'pause_big'", ImageView.class);
        pauseBigView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.menuContainer = Utils.findRequiredView(source, R.id.cover_player_controller_menu_container, "field 'menuContainer'");
        target.layout_scale_tip = Utils.findRequiredView(source, R.id.layout_scale_tip, "field 'layout_scale_tip'");
        view = Utils.findRequiredView(source, R.id.playerMenu, "field 'playerMenu' and method 'onViewClick'");
        target.playerMenu = Utils.castView(view, R.id.playerMenu, "field 'playerMenu'", ImageButton.class);
        playerMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        // If any lookup above throws, construction stops partway. The fields and listeners set
        // before that point stay assigned, and no binding object is returned to unbind them.
        target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ControllerCover target = this.target;
        // Nulling this.target before clearing the fields makes a repeated unbind fail at this
        // check instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The twenty assignments mirror the constructor, so a field added there must also be
        // cleared here or the cover keeps holding that view.
        target.mTopContainer = null;
        target.mBottomContainer = null;
        target.mBackIcon = null;
        target.mTopTitle = null;
        target.mStateIcon = null;
        target.mCurrTime = null;
        target.mTotalTime = null;
        target.mSeekBar = null;
        target.mBottomSeekBar = null;
        target.subtitleView = null;
        target.setUpSubTitle = null;
        target.menuList = null;
        target.featuresList = null;
        target.foward_next = null;
        target.foward_previous = null;
        target.pause_big = null;
        target.menuContainer = null;
        target.layout_scale_tip = null;
        target.playerMenu = null;
        target.mask = null;

        // Each anonymous listener captures target. Removing it and then dropping the stored view
        // keeps these views from holding the cover after unbinding.
        backIconView.setOnClickListener(null);
        backIconView = null;
        stateIconView.setOnClickListener(null);
        stateIconView = null;
        forwardNextView.setOnClickListener(null);
        forwardNextView = null;
        forwardPreviousView.setOnClickListener(null);
        forwardPreviousView = null;
        pauseBigView.setOnClickListener(null);
        pauseBigView = null;
        playerMenuView.setOnClickListener(null);
        playerMenuView = null;
    }
}
