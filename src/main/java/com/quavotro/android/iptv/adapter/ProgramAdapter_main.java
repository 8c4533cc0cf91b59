/*
 * Binds a list of VodProgram items to item views and appends one extra tile after the last program
 * whenever the list is non-empty. getView reuses a recycled view through a ViewHolder kept in the
 * view's tag, then initHolderData fills it. The trailing position gets a fixed drawable with its
 * text and badges hidden. Every other position shows the program's name, status badge, logo,
 * language/title line and speed icon. Because item views are recycled, most fields have their
 * visibility set on each bind rather than relying on the layout's defaults.
 */
package com.quavotro.android.iptv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.ev.player.model.VodProgram;
import com.calvemex.android.iptv.arb.film.ImageUtil;

import java.util.List;

public class ProgramAdapter_main extends BaseAdapter<VodProgram> {

    public ProgramAdapter_main(Context context, List<VodProgram> list) {
        super(context, list);
    }


    /**
     * Reports one more row than there are programs, so the extra tile gets a position: 5 programs
     * give 6 rows, and index 5 is the tile. An empty list gives 0, so no lone tile appears.
     */
    @Override
    public int getCount() {
        if (mList.size()>0) {
           return mList.size() + 1;
        } else {
            return mList.size();
        }
    }

    /**
     * A fresh view is inflated and its children are looked up once, then cached in the tag. A
     * recycled view reuses that holder and is only rebound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.program_item, null);
            initHolder(holder, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        initHolderData(holder, view, position);
        return view;
    }


    /**
     * vodProgram stays null only for the trailing tile's position. The bounds check keeps
     * mList.get from running past the end on that extra row.
     */
    @SuppressLint("NewApi")
    private void initHolderData(ViewHolder holder, View view, int position) {
        VodProgram vodProgram = null;
        if (position < mList.size()) {
            vodProgram = mList.get(position);
        }
        if (mList.size() > 0) {
            // the extra last item is the "latest" recommendation tile
            if (position == mList.size()) {
                // The tile clears the name and hides the status, language line and speed icon, so
                // a recycled program view shows none of them.
                ImageUtil.load(mContext, "111", holder.image, R.drawable.tuijian_zuixin);
                holder.name.setText("");
                holder.status.setVisibility(View.GONE);
                holder.iv_js.setVisibility(View.GONE);
                holder.program_langandtitle.setVisibility(View.GONE);
            } else{
                holder.name.setText(vodProgram.getName());
            // A null status throws from equals() and the catch hides the badge, so the logo,
            // language line and speed icon below are still bound.
            try {
                if (vodProgram.getStatus().equals("0")) {
                    holder.status.setVisibility(View.GONE);
                }
                if (vodProgram.getStatus().equals("1")) {
                    holder.status
                            .setBackground(mContext.getResources().getDrawable(R.drawable.video_new));
                    holder.status.setVisibility(View.VISIBLE);
                }
                if (vodProgram.getStatus().equals("2")) {
                    holder.status
                            .setBackground(mContext.getResources().getDrawable(R.drawable.video_ing));
                    holder.status.setVisibility(View.VISIBLE);
                }
                if (vodProgram.getStatus().equals("3")) {
                    holder.status
                            .setBackground(mContext.getResources().getDrawable(R.drawable.video_end));
                    holder.status.setVisibility(View.VISIBLE);
                }


            } catch (Exception ex) {
                holder.status.setVisibility(View.GONE);
            }

            // The logo loads with pic_loading as the fallback image, and only after the status
            // block, so a bad status cannot skip it.
            ImageUtil.load(mContext, vodProgram.getLogo(), holder.image, R.drawable.pic_loading);
                // Both parts must be present. "English" and "Movie" give "English/Movie" with the
                // program_bg background. Otherwise the line is hidden and the background is
                // cleared, so a recycled view drops it.
                if(vodProgram.getLanguagenew()!=null && vodProgram.getTitletype()!=null) {
                    holder.program_langandtitle.setText(vodProgram.getLanguagenew() + "/" + vodProgram.getTitletype());
                    holder.mlayout_bg.setBackground(mContext.getResources().getDrawable(R.drawable.program_bg));
                    holder.program_langandtitle.setVisibility(View.VISIBLE);
                } else {
                    holder.program_langandtitle.setVisibility(View.GONE);
                    holder.mlayout_bg.setBackground(null);
                }
            // A fast type of exactly 1 shows the speed icon. Every other value hides it.
            if(vodProgram.getFasttype()==1){
                holder.iv_js.setVisibility(View.VISIBLE);
            }else{
                holder.iv_js.setVisibility(View.GONE);
            }
        }
        }
    }

    /**
     * Runs once per inflated view. The holder keeps these references for later binds.
     */
    private void initHolder(ViewHolder holder, View view) {
        holder.image = (ImageView) view.findViewById(R.id.program_item_image);
        holder.name = (TextView) view.findViewById(R.id.program_item_name);
        holder.status = (ImageView) view.findViewById(R.id.program_img_status);
        holder.program_langandtitle=(TextView)view.findViewById(R.id.program_langandtitle);
        holder.mlayout_bg = (LinearLayout)view.findViewById(R.id.layout_bg);
        holder.iv_js = (ImageView) view.findViewById(R.id.iv_js);
    }

    /**
     * Caches the child views of one item so that rebinding skips findViewById.
     */
    static class ViewHolder {

        ImageView image;
        TextView name;
        ImageView status;
        TextView program_langandtitle;
        LinearLayout mlayout_bg;
        //加速
        ImageView iv_js;
    }
}
