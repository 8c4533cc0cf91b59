/*
 * Binds VodBean.DataBean items into a single card layout that shows a poster, a name split over
 * two lines, a quality badge, a grade, audio and subtitle markers and an update status. Each bound
 * card gets three listeners. Focus scales and recolours the card and records mPosition. A click
 * opens BaseVideoViewActivity with a VodProgram built for the item. A long press adds the item to
 * the VodProgram store if it is not already stored. CallBackListener hears through onCallBack when
 * focus changes on any of the first five cards, and through onLoadMore when the last row is bound
 * at position 75 or beyond.
 */
package com.calvemex.android.newhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ev3.vod.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.bumptech.glide.request.RequestOptions;
import com.ev.player.model.VodProgram;
import com.kk.taurus.playerbase.entity.VodBean;
import com.calvemex.android.ImageLoader;
import com.calvemex.android.player.BaseVideoViewActivity;

import java.util.List;

public class SecondAdapter extends RecyclerView.Adapter<SecondAdapter.ViewHolder> {

    private Context mContext;
    private List<VodBean.DataBean> mList;
    private RequestOptions mOptions;
    private CallBackListener mListener;
    /**
     * Adapter position of the card that last gained focus; it is -1 until some card gains focus
     * and is not reset when focus leaves.
     */
    private int mPosition = -1;

    public int getPosition() {
        return mPosition;
    }

    /**
     * onCallBack carries no position or focus state; onLoadMore receives the position of the last
     * bound row.
     */
    public interface CallBackListener {
        void onCallBack();

        void onLoadMore(int pos);
    }

    private int mBorderRes;

