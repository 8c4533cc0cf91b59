/*
 * Shows one row per filter group, each a group name over a horizontal list of that group's
 * options. Every bind builds a fresh ItemLableAdapter for the row's option list and hands it the
 * same click listener, so taps from any row reach one callback. setPosition asks for a redraw of
 * one row only.
 */
package com.calvemex.android.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ev3.vod.R;
import com.calvemex.android.newhome.model.SecondModelBean;

import java.util.List;

public class FilterLableAdapter extends RecyclerView.Adapter<FilterLableAdapter.ViewHolder> {
    private Context mContext;
    private List<SecondModelBean.DataBean.ScrListBean> mList;

    private int mSelect = -1;
    private LableItemClickListener mListener;

    public FilterLableAdapter(Context context, List<SecondModelBean.DataBean.ScrListBean> list, LableItemClickListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }

    /**
     * Only row select is redrawn, which rebuilds its nested option list from the current data.
     */
    public void setPosition(int select) {
        this.mSelect = select;
        notifyItemChanged(mSelect);
    }


    @NonNull
    @Override
    public FilterLableAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_filter_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterLableAdapter.ViewHolder holder, int position) {
        // Reads the holder's current adapter position instead of the bind argument; during a
        // normal bind the two are equal.
        int pos = holder.getAdapterPosition();
        holder.vLableName.setText(mList.get(pos).getName());

        // A new layout manager and nested adapter are created on every bind, so a recycled row
        // starts its option list again at the first item.
        holder.vItemRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

        ItemLableAdapter adapter = new ItemLableAdapter(mContext, mList.get(pos).getList(), mListener);
        adapter.setHasStableIds(true);
        holder.vItemRecycler.setAdapter(adapter);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id matches the same row only while rows are not inserted,
        // removed or moved.
        return position;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView vLableName;
        private RecyclerView vItemRecycler;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vItemRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_item);
            vLableName = (TextView) itemView.findViewById(R.id.tv_lable_name);

        }
    }


    /**
     * Receives the option's index within its own row's list, not the row index, because
     * ItemLableAdapter passes its own position.
     */
    public interface LableItemClickListener {
        void onLableItemClick(int position);
    }
}
