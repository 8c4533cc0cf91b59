/*
 * Binds a list of recommended videos and handles focus, tap and long press for each tile. Binding
 * splits a two-part name across two title views, loads the poster, and sets quality, score,
 * audio-track, subtitle and update badges. Focus enlarges the tile and records it as mPosition.
 * Focus changes on the first five positions also call onCallBack. A tap opens the player and
 * finishes the host activity. A long press stores the video as a favourite when its id is not
 * already stored. Binding the last item calls onLoadMore.
 */
package com.calvemex.android.newhome.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ev3.vod.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ev.player.model.VodProgram;
import com.kk.taurus.playerbase.entity.VodBean;
import com.calvemex.android.player.BaseVideoViewActivity;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    /**
     * An Activity, not just a Context, because the tap handler calls finish on it.
     */
    private Activity mContext;
    private List<VodBean.DataBean> mList;

    private CallBackListener mListener;

    /**
     * Index of the most recent focused tile; -1 until any tile gains focus, and it is not cleared
     * when focus leaves.
     */
    private int mPosition = -1;
    /**
     * skipMemoryCache makes every bind load the poster again instead of taking it from Glide's
     * memory cache.
     */
    private RequestOptions mOptions;
    /**
     * Width in pixels given to each holder's recommendlayout when the holder is created.
     */
    private int itemW;

    /**
     * itemWidth is applied as the width of recommendlayout in every holder.
     */
    public RecommendAdapter(Activity context, List<VodBean.DataBean> list, CallBackListener callBackListener, int itemWidth) {
        this.mContext = context;
        this.mList = list;
        this.mListener = callBackListener;
        this.itemW = itemWidth;
        mOptions = new RequestOptions().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading)
                .fitCenter()
                .skipMemoryCache(true);

    }

    public int getPosition() {
        return mPosition;
    }

    @NonNull
    @Override
    public RecommendAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_six_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendAdapter.ViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        VodBean.DataBean dataBean = mList.get(pos);
        String name = dataBean.getName();
        try {
            // The name is expected as "first&second", e.g. "Abc&Xyz" shows "Abc" and "Xyz". A part
            // shorter than 2 chars is not shown, so that view is cleared. A null name throws and is
            // handled by the catch.
            String[] split = name.split("&");
            // split drops trailing empty parts. For example, "Abc&" gives one part, so both views
            // show the whole name, while "A&Xyz" blanks the first view and shows "Xyz" in the
            // second.
            if (split != null && split.length >= 2) {
                if (split[0].length() >= 2) {
                    holder.vMovieName.setText(split[0]);
                } else {
                    holder.vMovieName.setText("");
                }
                if (split[1].length() >= 2) {
                    holder.vMovieNameZh.setText(split[1]);
                } else {
                    holder.vMovieNameZh.setText("");
                }
            } else {
                holder.vMovieName.setText(dataBean.getName());
                holder.vMovieNameZh.setText(dataBean.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.vMovieNameZh.setText(dataBean.getName());
            holder.vMovieName.setText(dataBean.getName());
        }

        Glide.with(mContext).load(dataBean.getIconUrl()).apply(mOptions).into(holder.vBigImg);

        // The quality is turned into its string form for the switch. For example, a quality of 2
        // becomes "2" and shows the Blu-ray badge.
        setQuality(holder.vRightTop, dataBean.getQuality() + "");

        if (!TextUtils.isEmpty(dataBean.getGrade())) {
            holder.vScore.setText(dataBean.getGrade());
            holder.vScore.setVisibility(View.VISIBLE);
        } else {
            holder.vScore.setVisibility(View.GONE);
        }

        //  getIsmultitrack	是否多音轨：0：否，1：是
        String track = dataBean.getIsmultitrack();
        // Only the exact string "1" shows the audio-track marker; null and every other value hide
        // it.
        holder.vVoice.setVisibility("1".equals(track) ? View.VISIBLE : View.GONE);
        //  getSubtitleids	字幕ID列表
        holder.vSubtitle.setVisibility(TextUtils.isEmpty(dataBean.getSubtitleids()) ? View.GONE : View.VISIBLE);

        // The update-status label shows only when the status text is non-empty.
        if (TextUtils.isEmpty(dataBean.getUpdatestatus())) {
            holder.vUpdateStatue.setVisibility(View.GONE);
        } else {
            holder.vUpdateStatue.setText(dataBean.getUpdatestatus());
            holder.vUpdateStatue.setVisibility(View.VISIBLE);
        }

        // Each bind replaces the previous focus listener, so the captured pos and dataBean always
        // belong to the latest bind.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // Runs on focus gain and on focus loss alike, but only for positions 0 to 4.
            if (mListener != null && pos <= 4) {
                mListener.onCallBack();
            }
            if (hasFocus) {
                mPosition = pos;
                v.setBackgroundResource(R.drawable.item_white_boader_line);
                holder.vMovieNameZh.setBackgroundColor(mContext.getResources().getColor(com.yc.netlib.R.color.white));
                holder.vMovieName.setBackgroundColor(mContext.getResources().getColor(com.yc.netlib.R.color.white));
                holder.vMovieNameZh.setTextColor(Color.parseColor("#000000"));
                holder.vMovieName.setTextColor(Color.parseColor("#888888"));

                // These are the same two views as the holder's title fields. Setting them selected
                // lets marquee-ellipsized text scroll while the tile has focus.
                TextView vTitle = v.findViewById(R.id.tv_mv_title);
                TextView vTitleZh = v.findViewById(R.id.tv_mv_title_zh);

                if (vTitle != null) {
                    vTitle.setSelected(true);
                    vTitleZh.setSelected(true);
                }
                // Scales the tile to 1.15 and lifts it by translationZ 1 so it draws above its
                // neighbours.
                ViewCompat.animate(v).scaleX(1f * 1.15f).scaleY(1f * 1.15f).translationZ(1).start();
            } else {
                v.setBackgroundResource(R.drawable.boader_no);
                TextView vTitle = v.findViewById(R.id.tv_mv_title);
                TextView vTitleZh = v.findViewById(R.id.tv_mv_title_zh);
                holder.vMovieNameZh.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                holder.vMovieName.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                holder.vMovieNameZh.setTextColor(Color.parseColor("#FFFFFF"));
                holder.vMovieName.setTextColor(Color.parseColor("#FFFFFF"));
                if (vTitle != null) {
                    vTitle.setSelected(false);
                    vTitleZh.setSelected(false);
                }

                // Scale returns to 1, while translationZ stays at 1.
                ViewCompat.animate(v).scaleX(1f).scaleY(1f).translationZ(1).start();
            }
        });
        // Builds a VodProgram from the id, icon and full name and starts the player with
        // isAutoFinish set. It then finishes this activity, so returning from the player does not
        // come back here.
        holder.itemView.setOnClickListener((v) -> {
            VodProgram vod = new VodProgram();
            vod.setSid(String.valueOf(dataBean.getId()));
            vod.setLogo(dataBean.getIconUrl());
            vod.setName(dataBean.getName());

            Intent intent = new Intent(mContext, BaseVideoViewActivity.class);
            intent.putExtra("intent_param1", vod);
            intent.putExtra("isAutoFinish", true);
            mContext.startActivity(intent);
            mContext.finish();
        });

        /*
        设置收藏
         */
        holder.itemView.setOnLongClickListener((v) -> {

            VodProgram programBySid = new VodProgram();
            programBySid.setSid(String.valueOf(dataBean.getId()));
            programBySid.setLogo(dataBean.getIconUrl());
            programBySid.setName(dataBean.getName());
            String sid = programBySid.getSid();
            // The favourite is looked up by sid, and a new row is inserted only when none exists.
            // The same success toast shows either way, so repeated long presses add no duplicates.
            VodProgram program = DaoUtils.getVodProgramInstance(mContext).getMovieFavoBySid(sid);
            String msg = mContext.getResources().getString(R.string.collection_success);
            if (program == null) { //  不存在， 再插入
                DaoUtils.getVodProgramInstance(mContext).insertObject(programBySid);
            }
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            // Returning true consumes the long press, so no tap fires after it.
            return true; //  是否消费这个事件
        });


        // Binding the last item requests more data. For example, with 20 items, binding position
        // 19 calls onLoadMore(19), and it fires again each time that item is bound.
        if (pos == getItemCount() - 1) {
            if (mListener != null) {
                mListener.onLoadMore(pos);
            }
        }
    }


    /*
    quality
    影片质量(清晰度)，1：高清、2：蓝光、3：4K ;
    * */
    private void setQuality(ImageView view, String result) {
        // Only "1" to "3" show a badge. Other values, including "0", hide it.
        if (TextUtils.isEmpty(result)) {
            // An empty value returns early and leaves the badge's visibility as it was.
            return;
        }
        switch (result) {
            case "1":
                view.setBackground(mContext.getResources().getDrawable(R.drawable.quality_hd));
                view.setVisibility(View.VISIBLE);
                break;

            case "2":
                view.setBackground(mContext.getResources().getDrawable(R.drawable.quality_bluray));
                view.setVisibility(View.VISIBLE);
                break;

            case "3":
                view.setBackground(mContext.getResources().getDrawable(R.drawable.quality_4k));
                view.setVisibility(View.VISIBLE);
                break;

            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView vBigImg;
        private TextView vMovieName;
        private TextView vMovieNameZh;
        private ImageView vRightTop;
        private TextView vScore;
        private TextView vVoice;
        private TextView vSubtitle;
        private TextView vUpdateStatue;
        private LinearLayout recommendlayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vBigImg = itemView.findViewById(R.id.iv_big_img);
            vMovieName = itemView.findViewById(R.id.tv_mv_title);
            vMovieNameZh = itemView.findViewById(R.id.tv_mv_title_zh);
            vRightTop = itemView.findViewById(R.id.iv_right_top_icon);
            vScore = itemView.findViewById(R.id.tv_left_bottom_score);
            vVoice = itemView.findViewById(R.id.iv_right_bottom_voice);
            vSubtitle = itemView.findViewById(R.id.iv_right_bottom_subtitle);
            vUpdateStatue = itemView.findViewById(R.id.tv_update_statue);
            recommendlayout = itemView.findViewById(R.id.recommendlayout);
            // Overrides the layout's width with itemW on every holder, whatever width the XML
            // sets.
            ViewGroup.LayoutParams params = recommendlayout.getLayoutParams();
            params.width = itemW;
            recommendlayout.setLayoutParams(params);
        }
    }

    /**
     * onCallBack fires on focus changes in the first five tiles, and onLoadMore fires with the
     * last index when the final tile is bound.
     */
    public interface CallBackListener {
        void onCallBack();

        void onLoadMore(int position);
    }
}
