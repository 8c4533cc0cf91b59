/*
 * Shows a list of VodProgram items as rows with a poster image, a name, a status badge and an
 * optional language/type line. getView inflates each row once and caches its views in a ViewHolder
 * tag. initHolderData then rebinds every part for the current position. Poster loading goes to
 * ImageLoader with one set of Glide RequestOptions, which is built in the constructor and shared
 * by all rows.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ev.player.model.VodProgram;
import com.calvemex.android.ImageLoader;

import java.util.List;

public class FavoriteAdapter  extends BaseAdapter<VodProgram> {

	/**
	 * Ready before any row is drawn, since the constructor calls initDisplayImageOptions right
	 * after super.
	 */
	private RequestOptions mOptions;

	public FavoriteAdapter(Context context, List<VodProgram> list) {
		super(context, list);
		initDisplayImageOptions();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.program_favo_item, null);
			initHolder(viewHolder, view);
			view.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) view.getTag();
		}
		initHolderData(viewHolder, view, i);
		return view;
	}

	@SuppressLint("NewApi")
	private void initHolderData(ViewHolder viewHolder, View view, int position) {
		 
		final VodProgram videoBean = mList.get(position);
		viewHolder.name.setText(videoBean.getName());
		// Status "0" hides the badge and "1" to "3" pick a badge image. Any other value leaves the
		// badge as the recycled row had it. A null status throws inside the try, and the catch
		// hides the badge.
		try{
 			
			if(videoBean.getStatus().equals("0")){
				viewHolder.status.setVisibility(View.GONE);
			}
			if(videoBean.getStatus().equals("1")){
				viewHolder.status.setBackground(mContext.getResources().getDrawable(R.drawable.video_new));
				viewHolder.status.setVisibility(View.VISIBLE);
			}
			if(videoBean.getStatus().equals("2")){
				viewHolder.status.setBackground(mContext.getResources().getDrawable(R.drawable.video_ing));
				viewHolder.status.setVisibility(View.VISIBLE);
			}
			if(videoBean.getStatus().equals("3")){
				viewHolder.status.setBackground(mContext.getResources().getDrawable(R.drawable.video_end));
				viewHolder.status.setVisibility(View.VISIBLE);
			}
		}catch (Exception e){
			viewHolder.status.setVisibility(View.GONE);
        }

		
		
		// Every row passes the same options, so all posters share one placeholder, one error image
		// and one disk-cache setting.
		ImageLoader.LoadImage(mContext, videoBean.getLogo(),viewHolder.image, mOptions);
		// Only shown when both language and title type are present. Otherwise the line is hidden
		// and the background cleared, so a recycled row keeps no earlier program's line.
		if(videoBean.getLanguagenew() != null && videoBean.getTitletype() != null)
			{
			// For example, language "A" with title type "B" shows as "A/B".
			viewHolder.program_langandtitle.setText(videoBean.getLanguagenew()+ "/" +videoBean.getTitletype());
			viewHolder.mlayout_bg.setBackground(mContext.getResources().getDrawable(R.drawable.program_bg));
			viewHolder.program_langandtitle.setVisibility(View.VISIBLE);
			} else {
			viewHolder.program_langandtitle.setVisibility(View.GONE);
			viewHolder.mlayout_bg.setBackground(null);
			}
		 
	}

	/**
	 * Looks up the five views once per inflated row. Each id must exist in program_favo_item, or
	 * the later setText and setVisibility calls on that view fail.
	 */
	private void initHolder(ViewHolder viewHolder, View view) {
		viewHolder.image = (ImageView) view
				.findViewById(R.id.program_favo_item_image);
		viewHolder.name = (TextView) view.findViewById(R.id.program_favo_item_name);
		viewHolder.status = (ImageView) view.findViewById(R.id.program_favo_img_status);
		viewHolder.program_langandtitle = (TextView) view.findViewById(R.id.program_favo_langandtitle);
		viewHolder.mlayout_bg = (LinearLayout)view.findViewById(R.id.layout_favo_bg);
	}

	private void initDisplayImageOptions() {
		// The loading drawable is both the placeholder and the error image, so a failed load looks
		// the same as one still in progress. fitCenter scales the image to fit inside the view
		// without cropping. DiskCacheStrategy.DATA keeps the fetched source data on disk rather
		// than the transformed result.
		mOptions = new RequestOptions()
				.placeholder(R.drawable.pic_loading)
				.error(R.drawable.pic_loading)
				.fitCenter()
				.diskCacheStrategy(DiskCacheStrategy.DATA);
	}

	/**
	 * mlayout_bg is the row container whose background is set only while the language/type line is
	 * visible.
	 */
	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView program_langandtitle;
		ImageView status;
		LinearLayout mlayout_bg;
	}

}
