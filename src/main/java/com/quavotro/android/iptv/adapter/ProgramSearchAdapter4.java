/*
 * Builds search result rows that show a program's name, a Glide-loaded image, an optional score
 * and a quality badge. getView reuses recycled rows through a ViewHolder kept in the view tag,
 * fills them from the base adapter's list in initHolderData, then styles each row by whether its
 * position equals mSelected. Callers highlight a row with notifyDataSetChanged(int) and swap data
 * with notifyData, which does not refresh on its own.
 */
package com.quavotro.android.iptv.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ev.player.util.StringUtil;
import com.calvemex.android.model.SearchResModel_Speech;

import java.util.List;

public class ProgramSearchAdapter4 extends BaseAdapter<SearchResModel_Speech.ResProgram> {
    /**
     * Shared by all image loads: the loading drawable serves as both placeholder and error image,
     * and DiskCacheStrategy.DATA caches the fetched source data.
     */
    private RequestOptions mOptions = new RequestOptions()
            .placeholder(R.drawable.pic_loading)
            .error(R.drawable.pic_loading)
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.DATA);
    /**
     * Background drawable for the selected row, supplied by the caller.
     */
    private int mDrawRes;
    /**
     * -1 matches no position, so no row is highlighted until a selection is set.
     */
    private int mSelected = -1;

    public ProgramSearchAdapter4(Context context, List<SearchResModel_Speech.ResProgram> list , int mDrawRes) {
        super(context, list);
        this.mDrawRes = mDrawRes;
    }

    /**
     * Stores the position before refreshing so redrawn rows compare against it; passing 3
     * highlights only the fourth row.
     */
    public void notifyDataSetChanged(int selected){
        this.mSelected = selected;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.program_search_item4, null);
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        initHolderData(holder, convertView, position);

        // Both branches set background, scale and text color, since a recycled row may still carry
        // the highlight it had for another position.
        if (position == mSelected){
            convertView.setBackgroundResource(mDrawRes);

            // The selected row grows to 110% on both axes, restarting from 100% each time it is
            // redrawn.
            ObjectAnimator animX = ObjectAnimator.ofFloat(convertView, "scaleX", 1.0f, 1.1f);
            ObjectAnimator animY = ObjectAnimator.ofFloat(convertView, "scaleY", 1.0f, 1.1f);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(animX, animY);
            animSetXY.start();

            holder.name.setTextColor(Color.parseColor("#000000"));
        }else{
            convertView.setBackgroundResource(R.drawable.boader_no);

            // Animating from 1.0 to 1.0 puts a recycled row that was enlarged back to normal size.
            ObjectAnimator animX = ObjectAnimator.ofFloat(convertView, "scaleX", 1.0f, 1.0f);
            ObjectAnimator animY = ObjectAnimator.ofFloat(convertView, "scaleY", 1.0f, 1.0f);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(animX, animY);
            animSetXY.start();

            holder.name.setTextColor(Color.parseColor("#ffffff"));
        }



        return convertView;
    }

    @SuppressLint("NewApi")
    private void initHolderData(ViewHolder holder, View convertView, int position) {
        // The position must lie within the current mList, which notifyData can replace.
        SearchResModel_Speech.ResProgram program = mList.get(position);
        holder.name.setText(program.getN());

        try {
            // A blank score hides the score layout.
            if (!StringUtil.isBlank(program.getG())){
                holder.mScore.setText(program.getG());
                holder.mLayoutScore.setVisibility(View.VISIBLE);
            } else {
                holder.mLayoutScore.setVisibility(View.GONE);
            }

            // Codes "0" to "3" pick the SD, HD, Blu-ray and 4K badges, and any other code hides
            // the badge. A null code throws inside the try and is caught, hiding the badge, so the
            // image below still loads.
            switch (program.getQ()) {
                case "0":
                    holder.mQualityView.setBackground(mContext.getResources().getDrawable(R.drawable.quality_sd));
                    holder.mQualityView.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    holder.mQualityView.setBackground(mContext.getResources().getDrawable(R.drawable.quality_hd));
                    holder.mQualityView.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    holder.mQualityView.setBackground(mContext.getResources().getDrawable(R.drawable.quality_bluray));
                    holder.mQualityView.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    holder.mQualityView.setBackground(mContext.getResources().getDrawable(R.drawable.quality_4k));
                    holder.mQualityView.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.mQualityView.setVisibility(View.GONE);
                    break;
            }
        }catch (Exception e){
            holder.mQualityView.setVisibility(View.GONE);
        }

        // Runs for every row even when the badge step failed; into() replaces any earlier request
        // on the same ImageView, so a recycled row shows the new program's image.
        Glide.with(mContext)
                .load(program.getL())
                .apply(mOptions)
                .into(holder.image);

    }

    private void initHolder(ViewHolder holder, View convertView) {
        holder.image = (ImageView) convertView
                .findViewById(R.id.program_search_item_image2);
        holder.name = (TextView) convertView
                .findViewById(R.id.program_search_item_name2);
        holder.mLayoutScore = (LinearLayout) convertView
                .findViewById(R.id.program_score_layout);
        holder.mScore = (TextView) convertView
                .findViewById(R.id.program_score_txt);
        holder.mQualityView = (ImageView) convertView
                .findViewById(R.id.program_quality_view);
    }

    /**
     * Swaps the list only; call a notifyDataSetChanged method afterwards to redraw rows from it.
     */
    public void notifyData(List<SearchResModel_Speech.ResProgram> list) {
        this.mList = list;
    }

    static class ViewHolder {
        ImageView image;
        LinearLayout mLayoutScore;
        TextView name, mScore;
        ImageView mQualityView;
    }
}
