/*
 * Adapter for a list of category tabs, where each row shows either the tab's name as 25sp text or
 * a drawable. The choice is made per item by whether getTabImgNor returns 0. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.calvemex.android.newhome.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.calvemex.android.newhome.model.GridTypeBean;
import com.quavotro.android.iptv.adapter.BaseAdapter;

import java.util.List;

public class TypeAdapter2 extends BaseAdapter<GridTypeBean>
{

	private List<GridTypeBean> mList;

	public TypeAdapter2(Context context, List<GridTypeBean> list)
	{
		super(context, list);
		this.mList = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		ViewHolder holder;
		if (view == null)
		{
			view = mInflater.inflate(R.layout.row_type_title, null);
			holder = new ViewHolder();
			holder.vTypeName = (TextView) view.findViewById(R.id.tv_name);
			holder.tabImg = (ImageView) view.findViewById(R.id.tabImg);

			// The holder tag lets later calls for a recycled row skip the findViewById lookups.
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		GridTypeBean typeBean = mList.get(position);
		// A tab image id of 0 means there is no drawable, so the name is shown instead. Both
		// branches set the visibility of both views because a recycled row may arrive in the other
		// state.
		if(typeBean.getTabImgNor()==0) {
			holder.vTypeName.setText(typeBean.getName());
			holder.vTypeName.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
			holder.vTypeName.setVisibility(View.VISIBLE);
			holder.tabImg.setVisibility(View.GONE);
		}else {
			holder.vTypeName.setVisibility(View.GONE);
			holder.tabImg.setImageResource(typeBean.getTabImgNor());
			holder.tabImg.setVisibility(View.VISIBLE);
		}
		return view;
	}

	class ViewHolder
	{
		// 名称
		private TextView vTypeName;
		private ImageView tabImg;
	}

}
