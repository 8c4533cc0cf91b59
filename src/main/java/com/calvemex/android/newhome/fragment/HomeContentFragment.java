/*
 * Fragment that inflates fragment_type and acts as a focus listener that enlarges whichever view
 * gains focus and restores it when focus is lost. newInstance stores two strings in the argument
 * Bundle, and onCreate reads them back into mParam1 and mParam2. The scale depends on the view id:
 * the first two image layouts grow less than any other view.
 */
package com.calvemex.android.newhome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ev3.vod.R;
import com.calvemex.android.newhome.adapter.RecyclerAdapter;
import com.calvemex.android.newhome.model.MovieItemBean;

import java.util.ArrayList;

public class HomeContentFragment extends Fragment implements View.OnFocusChangeListener
{

	private ArrayList<MovieItemBean> mList=new ArrayList<>();

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
    private String mParam2;

    private View vView;
    private RecyclerView vRecycler;

    private GridLayoutManager mLayoutManager;

    private RecyclerAdapter mAdapter;//适配器
    
    
    
    private ImageView vImg1;
    private ImageView vImg2;
    private ImageView vImg3;
    private ImageView vImg4;
    private ImageView vImg5;
    private ImageView vImg6;
    private ImageView vImg7;
    private ImageView vImg8;
    private ImageView vImg9;
    private ImageView vImg10;
    private ImageView vImg11;
    private ImageView vImg12;
    /**
     * The array is built when the field initializers run, so it holds the values vImg1 to vImg12
     * have at that moment, all null. Later assignments to those fields do not change the array.
     */
    private ImageView[] vImgs = { vImg1,vImg2,vImg3,vImg4,vImg5,vImg6,
    							  vImg7,vImg8,vImg9,vImg10,vImg11,vImg12
    };
    /**
     * Twelve view ids, index-aligned with vImgs.
     */
    private int [] vImgsRes = {R.id.iv_big_img1,R.id.iv_big_img2,R.id.iv_big_img3,R.id.iv_big_img4,R.id.iv_big_img5,R.id.iv_big_img6,
    							 R.id.iv_big_img7,R.id.iv_big_img8,R.id.iv_big_img9,R.id.iv_big_img10,R.id.iv_big_img11,R.id.iv_big_img12};

    private RelativeLayout vImgRelay1;
    private RelativeLayout vImgRelay2;
    private RelativeLayout vImgRelay3;
    private RelativeLayout vImgRelay4;
    private RelativeLayout vImgRelay5;
    private RelativeLayout vImgRelay6;
    private RelativeLayout vImgRelay7;
    private RelativeLayout vImgRelay8;
    private RelativeLayout vImgRelay9;
    private RelativeLayout vImgRelay10;
    private RelativeLayout vImgRelay11;
    private RelativeLayout vImgRelay12;
    private RelativeLayout[] vImgRelayout = {
    		vImgRelay1,vImgRelay2,vImgRelay3,vImgRelay4,vImgRelay5,vImgRelay6,
    		vImgRelay7,vImgRelay8,vImgRelay9,vImgRelay10,vImgRelay11,vImgRelay12
    };
    /**
     * Twelve container ids, index-aligned with vImgRelayout. The first two are the ones
     * onFocusChange scales less.
     */
    private int [] vImgRelayRes = {
    		R.id.first_img1_lay,R.id.first_img2_lay,R.id.first_img3_lay,R.id.first_img4_lay,R.id.first_img5_lay,R.id.first_img6_lay,R.id.first_img7_lay,
    		R.id.first_img8_lay,R.id.first_img9_lay,R.id.first_img10_lay,R.id.first_img11_lay,R.id.first_img12_lay
    		};

	/**
	 * The strings go through setArguments so they are restored if the framework recreates the
	 * fragment.
	 */
	public static HomeContentFragment newInstance(String param1, String param2)
	{
		HomeContentFragment fragment = new HomeContentFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without arguments, for example when created through the default constructor, both params
		// stay null.
		if (getArguments() != null)
		{
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		vView = inflater.inflate(R.layout.fragment_type, container, false);

		return vView;
	}


	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{
		float scaleSize;
		
		// The first case has no break and falls into the second, so first_img1_lay and
		// first_img2_lay both get 1.08 and every other id gets 1.15.
		switch(view.getId()) {
			case R.id.first_img1_lay:
			
			case R.id.first_img2_lay:
			scaleSize=1.08f;
			break;
			default :
			scaleSize=1.15f;
		}
	
		
		if (hasFocus)
		{
			// A translationZ of 1 draws the enlarged view above its neighbours, so the overlap is
			// not hidden.
			ViewCompat.animate(view).scaleX(scaleSize).scaleY(scaleSize).translationZ(1.0f).start();
			view.setBackgroundResource(R.drawable.boader2);
		} else
		{
			// Losing focus resets scale and elevation to their defaults and swaps back to the
			// plain background.
			ViewCompat.animate(view).scaleX(1f).scaleY(1f).translationZ(0f).start();
			view.setBackgroundResource(R.drawable.boader_no);
		}
	}
}
