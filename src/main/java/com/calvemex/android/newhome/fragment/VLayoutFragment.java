/*
 * Builds a TV home page from a JSON result. loadData parses it with Gson into ItemEntryBean rows
 * in the static mEntryList and, in the same order, creates one vlayout sub-adapter per block, so a
 * row's position in the DelegateAdapter is also its index in mEntryList. onCreateView must run
 * first, since init creates the DelegateAdapter and the adapter list that loadData fills. As focus
 * moves, onItemSelected picks a scale from the position and onMoveFocusBorder moves the highlight
 * from vLastView to the new item; a click opens BaseVideoViewActivity for that entry. The host
 * learns of an up key at the top edge and of parse failures through OnActivityCallBack.
 */
package com.calvemex.android.newhome.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.android.ev3.vod.R;
import com.bumptech.glide.Glide;
import com.ev.player.model.VodProgram;
import com.google.gson.Gson;
import com.veldavia.http.InterfaceConfig;
import com.calvemex.android.newhome.adapter.ImageAndNameAdapter;
import com.calvemex.android.newhome.adapter.TitleAdapter;
import com.calvemex.android.newhome.model.ItemEntryBean;
import com.calvemex.android.newhome.model.MovieItemBean;
import com.calvemex.android.newhome.model.ProlistBean;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.calvemex.android.player.utils.PUtil;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.VLayoutManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VLayoutFragment extends Fragment 
{
    private Context mContext;
    TvRecyclerView mRecyclerView;
    private View vView;
    private View vLastView;
    /**
     * Static, so it is shared by every instance of this fragment and read by TitleAdapter. Each
     * loadData call clears it, and its indices must stay aligned with the global positions of the
     * adapters.
     */
    public static ArrayList<ItemEntryBean> mEntryList =new ArrayList<>();
    private DelegateAdapter mDelegateAdapter;
    private List<DelegateAdapter.Adapter> adapters;
    /**
     * Drawable for the focused item's border; loadData replaces it with its imgRes argument.
     */
    private int mBorderRes=R.drawable.item_white_boader_line;
    
    private int mHGap=30;
    private int mVGap=30;

    public VLayoutFragment() {}
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                             Bundle savedInstanceState)
    {
    	vView = inflater.inflate(R.layout.layout_vlayout, container,false);
    	mContext = getContext();

    	init(vView);
        return vView;
    }
    
    
    public void init(View vView)
    {
    	mRecyclerView=vView.findViewById(R.id.list);
    	// Padding is in pixels. The left and right values add up to the 60 that loadData subtracts
    	// from the screen width.
    	mRecyclerView.setPadding(30,25,30,35);
    	
        setListener();
        
        // Assumes the list in the layout already has a VLayoutManager; any other layout manager
        // makes this cast throw.
        final VLayoutManager layoutManager = (VLayoutManager)mRecyclerView.getLayoutManager();
        // The true flag tells vlayout that sub-adapters use consistent item types, so their view
        // types are used directly across adapters.
        mDelegateAdapter = new DelegateAdapter(layoutManager, true);
        mRecyclerView.setAdapter(mDelegateAdapter);
        
        mRecyclerView.setSelectedItemAtCentered(true);
        adapters = new LinkedList<>();
        
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() 
	   	   {
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView, int newState)
					{
						//滑动停止和拖动时加载图片不同
						if (newState == RecyclerView.SCROLL_STATE_IDLE) {
							// Scroll callbacks can arrive after the fragment is detached, when
							// getActivity is null, so Glide is skipped then.
							if(getActivity() != null) {
							Glide.with(getActivity()).resumeRequests();}
						} else {
							if(getActivity() != null) {
							Glide.with(getActivity()).pauseRequests();}
						}
					}
		});
    }
    
    /**
     * Replaces the whole page. The adapter list, mEntryList and the DelegateAdapter are cleared
     * before parsing, so a second call does not append. Any exception while parsing or building,
     * such as a missing block, is printed and reported through parseException, and setAdapters is
     * then never reached.
     */
    public void loadData(String result, int imgRes) 
    {
    	mBorderRes=imgRes;
    	
    	adapters.clear();
    	mEntryList.clear();
        mDelegateAdapter.clear();
        
        
    	try {
        
    	MovieItemBean bean;
    	Gson gson = new Gson();
        // Gson returns null for a null result string, which makes the getData call below throw
        // into the catch.
        bean = gson.fromJson(result, MovieItemBean.class);
        
        
        MovieItemBean.DataBean.FirstBean first = bean.getData().getFirst();
        
        // Two-column width is the screen width minus 60dp, one gap between the columns and the
        // 60px of padding. With a 1920px screen, 60 for the dp term and gaps of 30, wid is 1770
        // and wid2 is 885. height2 is 885/16*9 = 55*9 = 495, because the division truncates before
        // the multiplication.
        int wid=PUtil.getScreenW(getContext())-PUtil.dip2px(getContext(),60)-mHGap-60;
        int wid2=wid/2;
        int height2=wid2/16*9;
        
        // Four columns leave three gaps, and the height is 10/16 of a column width.
        int wid4=PUtil.getScreenW(getContext())-PUtil.dip2px(getContext(),60)-mHGap*3-60;
        int wid42=wid4/4;
        int height4=wid42/16*10;
        
        
        // Six columns leave five gaps, and the tiles are portrait at 16/11 of the width. With the
        // numbers above, 1920-60-150-60 = 1650, /6 = 275, and 275/11*16 = 400.
        int wid6=PUtil.getScreenW(getContext())-PUtil.dip2px(getContext(),60)-mHGap*5-60;
        int wid62=wid6/6;
        int height6=wid62/11*16;
        
        
        // Three columns leave two gaps, and the height is half the width.
        int wid33=PUtil.getScreenW(getContext())-PUtil.dip2px(getContext(),60)-mHGap*2-60;
        int wid3=wid33/3;
        int height3=wid3/16*8;
        
        
        //两列大图
        List<ProlistBean> listBigBean = first.getOne().getProlist();
        
        // Every item is added to the list. The section's single adapter is created at its last
        // item and covers all of them, so the adapters always match the entries.
        for (int i = 0; i < listBigBean.size(); i++)
        {
            ItemEntryBean entry = new ItemEntryBean();
            ProlistBean bigBean = listBigBean.get(i);
            
            entry.setSid(bigBean.getSid());
            // Tiles in this block hide their name; the six portrait tiles further down do not call
            // setNotShowName.
            entry.setNotShowName(true);
            entry.setName(bigBean.getName());
            entry.setHassubtitle(bigBean.isHassubtitle());
            entry.setHasvoice(bigBean.isHasvoice());
            entry.setLogo(bigBean.getLogo());
            entry.setPf(bigBean.getPf());
            entry.setQuality(bigBean.getQuality());
            
            
            mEntryList.add(entry);

            if (i == listBigBean.size() - 1)
            {
            	GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
                gridLayoutHelper.setVGap(mVGap);
                gridLayoutHelper.setHGap(mHGap);
                gridLayoutHelper.setMargin(0, 0, 0,mHGap);
            	
            	ImageAndNameAdapter adapter2 = new ImageAndNameAdapter(getContext(), gridLayoutHelper, mEntryList, listBigBean.size(), height2);
                adapters.add(adapter2);
            }

        }
        
        //四个横写图
        List<ProlistBean>  listSmallCrossBean = first.getTwo().getProlist();
        
        for (int i = 0; i < listSmallCrossBean.size(); i++)
        {
            ItemEntryBean entry = new ItemEntryBean();
            ProlistBean crossBean = listSmallCrossBean.get(i);
            
            entry.setSid(crossBean.getSid());
            entry.setNotShowName(true);
            entry.setName(crossBean.getName());
            entry.setHassubtitle(crossBean.isHassubtitle());
            entry.setHasvoice(crossBean.isHasvoice());
            entry.setLogo(crossBean.getLogo());
            entry.setPf(crossBean.getPf());
            entry.setQuality(crossBean.getQuality());
            
            
            mEntryList.add(entry);
            // One four-column adapter, created at the last item.
            if (i == listSmallCrossBean.size() - 1)
            {
            	GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
                gridLayoutHelper.setVGap(mVGap);
                gridLayoutHelper.setHGap(mHGap);
                gridLayoutHelper.setMargin(0, 0, 0, mHGap);
            	
            	ImageAndNameAdapter adapter2 = new ImageAndNameAdapter(getContext(), gridLayoutHelper, mEntryList, listSmallCrossBean.size(), height4);
                adapters.add(adapter2);
            }
        }
        
        //六个竖图
        List<ProlistBean>  listSmallvView = first.getThree().getProlist();
        
        for (int i = 0; i < listSmallvView.size(); i++)
        {
        	
            ItemEntryBean entry = new ItemEntryBean();
            ProlistBean vBean = listSmallvView.get(i);
            
            entry.setSid(vBean.getSid());
            entry.setName(vBean.getName());
            entry.setHassubtitle(vBean.isHassubtitle());
            entry.setHasvoice(vBean.isHasvoice());
            entry.setLogo(vBean.getLogo());
            entry.setPf(vBean.getPf());
            entry.setQuality(vBean.getQuality());
            
            
            mEntryList.add(entry);
            // An empty block adds neither entries nor an adapter, so positions stay aligned.
            if (i == listSmallvView.size() - 1)
            {
            	GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(6);
                // Gaps and bottom margin shrink to 25px for the denser six-column row.
                gridLayoutHelper.setVGap(mVGap-5);
                gridLayoutHelper.setHGap(mHGap-5);
                gridLayoutHelper.setMargin(0, 0, 0,mHGap-5);
                
            	ImageAndNameAdapter adapter2 = new ImageAndNameAdapter(getContext(), gridLayoutHelper, mEntryList, listSmallvView.size(), height6+10);
                adapters.add(adapter2);
            }
          }
        
        
        // The second part may be absent, and the null check in the loop condition skips it. A
        // present item whose one or two block is null still throws into the catch.
        List<MovieItemBean.DataBean.SecondBean> second = bean.getData().getSecond();
        //第二部分节目
        for (int  k= 0; second != null &&k<second.size(); k++)
        {
        	
        	MovieItemBean.DataBean.SecondBean secondBean=second.get(k);
            
        	//	制作tab标题
    	    ItemEntryBean entry = new ItemEntryBean();
    	    // A heading-only entry, appended just before its TitleAdapter so that the adapter's
    	    // start position equals this entry's index.
    	    entry.setTitle(secondBean.getTitle());
    	    mEntryList.add(entry);
    	    TitleAdapter adapter2 = new TitleAdapter(getContext());
            adapters.add(adapter2);

    	    
            //三列横图
            MovieItemBean.DataBean.SecondBean.OneBean one = secondBean.getOne();
            for (int i = 0; i < one.getProlist().size() ; i++)
            {
                ItemEntryBean entry3 = new ItemEntryBean();
                ProlistBean vBean = one.getProlist().get(i);
                
                // Only these three-column entries also carry their height on the entry itself.
                entry3.setHeight(height3);
                entry3.setSid(vBean.getSid());
                entry3.setName(vBean.getName());
                entry3.setNotShowName(true);
                entry3.setHassubtitle(vBean.isHassubtitle());
                entry3.setHasvoice(vBean.isHasvoice());
                entry3.setLogo(vBean.getLogo());
                entry3.setPf(vBean.getPf());
                entry3.setQuality(vBean.getQuality());
                
                
                mEntryList.add(entry3);
                if (i == one.getProlist().size() - 1)
                {
                	GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
                    // HGap and VGap are both 30, so swapping them still gives 25px both ways. The
                    // top margin of 10 separates the row from its heading.
                    gridLayoutHelper.setVGap(mHGap-5);
                    gridLayoutHelper.setHGap(mVGap-5);
                    gridLayoutHelper.setMargin(0, 10, 0, mVGap);
                	
                	ImageAndNameAdapter adapter3 = new ImageAndNameAdapter(getContext(), gridLayoutHelper, mEntryList, one.getProlist().size(), height3);
                    adapters.add(adapter3);
                }
            }
            
            
            //六个横图
            MovieItemBean.DataBean.SecondBean.TwoBean two = secondBean.getTwo();
            for (int i = 0; i < two.getProlist().size() ; i++)
           {
        	   ItemEntryBean entry3 = new ItemEntryBean();
                ProlistBean crossBean = two.getProlist().get(i);
                
                entry3.setSid(crossBean.getSid());
                entry3.setName(crossBean.getName());
                entry3.setHassubtitle(crossBean.isHassubtitle());
                entry3.setHasvoice(crossBean.isHasvoice());
                entry3.setLogo(crossBean.getLogo());
                entry3.setPf(crossBean.getPf());
                entry3.setQuality(crossBean.getQuality());
                
                
                mEntryList.add(entry3);
                if (i == two.getProlist().size() - 1)
                {
                	GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(6);
                    gridLayoutHelper.setVGap(mHGap-5);
                    gridLayoutHelper.setHGap(mVGap-5);
                    gridLayoutHelper.setMargin(0,0, 0, mVGap);
                    
                	// Passes WRAP_CONTENT instead of a computed height.
                	ImageAndNameAdapter adapter3 = new ImageAndNameAdapter(getContext(), gridLayoutHelper, mEntryList, two.getProlist().size(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    adapters.add(adapter3);
                }
           }
      }
        
        // Installing adapters only after every block is built means a failed parse never installs
        // a partial set.
        mDelegateAdapter.setAdapters(adapters);
        mDelegateAdapter.notifyDataSetChanged();
    	} catch (Exception e) {
    		e.printStackTrace();
    		if(mCallBack != null) {
            	mCallBack.parseException();
    		}
    	}
    }
    
    private void setListener()
    {
    	
    	// At the list's edge, an up key is consumed and passed to the host as callback 1 when a
    	// callback is set. Every other direction, and up without a callback, returns false so the
    	// key is not consumed.
    	mRecyclerView.setOnInBorderKeyEventListener((direction, view) -> {
            switch (direction) {
                case View.FOCUS_LEFT:
                    break;
                case View.FOCUS_UP:
                	if(mCallBack!=null) {
                		mCallBack.onActivityCallBackListener(1);
                		return true;
                	}
                    break;
                case View.FOCUS_RIGHT:
                	
                return false;
                case View.FOCUS_DOWN:
            }
            return false;
    	});
    	
        mRecyclerView.setOnItemListener(new SimpleOnItemListener() 
        {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) 
            {
            	float scaleSize = 1.06f;
            	try {
	                // Positions 0 to 5 keep the top bar visible and set isTop; 0 and 1 scale by
	                // 1.06 and 2 to 5 by 1.11. From 6 the bar is hidden, and isTop is cleared from
	                // 11. Positions 6 to 12 scale by 1.12; from 13 on, the scale is 1.08 when the
	                // last digit is 3, 4 or 5 and 1.06 otherwise.
	                if(position>5) {
	                	if(position>=11) {
	                		InterfaceConfig.isTop = false;
	                	}
					// vTopLay is a static view on InterfaceConfig. If it is null, the exception is
					// caught below and onMoveFocusBorder is skipped, so the highlight does not
					// move.
					InterfaceConfig.vTopLay.setVisibility(View.GONE);
	                	if (position>=13)
	     				{
	     					// Rounds down to a multiple of ten, so itemNum is the last digit. For
	     					// position 24 this gives 20 and 4, so the scale is 1.08; for 27 it
	     					// gives 7, which keeps 1.06.
	     					int itemPositionCount=(position/10)*10;
	     					int itemNum=position-itemPositionCount;
			     				if(itemNum==3 ||itemNum==4 ||itemNum==5)
			     				{
			     					scaleSize=1.08f;
			     				}
						}else {
							scaleSize=1.12f;
						}
	                }else {
	                	InterfaceConfig.vTopLay.setVisibility(View.VISIBLE);
	                	InterfaceConfig.isTop = true;
	                	if(position>=2) {
	                		scaleSize=1.11f;
	                	}
	                }
					onMoveFocusBorder(itemView,scaleSize,0);
            	}catch(Exception e) {
            		e.printStackTrace();
            	}
       }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) 
            {
            	
                // The list position is used directly as the index into mEntryList.
                ItemEntryBean program = mEntryList.get(position);
                startDetail(program.getLanguage(),program.getSid(),program.getLogo(),program.getName(),program.getIsdspwd());
            }
         });

    }
    
    
    /**
     * The previous view gets the plain background, scale 1 and a white title on transparent. The
     * new view gets mBorderRes, the given scale and a black title on white.
     */
    protected void onMoveFocusBorder(View focusView, float scale,float roundRadius) 
    {
    	try {
	        if(vLastView!=null) {
	        	vLastView.setBackgroundResource(R.drawable.boader_no);
	    		ViewCompat.animate(vLastView).scaleX(1f).scaleY(1f).start();
	    		
	    		// If the previous view has no tv_mv_title, such as a heading row, this throws and
	    		// the catch skips highlighting the new view.
	    		TextView vTitle = vLastView.findViewById(R.id.tv_mv_title);
	    		vTitle.setTextColor(Color.parseColor("#ffffff"));
	    		vTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
	    		
	        }
	        focusView.setBackgroundResource(mBorderRes);
	        ViewCompat.animate(focusView).scaleX(scale).scaleY(scale).start();
	        // vLastView is updated before the title lookup, so even if that lookup throws, the
	        // next call resets this view.
	        vLastView=focusView;
	        
	        TextView vTitle = vLastView.findViewById(R.id.tv_mv_title);
    		vTitle.setTextColor(Color.parseColor("#000000"));
    		vTitle.setBackgroundColor(Color.parseColor("#ffffff"));
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    }


	public void startDetail(String language, int sid, String logo, String name, String isdspwd)
	{
		VodProgram vodProgram = new VodProgram();
		vodProgram.setLanguage(language);
		vodProgram.setSid(""+sid);
		vodProgram.setLogo(logo);
		vodProgram.setName(name);
		vodProgram.setIsdspwd(isdspwd);
		Intent intent = new Intent(mContext, BaseVideoViewActivity.class);
		intent.putExtra("intent_param1", vodProgram);
		intent.putExtra("isAuto", "0");
		mContext.startActivity(intent);
	}

	public void backToTop()
	{
		mRecyclerView.scrollToPositionWithOffset(0,0);
	}
	
	public void clearItemViewFocus()
	{
		// Resets only background and scale. Title colours stay and vLastView is kept, so the next
		// onMoveFocusBorder resets the same view again.
		if(vLastView!=null) {
			vLastView.setBackgroundResource(R.drawable.boader_no);
			ViewCompat.animate(vLastView).scaleX(1f).scaleY(1f).start();
		}
	}
	public boolean hasRecycleFocus() {
		return mRecyclerView.hasFocus();
	}
	
	
	
	
	private OnActivityCallBack mCallBack;
	public void setCallBackListener(OnActivityCallBack listener) {
        this.mCallBack = listener;
    }
	
	/**
	 * Implemented by the host. onActivityCallBackListener receives 1 when up is pressed at the
	 * list's top edge, and parseException is called when loadData fails.
	 */
	public interface OnActivityCallBack {
		void onActivityCallBackListener(int num);
		void parseException();
    }
	
	
}
