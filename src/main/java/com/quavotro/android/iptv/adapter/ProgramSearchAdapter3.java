/*
 * Shows speech-search results with one highlighted position, which starts at the first row. The
 * selected index can be changed by notifyDataSetChanged(int), which also redraws, or by setIndex,
 * which does not. getView binds each row through initHolderData and then styles it by selection.
 * The selected row gets the white border, black text and a scale-up to 1.1. Other rows get
 * boader_no, white text and a scale held at 1.0, which resets recycled views that were enlarged.
 * Cover images go through ImageLoader with the shared mOptions. notifyData swaps the list without
 * redrawing.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ev.player.util.StringUtil;
import com.calvemex.android.ImageLoader;
import com.calvemex.android.model.SearchResModel_Speech;

import java.util.List;

public class ProgramSearchAdapter3 extends BaseAdapter<SearchResModel_Speech.ResProgram> {
    /**
     * These load options are shared by every row. Both the loading and error states show
     * pic_loading, and only the original data is cached on disk.
     */
    private RequestOptions mOptions = new RequestOptions()
            .placeholder(R.drawable.pic_loading)
            .error(R.drawable.pic_loading)
            .fitCenter()  //设置任何大小，图片不拉伸
            .diskCacheStrategy(DiskCacheStrategy.DATA); //缓存原始数据，不缓存处理过的图

    /**
     * Starting at 0 highlights the first result as soon as the list is drawn.
     */
    private int mSelected = 0;
    /**
     * This is the background applied to the selected row only.
     */
    private int mRes = R.drawable.boader_white;

    public ProgramSearchAdapter3(Context context, List<SearchResModel_Speech.ResProgram> list) {
        super(context, list);
    }

    /**
     * Sets the selection before the redraw, so the getView calls that follow already see the new
     * index.
     */
    public void notifyDataSetChanged(int index) {
        this.mSelected = index;
        super.notifyDataSetChanged();
    }

    /**
     * Only records the index. The highlight moves on the next redraw, whatever triggers it.
     */
    public void setIndex(int index) {
        this.mSelected = index;
    }


    /**
     * Binding happens before styling. This means the selected row's text colour overrides whatever
     * the row last had.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.program_search_item2, null);
            initHolder(holder, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        initHolderData(holder, view, position);
        // Only one row can equal mSelected. Moving the selection from 0 to 1 redraws row 0 plain
        // and row 1 highlighted.
        if (position == mSelected) {
            view.setBackgroundResource(mRes);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f);   //ofFloat 数字后面是不定项参数
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f);
            AnimatorSet animSet = new AnimatorSet();      //AnimatorSet允许将多种Animator动画对象组合在一起，在同一时间执行
            animSet.playTogether(scaleX, scaleY);         //放大动画playTogether()    playTogether表示在同一时间执行
            animSet.start();
            holder.name.setTextColor(Color.parseColor("#000000"));
        } else {
            view.setBackgroundResource(R.drawable.boader_no);
            // Animating from 1.0 to 1.0 forces the scale back to normal on a recycled view that
            // was previously the enlarged selection.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.0f);   //ofFloat 数字后面是不定项参数
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.0f);
            AnimatorSet animSet = new AnimatorSet();      //AnimatorSet允许将多种Animator动画对象组合在一起，在同一时间执行
            animSet.playTogether(scaleX, scaleY);         //playTogether表示在同一时间执行
            animSet.start();
            holder.name.setTextColor(Color.parseColor("#ffffff"));
        }

        return view;
    }

    /**
     * Fills the name, score and quality badge from the result at this position. The position must
     * be below mList.size().
     */
    @SuppressLint("NewApi")
    private void initHolderData(ViewHolder holder, View view, int position) {
        SearchResModel_Speech.ResProgram program = mList.get(position);
        holder.name.setText(program.getN());
        try {
            // A non-blank score such as "7.9" is written into the score box and shown. A blank one
            // hides the whole score layout.
            if (!StringUtil.isBlank(program.getG())) {
                holder.mScore.setText(program.getG());
                holder.mLayoutScore.setVisibility(View.VISIBLE);
            } else {
                holder.mLayoutScore.setVisibility(View.GONE);
            }

            // Codes other than "0" to "3" hide the quality badge. A null code throws
            // NullPointerException from the string switch, and the catch hides the badge so the
            // image load below still runs.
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

        } catch (Exception ex) {
            holder.mQualityView.setVisibility(View.GONE);
        }
        // Passes the shared options along with the link and the target view. This call sits
        // outside the try block, so it runs even when the badge code throws.
        ImageLoader.LoadImage(mContext, program.getL(), holder.image, mOptions);
    }

    /**
     * Runs once per inflated view. The holder keeps these references for later binds.
     */
    private void initHolder(ViewHolder holder, View view) {
        holder.image = (ImageView) view.findViewById(R.id.program_search_item_image2);
        holder.name = (TextView) view.findViewById(R.id.program_search_item_name2);

        //质量/评分

        holder.mLayoutScore = (LinearLayout) view.findViewById(R.id.program_score_layout);
        holder.mScore = (TextView) view.findViewById(R.id.program_score_txt);
        holder.mQualityView = (ImageView) view.findViewById(R.id.program_quality_view);
    }

    /**
     * Only replaces the reference. A notify method must follow for the rows to be redrawn.
     */
    public void notifyData(List<SearchResModel_Speech.ResProgram> list) {
        this.mList = list;
    }

    /**
     * Caches the child views of one result row so that rebinding skips findViewById.
     */
    static class ViewHolder {
        ImageView image;
        TextView name;
        //质量/评分
        LinearLayout mLayoutScore;
        TextView mScore;
        ImageView mQualityView;
    }
}
