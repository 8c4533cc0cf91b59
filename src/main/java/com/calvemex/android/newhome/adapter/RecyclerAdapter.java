/*
 * Binds a list of ItemEntryBean rows to a RecyclerView in one of three layouts: a subtitle text
 * row, a three-image card or a six-image card, chosen by getItemViewType from each item's type.
 * onBindViewHolder fills the views, then attaches click, long-press and focus listeners to
 * itemView. A click builds a VodProgram and opens BaseVideoViewActivity through startDetail. A
 * long press, when enabled by setCanLongClick and a listener exists, opens a bottom popup whose
 * confirm button deletes the item's stored record by titleType, removes it from mList and reports
 * back through onLongClickListener. Focus changes scale the card, swap its border and show or hide
 * the shared InterfaceConfig.vTopLay view.
 */
package com.calvemex.android.newhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ev3.vod.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ev.player.model.VodProgram;
import com.veldavia.http.InterfaceConfig;
import com.calvemex.android.ImageLoader;
import com.calvemex.android.newhome.model.ItemEntryBean;
import com.calvemex.android.player.BaseVideoViewActivity;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so removals made by the delete popup change the list the caller passed
     * in, and getAdapterList returns this same object.
     */
    private List<ItemEntryBean> mList;
    private Context mContext;
    /**
     * Shared Glide options for every card: the loading drawable serves as both placeholder and
     * error image, and images are not kept in Glide's memory cache.
     */
    private RequestOptions mOptions;
    private onLongClickListener mListener;
    /**
     * Drawable resource set as a card's background while it has focus; it is supplied by the
     * caller rather than chosen here.
     */
    private int mBorderColorRes;
    /**
     * View type values returned by getItemViewType and compared with ItemEntryBean.getType() in
     * both getItemViewType and the focus handler.
     */
    public final int TYPE_THREE_IMG = 1, TYPE_SIX_IMG = 2, TYPE_SUBTITLE = 3;
    /** The plain programme row (history and favourites); the same value as TYPE_SIX_IMG. */
    public final int BASIC_PROGRAM_ITEM_TYPE = 2;

    /**
     * This flag is read in onBindViewHolder, so rows that are already bound keep their old
     * long-press behaviour until they are rebound; a rebind with it off clears the listener.
     */
    private boolean mCanLongClick = false;

    public void setCanLongClick(boolean canLongClick) {
        mCanLongClick = canLongClick;
    }

    /**
     * Returns the live list, not a copy, so a caller that edits it must notify the adapter itself.
     */
    public List<ItemEntryBean> getAdapterList() {
        return mList;
    }

    /**
     * onItemLongClick runs after a row has been deleted and receives the removed position and that
     * item's titleType. onItemFocus runs only when a row gains focus.
     */
    public interface onLongClickListener {
        void onItemLongClick(int position, int type);

        void onItemFocus(int position);
    }

    /**
     * The listener may be null: each call to it is checked first, and a null listener also turns
     * off long-press deletion whatever setCanLongClick says.
     */
    public RecyclerAdapter(List<ItemEntryBean> list, Context context, onLongClickListener listener, int borderColorRes) {
        this.mList = list;
        this.mContext = context;
        this.mListener = listener;
        this.mBorderColorRes = borderColorRes;
        mOptions = new RequestOptions()
                .placeholder(R.drawable.pic_loading)
                .error(R.drawable.pic_loading)
                .fitCenter()
                .skipMemoryCache(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 3 or 1 inflates the six-image layout, which matches the
        // fallback in getItemViewType.
        if (viewType == TYPE_SUBTITLE)
            return new SubTitleHolder(LayoutInflater.from(mContext).inflate(R.layout.row_item_subtitle, parent, false));
        else if (viewType == TYPE_THREE_IMG)
            return new ImgsThreeHolder(LayoutInflater.from(mContext).inflate(R.layout.three_imgs, parent, false));
        else
            return new ImgsSixHolder(LayoutInflater.from(mContext).inflate(R.layout.sex_imgs, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        // The listeners created below capture this position and this item, so they act on the
        // values from the last bind of the holder.
        int position = holder.getAdapterPosition();
        final ItemEntryBean item = mList.get(position);

        if (holder instanceof SubTitleHolder) {//txt=title
            ((SubTitleHolder) holder).vSubTitle.setText(item.getTitle());
        } else {

            // Six-image cards show the name and hide the score when pf is empty; three-image
            // cards, in the else branch, have no name view and always show the score, even when pf
            // is empty.
            if (holder instanceof ImgsSixHolder) {
                ImgsSixHolder holder1 = (ImgsSixHolder) holder;
                ImageLoader.LoadImage(mContext, item.getLogo(), holder1.vBigImg, mOptions);
                holder1.vMovieName.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());

                // An empty or null quality hides the badge.
                setQuality(holder1.vRightTop, item.getQuality());

                if (!TextUtils.isEmpty(item.getPf())) {
                    holder1.vScore.setText(item.getPf());
                    holder1.vScore.setVisibility(View.VISIBLE);
                } else {
                    holder1.vScore.setVisibility(View.GONE);
                }

                holder1.vVoice.setVisibility(item.isHasvoice() ? View.VISIBLE : View.GONE);
                holder1.vSubtitle.setVisibility(item.isHassubtitle() ? View.VISIBLE : View.GONE);

            } else {
                // Three-image cards load the logo with Glide directly, using the same mOptions as
                // the six-image path.
                ImgsThreeHolder holder2 = (ImgsThreeHolder) holder;
                Glide.with(mContext)
                        .load(item.getLogo())
                        .apply(mOptions)
                        .into(holder2.vBigImg);
                setQuality(holder2.vRightTop, item.getQuality());
                holder2.vScore.setText(item.getPf());
                holder2.vScore.setVisibility(View.VISIBLE);
                holder2.vVoice.setVisibility(item.isHasvoice() ? View.VISIBLE : View.GONE);
                holder2.vSubtitle.setVisibility(item.isHassubtitle() ? View.VISIBLE : View.GONE);
            }
        }

        // Every row, subtitle rows included, opens the player for its item on click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDetail(item.getLanguage(), item.getSid(), item.getLogo(), item.getName(), item.getIsdspwd());
            }
        });

        if (mCanLongClick && mListener != null) {
            //我的收藏
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showCancelFavoriteDialog(position, holder);
                    // Returning true marks the long press as handled, so the click listener does
                    // not also fire when the key or touch is released.
                    return true;
                }
            });
        } else {
            holder.itemView.setOnLongClickListener(null);
        }


        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                float scale;

                // Six-image items grow to 1.15 times their size on focus and all others to 1.13;
                // for example, a 200-pixel-wide card becomes 230 or 226 pixels wide.
                if (item.getType() == TYPE_SIX_IMG) {
                    scale = 1.15f;
                } else {
                    scale = 1.13f;
                }

                if (hasFocus) {

                    // Positions 0 to 11 show the shared top layout and later positions hide it, so
                    // focusing the thirteenth row or any later one hides it.
                    if (position <= 11) {
                        InterfaceConfig.vTopLay.setVisibility(View.VISIBLE);
                    } else {
                        InterfaceConfig.vTopLay.setVisibility(View.GONE);
                    }

                    if (mListener != null)
                        mListener.onItemFocus(position);

                    view.setBackgroundResource(mBorderColorRes);

                    // The title lookup returns null for layouts without tv_mv_title, and then only
                    // the border and scale change.
                    TextView title = view.findViewById(R.id.tv_mv_title);
                    if (title != null) {
                        title.setSelected(true);
                        title.setTextColor(Color.parseColor("#000000"));
                        title.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                    // translationZ is 1 in both branches, so only the scale changes back when
                    // focus leaves.
                    ViewCompat.animate(view)
                            .scaleX(scale)
                            .scaleY(scale)
                            .translationZ(1f)
                            .start();
                } else {
                    // Losing focus restores the borderless background, the white title text on a
                    // transparent background, and the normal scale.
                    view.setBackgroundResource(R.drawable.boader_no);

                    TextView title = view.findViewById(R.id.tv_mv_title);
                    if (title != null) {

                        title.setSelected(false);
                        title.setTextColor(Color.parseColor("#ffffff"));
                        title.setBackgroundColor(Color.parseColor("#00000000"));
                    }

                    ViewCompat.animate(view)
                            .scaleX(1f)
                            .scaleY(1f)
                            .translationZ(1f)
                            .start();
                }
            }
        });
    }


    /**
     * Maps "0" to "3" onto the SD, HD, Blu-ray and 4K badges. Any other value, empty or null
     * included, hides the badge.
     */
    private void setQuality(ImageView icon, String quality) {
        if (TextUtils.isEmpty(quality)) {
            icon.setVisibility(View.GONE);
            return;
        }

        switch (quality) {
            case "0":
                icon.setBackground(mContext.getResources().getDrawable(R.drawable.quality_sd));
                icon.setVisibility(View.VISIBLE);
                break;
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
                icon.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView then never asks for a view type or a
        // bind.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 3 maps to a subtitle row and 1 to a three-image row. Every other value, including
        // unknown ones, falls through to TYPE_SIX_IMG.
        int type = mList.get(position).getType();
        return type == TYPE_SUBTITLE ? TYPE_SUBTITLE : type == TYPE_THREE_IMG ? TYPE_THREE_IMG : TYPE_SIX_IMG;
    }

    /**
     * Holds only the text view of a subtitle row, which onBindViewHolder fills with
     * item.getTitle().
     */
    class SubTitleHolder extends RecyclerView.ViewHolder {
        private TextView vSubTitle;

        public SubTitleHolder(@NonNull View itemView) {
            super(itemView);
            vSubTitle = itemView.findViewById(R.id.tv_subtitle);
        }
    }

    /**
     * Caches the views of a three-image card; unlike ImgsSixHolder it has no title view.
     */
    class ImgsThreeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView vBigImg;
        private ImageView vRightTop;
        private TextView vScore;
        private TextView vVoice;
        private TextView vSubtitle;

        public ImgsThreeHolder(@NonNull View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View v) {
            vBigImg = v.findViewById(R.id.iv_big_img);
            vRightTop = v.findViewById(R.id.iv_right_top_icon);
            vScore = v.findViewById(R.id.tv_left_bottom_score);
            vVoice = v.findViewById(R.id.iv_right_bottom_voice);
            vSubtitle = v.findViewById(R.id.iv_right_bottom_subtitle);
        }

        /**
         * Reads the item at the holder's current adapter position when clicked, while the listener
         * set in onBindViewHolder uses the item captured at bind time.
         */
        @Override
        public void onClick(View view) {
            ItemEntryBean item = mList.get(getAdapterPosition());
            startDetail(item.getLanguage(), item.getSid(), item.getLogo(), item.getName(), item.getIsdspwd());
        }
    }

    /**
     * Caches the views of a six-image card, including the title view that the focus handler
     * recolours.
     */
    class ImgsSixHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView vBigImg;
        private TextView vMovieName;
        private ImageView vRightTop;
        private TextView vScore;
        private TextView vVoice;
        private TextView vSubtitle;

        public ImgsSixHolder(@NonNull View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View v) {
            vBigImg = v.findViewById(R.id.iv_big_img);
            vMovieName = v.findViewById(R.id.tv_mv_title);
            vRightTop = v.findViewById(R.id.iv_right_top_icon);
            vScore = v.findViewById(R.id.tv_left_bottom_score);
            vVoice = v.findViewById(R.id.iv_right_bottom_voice);
            vSubtitle = v.findViewById(R.id.iv_right_bottom_subtitle);
        }

        @Override
        public void onClick(View view) {
            ItemEntryBean item = mList.get(getAdapterPosition());
            startDetail(item.getLanguage(), item.getSid(), item.getLogo(), item.getName(), item.getIsdspwd());
        }
    }

    /**
     * Shows a full-width popup at the bottom of the screen asking to confirm removal; confirm
     * deletes and removes the row, cancel only dismisses. Any exception while building or showing
     * the popup is printed, and nothing is shown.
     */
    private void showCancelFavoriteDialog(final int position, RecyclerView.ViewHolder holder) {
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.delete_dialog, null);
            // Passing true makes the popup focusable, so its buttons take key input instead of the
            // list behind it.
            final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            Button button1 = view.findViewById(R.id.dialog_submit);
            Button button2 = view.findViewById(R.id.dialog_cancel);

            button1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    try {

                        final ItemEntryBean vp = mList.get(position);
                        int type = vp.getTitleType();

                        // titleType 1 deletes from the history store and 2 from the VodProgram
                        // store, both by sid as a string; any other value only removes the row
                        // from the list.
                        switch (type) {
                            case 1:
                                //历史
                                DaoUtils.getHistoryInstance(mContext).deleteBySid(String.valueOf(vp.getSid()));
                                break;
                            case 2:
                                //收藏
                                DaoUtils.getVodProgramInstance(mContext).deleteBySid(String.valueOf(vp.getSid()));
                                break;
                            default:
                                break;
                        }

                        // remove(int) drops by index here because position is a primitive int, not
                        // the item object.
                        mList.remove(position);
                        // For positions after 0, only the removed row and the rows after it are
                        // refreshed; for example, removing 3 from a list left with 10 items
                        // refreshes positions 3 to 9, a count of 7. Removing position 0 redraws
                        // the whole list instead, and only when a listener is set.
                        if (position != 0) {
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, mList.size() - position);

                            if (mListener != null)
                                mListener.onItemLongClick(position, vp.getTitleType());
                        } else {

                            if (mListener != null) {
                                notifyDataSetChanged();
                                mListener.onItemLongClick(position, vp.getTitleType());
                            }
                        }

                        if (pop != null && pop.isShowing())
                            pop.dismiss();

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    if (pop != null && pop.isShowing())
                        pop.dismiss();
                }
            });
            TextView tv = view.findViewById(R.id.text_content);

            tv.setText(mContext.getResources().getString(R.string.txt_favo_delete_title));
            pop.setFocusable(true);
            pop.setOutsideTouchable(false);

            pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a VodProgram from the given fields, turning the numeric sid into a string, and opens
     * BaseVideoViewActivity with it under intent_param1 and with isAuto set to "0".
     */
    public void startDetail(String lang,int sid,String logo,String name,String isdspwd){
        VodProgram vp = new VodProgram();
        vp.setLanguage(lang);
        vp.setSid(String.valueOf(sid));
        vp.setLogo(logo);
        vp.setName(name);
        vp.setIsdspwd(isdspwd);

        Intent intent = new Intent(mContext, BaseVideoViewActivity.class);
        intent.putExtra("intent_param1", vp);
        intent.putExtra("isAuto", "0");
        mContext.startActivity(intent);
    }
}
