/*
 * Draws one horizontal row of filter options and reports taps back through a shared listener. The
 * constructor picks the highlight text colour and focus background from the app's package name.
 * Each bind draws an option as selected or plain from its own isSelect flag. Focus then swaps in
 * the focus background and white text, and restores the selected look when focus leaves. The most
 * recent focus gain also records whether index 0 holds focus, which isFirst reports.
 */
package com.calvemex.android.newhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ev3.vod.R;
import com.calvemex.android.newhome.model.SecondModelBean;

import java.util.List;

public class ItemLableAdapter extends RecyclerView.Adapter<ItemLableAdapter.ViewHolder> {
    Context mContext;
    List<SecondModelBean.DataBean.ListBean> mLableList;
    FilterLableAdapter.LableItemClickListener mListener;
    /**
     * Set on every focus gain: true for index 0, false for any other index. Losing focus does not
     * reset it.
     */
    private boolean mAtFirst;
    private String mTxtColorSel;
    private int mItemBg;


    public ItemLableAdapter(Context context, List<SecondModelBean.DataBean.ListBean> list, FilterLableAdapter.LableItemClickListener listener) {
        this.mLableList = list;
        this.mContext = context;
        this.mListener = listener;
        // Three package names pick their own colour and background pair. Any other name, or an
        // exception while reading it, falls back to the default pair.
        try {
            String packageName = context.getPackageName();
            if (packageName.equals("com.yby.vod.v6.indonesia")) {
                mTxtColorSel = "#FFD0A84D";
                mItemBg = R.drawable.bg_blue_list_item;
            } else if (packageName.equals("com.yby.vod.v6.shark")) {
                mTxtColorSel = "#FFD0A84D";
                mItemBg = R.drawable.bg_orange_list_item;
            } else if (packageName.equals("com.yby.vod.v6.star")) {
                mTxtColorSel = "#ffa54f";
                mItemBg = R.drawable.bg_list_item_sel;
            } else {
                mTxtColorSel = "#FFD0A84D";
                mItemBg = R.drawable.bg_list_item_sel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTxtColorSel = "#FFD0A84D";
            mItemBg = R.drawable.bg_list_item_sel;
        }

    }

    /**
     * Tells whether the latest focus gain was on the first option; the value stays true after
     * focus leaves until another option gains focus.
     */
    public boolean isFirst(){
        return mAtFirst;
    }

    /**
     * Returns the adapter's own list reference, so changes made through it change what this
     * adapter draws.
     */
    public List<SecondModelBean.DataBean.ListBean> getFilterAdapterList() {
        return mLableList;
    }


    @NonNull
    @Override
    public ItemLableAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_filter_lable, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemLableAdapter.ViewHolder holder, int position) {

        holder.vName.setText(mLableList.get(position).getName());
        holder.vName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // Selection comes only from the data flag, and both branches set text colour and
        // background because holders are recycled.
        if (mLableList.get(position).isSelect()) {
            holder.vName.setTextColor(Color.parseColor(mTxtColorSel));
            holder.itemView.setBackgroundColor(Color.parseColor("#7D7F99"));


        } else {
            holder.vName.setTextColor(Color.WHITE);
            holder.itemView.setBackground(null);
        }

        holder.itemView.setFocusable(true);
        // The listener captures this bind's position, so it matches the data only until the list
        // changes and the item is bound again.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus overrides the selected look: package background and white text, whatever
                // isSelect says.
                if (hasFocus) {
                    v.setBackgroundResource(mItemBg);
                    holder.vName.setTextColor(Color.WHITE);
                    if (position == 0) {
                        mAtFirst = true;
                    }else {
                        mAtFirst = false;
                    }
                } else {
                    // Clears the focus background. Selected options get their highlight colours
                    // back, and unselected ones keep the white text set on focus.
                    v.setBackground(null);
                    if (mLableList.get(position).isSelect()) {
                        holder.vName.setTextColor(Color.parseColor(mTxtColorSel));
                        holder.itemView.setBackgroundColor(Color.parseColor("#7D7F99"));
                    }
                }
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (mListener != null) {
                    mListener.onLableItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLableList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView vName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