    /**
     * The list is held by reference and getItemCount reads it without a null check, so it must be
     * non-null.
     */
    public SecondAdapter(Context c, List<VodBean.DataBean> list, CallBackListener listener) {
        this.mContext = c;
        this.mList = list;
        this.mListener = listener;
        mOptions = new RequestOptions()
                .placeholder(R.drawable.pic_loading)
                .error(R.drawable.pic_loading)
                .fitCenter()
                .skipMemoryCache(true);
        // The border drawable is chosen from the running package name, and any failure while
        // reading that name falls back to the white border.
        try {
            String packName = c.getPackageName();
            if (packName.equals("com.yby.vod.v6.indonesia")) {
                mBorderRes = R.drawable.blue_boader_line;
            } else if (packName.equals("com.yby.vod.v6.star") || packName.equals("com.yby.vod.v6.shark")) {
                mBorderRes = R.drawable.orange_boader_line;
            } else {
                mBorderRes = R.drawable.white_boader_line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mBorderRes = R.drawable.white_boader_line;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so no view type override is needed.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_five_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // This position and this item are captured by the listeners below, so they act on the
        // values from the last bind of the holder.
        int position = holder.getAdapterPosition();
        final VodBean.DataBean item = mList.get(position);

        try {
            String str = item.getName();
            // A name of the form "Avatar&阿凡达" fills vMovieName with "Avatar" and vMovieNameZh with
            // "阿凡达". A part shorter than two characters clears its view. A name without "&" goes
            // whole into both views, and a null name ends in the catch block.
            String[] array = str.split("&");
            // split never returns null, and trailing empty strings are dropped, so a name such as
            // "Avatar&" yields one part and goes whole into both views.
            if (array == null || array.length < 2) {
                holder.vMovieName.setText(item.getName());
                holder.vMovieNameZh.setText(item.getName());
            } else {

                if (array[0].length() >= 2)
                    holder.vMovieName.setText(array[0]);
                else
                    holder.vMovieName.setText("");

                if (array[1].length() >= 2)
                    holder.vMovieNameZh.setText(array[1]);
                else
                    holder.vMovieNameZh.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.vMovieNameZh.setText(item.getName());
            holder.vMovieName.setText(item.getName());
        }

        ImageLoader.LoadImage(mContext, item.getIconUrl(), holder.vBigImg, mOptions);
        // Concatenating with "" turns the quality into its text form, so a value of 2 matches case
        // "2" in setQuality.
        setQuality(holder.vRightTop, item.getQuality() + "");
        if (!TextUtils.isEmpty(item.getGrade())) {
            holder.vScore.setText(item.getGrade());
            holder.vScore.setVisibility(View.VISIBLE);
        } else {
            holder.vScore.setVisibility(View.GONE);
        }

        // The audio marker shows only when ismultitrack is exactly "1"; the subtitle marker shows
        // for any non-empty subtitleids.
        holder.vVoice.setVisibility("1".equals(item.getIsmultitrack()) ? View.VISIBLE : View.GONE);
        holder.vSubtitle.setVisibility(TextUtils.isEmpty(item.getSubtitleids()) ? View.GONE : View.VISIBLE);

        // An empty or null update status hides the label, so a recycled card does not show the
        // previous item's status.
        if (TextUtils.isEmpty(item.getUpdatestatus()))
            holder.vUpdateStatue.setVisibility(View.GONE);
        else {
            holder.vUpdateStatue.setText(item.getUpdatestatus());
            holder.vUpdateStatue.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {

            // onCallBack runs both when focus arrives and when it leaves, for positions 0 to 4,
            // before either focus branch below.
            if (mListener != null && position <= 4) {
                mListener.onCallBack();
            }
            if (hasFocus) {
                mPosition = position;
                view.setBackgroundResource(R.drawable.item_white_boader_line);
                // While focused, both title lines get a white background, with black text on the
                // second line and grey on the first; losing focus turns both back to white text on
                // a transparent background.
                holder.vMovieNameZh.setBackgroundColor(mContext.getResources().getColor(com.yc.netlib.R.color.white));
                holder.vMovieName.setBackgroundColor(mContext.getResources().getColor(com.yc.netlib.R.color.white));

                holder.vMovieNameZh.setTextColor(Color.parseColor("#000000"));
                holder.vMovieName.setTextColor(Color.parseColor("#888888"));

                TextView title = view.findViewById(R.id.tv_mv_title);
                TextView titleZh = view.findViewById(R.id.tv_mv_title_zh);
                if (title != null) {

                    title.setSelected(true);
                    titleZh.setSelected(true);
                }
                ViewCompat.animate(view)
                        .scaleX(1.15f)
                        .scaleY(1.15f)
                        .translationZ(1f)
                        .start();
            } else {
                view.setBackgroundResource(R.drawable.boader_no);
                TextView title = view.findViewById(R.id.tv_mv_title);
                TextView titleZh = view.findViewById(R.id.tv_mv_title_zh);

                holder.vMovieNameZh.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                holder.vMovieName.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

                holder.vMovieNameZh.setTextColor(Color.parseColor("#FFFFFF"));
                holder.vMovieName.setTextColor(Color.parseColor("#FFFFFF"));

                if (title != null) {
                    title.setSelected(false);
                    titleZh.setSelected(false);
                }
                ViewCompat.animate(view)
                        .scaleX(1f)
                        .scaleY(1f)
                        .translationZ(1f)
                        .start();
            }
        });

        // The click passes only sid, logo and name, while RecyclerAdapter.startDetail also sets
        // the language and isdspwd.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VodProgram vp = new VodProgram();
                vp.setSid(String.valueOf(item.getId()));
                vp.setLogo(item.getIconUrl());
                vp.setName(item.getName());

                Intent intent = new Intent(mContext, BaseVideoViewActivity.class);
                intent.putExtra("isAuto", "0");
                intent.putExtra("intent_param1", vp);
                mContext.startActivity(intent);
            }
        });

        // Looks up the sid in the VodProgram store and inserts only when nothing is found, so
        // repeated long presses leave one record; the success toast shows either way.
        holder.itemView.setOnLongClickListener((v) -> {
            VodProgram vp = new VodProgram();
            vp.setSid(String.valueOf(item.getId()));
            vp.setLogo(item.getIconUrl());
            vp.setName(item.getName());

            String key = vp.getSid();
            VodProgram book = DaoUtils.getVodProgramInstance(mContext).getMovieFavoBySid(key);
            String msg = mContext.getResources().getString(R.string.collection_success);
            if (book == null) {
                DaoUtils.getVodProgramInstance(mContext).insertObject(vp);
            }
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            return true;
        });

        // Load-more fires when the last row is bound, and only when the list has at least 76 rows
        // (position 75 or more); for example, with 60 rows the bind at 59 requests nothing.
        if (position == getItemCount() - 1 && position >= 75) {
            mListener.onLoadMore(position);
        }
    }

    /**
     * Unlike RecyclerAdapter.setQuality, "1" to "3" map to HD, Blu-ray and 4K, and any other
     * non-empty value shows the HD badge. An empty value returns without touching the icon, so it
     * keeps the background and visibility from its previous bind.
     */
    private void setQuality(ImageView icon, String quality) {
        if (TextUtils.isEmpty(quality))
            return;

        switch (quality) {
            case "1":
                icon.setBackground(mContext.getResources().getDrawable(R.drawable.quality_hd));
                icon.setVisibility(View.VISIBLE);
                break;
            case "2":
                icon.setBackground(mContext.getResources().getDrawable(R.drawable.quality_bluray));
                icon.setVisibility(View.VISIBLE);
                break;
            case "3":
                icon.setBackground(mContext.getResources().getDrawable(R.drawable.quality_4k));
                icon.setVisibility(View.VISIBLE);
                break;
            default:
                icon.setBackground(mContext.getResources().getDrawable(R.drawable.quality_hd));
                icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Looks up every card view once, when the holder is created, so each bind reuses these
     * references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView vBigImg;
        private TextView vMovieName;
        private TextView vMovieNameZh;
        private ImageView vRightTop;
        private TextView vScore;
        private TextView vVoice;
        private TextView vSubtitle;
        private TextView vUpdateStatue;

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
        }
    }
}
