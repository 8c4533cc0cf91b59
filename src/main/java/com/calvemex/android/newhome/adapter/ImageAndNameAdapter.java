/*
 * Binds one vlayout block of poster tiles. Sizing happens in onBindViewHolder, which copies a
 * template LayoutParams, and content comes from onBindViewHolderWithOffset, which reads the shared
 * static VLayoutFragment.mEntryList at the tile's position across the whole delegate list. The
 * first two tiles of that whole list load at original size with high priority, and the rest use
 * normal options. Each tile shows an optional title, a quality badge, a score and voice and
 * subtitle markers, all hidden or shown from the entry's fields.
 */
package com.calvemex.android.newhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.android.ev3.vod.R;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calvemex.android.ImageLoader;
import com.calvemex.android.newhome.fragment.VLayoutFragment;
import com.calvemex.android.newhome.model.ItemEntryBean;

import java.util.ArrayList;

/**
 * vlayout delegate for a block of poster tiles. The caller supplies the item count and layout
 * helper, and tile data is read from VLayoutFragment.mEntryList by overall offset.
 */
public class ImageAndNameAdapter extends DelegateAdapter.Adapter<MainViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Template only: each bind copies it, so holders never share one params object.
     */
    private VirtualLayoutManager.LayoutParams mLayoutParams;
    private RequestOptions mOptions2;
    private RequestOptions mOptions;

    /**
     * Number of tiles this block claims, set once by the caller.
     */
    private int mCount = 0;

    /**
     * Convenience form: tiles fill the parent's width and use the given height in pixels.
     */
    public ImageAndNameAdapter(Context context, LayoutHelper helper, ArrayList<ItemEntryBean> list, int count, int height) {
        this(context, helper, list, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * layoutParams must be non-null, because every bind copies it.
     */
    public ImageAndNameAdapter(Context context, LayoutHelper helper, ArrayList<ItemEntryBean> list, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        this.mContext = context;
        this.mLayoutHelper = helper;
        this.mCount = count;
        this.mLayoutParams = layoutParams;
        // DATA keeps the fetched source bytes in the disk cache, so each size or transform can be
        // decoded again without a new download.
        mOptions = new RequestOptions().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        // Same as mOptions but with high priority, and these images decode at full source size.
        mOptions2 = new RequestOptions().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading)
                .fitCenter()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.DATA).override(Target.SIZE_ORIGINAL);

    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the same helper instance on every call, so one helper serves only this adapter.
        return mLayoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vlayout, parent, false));
    }


    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // The copy gives each recycled holder its own params, so one tile's later changes cannot
        // resize another tile.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(mLayoutParams));

    }

    @Override
    protected void onBindViewHolderWithOffset(MainViewHolder holder, int position, int offsetTotal) {
        // The view lookups run on every bind, because MainViewHolder does not cache child views.
        ImageView vImg = holder.itemView.findViewById(R.id.iv_big_img);
        TextView name = holder.itemView.findViewById(R.id.tv_mv_title);

        ImageView vRightTopIcon = holder.itemView.findViewById(R.id.iv_right_top_icon);
        TextView vLeftBottomScore = holder.itemView.findViewById(R.id.tv_left_bottom_score);
        TextView vVoice = holder.itemView.findViewById(R.id.iv_right_bottom_voice);
        TextView vSubTitle = holder.itemView.findViewById(R.id.iv_right_bottom_subtitle);

        // offsetTotal counts items across all delegate adapters, so mEntryList must also hold
        // entries for every earlier block. A shorter list throws IndexOutOfBoundsException.
        ItemEntryBean bean = VLayoutFragment.mEntryList.get(offsetTotal);

        // offsetTotal 0 and 1 are the first two tiles of the whole delegate list. For example,
        // offset 1 takes mOptions2 while offset 2 takes mOptions, whatever this block's own
        // position is.
        if (offsetTotal <= 1) {
            ImageLoader.LoadImage(mContext, bean.getLogo(), vImg, mOptions2);

        } else {
            ImageLoader.LoadImage(mContext, bean.getLogo(), vImg, mOptions);

        }

        // Both branches set text and visibility, so a recycled holder never keeps the previous
        // tile's title.
        if (bean.isNotShowName()) {
            name.setText("");
            name.setVisibility(View.GONE);
        } else {
            name.setText(bean.getName());
            name.setVisibility(View.VISIBLE);
        }

        //  影片标签
        setQuality(vRightTopIcon, bean.getQuality());

        // The score shows only when pf is non-empty; an empty or null pf hides it.
        if (!TextUtils.isEmpty(bean.getPf())) {
            vLeftBottomScore.setText(bean.getPf());
            vLeftBottomScore.setVisibility(View.VISIBLE);
        } else {
            vLeftBottomScore.setVisibility(View.GONE);
        }

        // Voice and subtitle markers follow the two boolean flags directly.
        vVoice.setVisibility(bean.isHasvoice() ? View.VISIBLE : View.GONE);
        vSubTitle.setVisibility(bean.isHassubtitle() ? View.VISIBLE : View.GONE);
    }


    /*
    quality
    影片质量(清晰度)，0：标清、1：高清、2：蓝光、3：4K
    * */
    private void setQuality(ImageView view, String result) {
        // Only codes "0" to "3" show a badge and any other value, null or empty included, hides it.
        if (TextUtils.isEmpty(result)) {
            view.setVisibility(View.GONE);
            return;
        }
        // Every branch sets visibility explicitly, so a recycled view cannot keep the previous
        // tile's badge.
        switch (result) {
            case "0":
                view.setBackground(mContext.getResources().getDrawable(R.drawable.quality_sd));
                view.setVisibility(View.VISIBLE);
                break;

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
    public int getItemViewType(int position) {
        // Every tile reports the same view type, since one layout serves the whole block.
        return 1;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at construction and does not follow the size of mEntryList.
        return mCount;
    }
}
