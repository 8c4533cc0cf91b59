/*
 * Decoding mode setting screen: tapping the header row expands or collapses two option rows, hard
 * decoding ("yingjie") and soft decoding ("ruanjie"). Picking an option saves it through
 * VodHistory and flips the flag, so the list collapses again. showview redraws everything from two
 * values: the flag decides whether the option rows are visible, and the mode decides the label and
 * which check mark shows.
 */
package com.calvemex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.calvemex.android.iptv.arb.film.VodHistory;

/*
*   视频设置
* */
public class ShipinsetActivity extends Activity {
    private RelativeLayout rl_shipin, rl_yingjie, rl_ruanjie;
    private View duihao_ying, duihao_ruan;
    private String jiemafanghsi;   //解码方式
    /**
     * Starts false, so the screen opens collapsed.
     */
    private boolean xianshi_flag = false;  //展开和收缩标记

    private TextView tv_jiema;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipinset);
        mContext = this;
        init();
    }

    private void init() {
        jiemafanghsi = VodHistory.getjiema(this);
        rl_shipin = (RelativeLayout) findViewById(R.id.rl_shipin);
        rl_yingjie = (RelativeLayout) findViewById(R.id.rl_yingjie);
        rl_ruanjie = (RelativeLayout) findViewById(R.id.rl_ruanjie);
        tv_jiema = (TextView) findViewById(R.id.tv_jiema);
        duihao_ying = findViewById(R.id.duihao_ying);
        duihao_ruan = findViewById(R.id.duihao_ruan);

        //展开或收缩
        rl_shipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header only flips expansion and keeps the current mode.
                xianshi_flag = !xianshi_flag;

                showview(jiemafanghsi, xianshi_flag);
            }
        });
        //硬解码
        rl_yingjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Options are only visible while expanded, so flipping here always collapses the
                // list after a choice.
                xianshi_flag = !xianshi_flag;
                jiemafanghsi = "yingjie";
                VodHistory.savejiema(mContext, "yingjie");
                showview(jiemafanghsi, xianshi_flag);
            }
        });
        //软解码
        rl_ruanjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xianshi_flag = !xianshi_flag;
                jiemafanghsi = "ruanjie";
                VodHistory.savejiema(mContext, "ruanjie");
                showview(jiemafanghsi, xianshi_flag);
            }
        });
        // First render uses the mode read from VodHistory.
        showview(jiemafanghsi, xianshi_flag);
    }

    /**
     * Any mode other than "yingjie", including null, shows soft decoding. The label and check mark
     * are set the same way in both branches; only the option rows' visibility differs.
     */
    private void showview(String jiemafanghsi, boolean xianshi_flag) {
        if (xianshi_flag) { //展开
            rl_yingjie.setVisibility(View.VISIBLE);
            rl_ruanjie.setVisibility(View.VISIBLE);
            if ("yingjie".equals(jiemafanghsi)) {//硬解码
                tv_jiema.setText(R.string.yingjiema);
                duihao_ying.setVisibility(View.VISIBLE);
                duihao_ruan.setVisibility(View.GONE);
            } else {//软解码
                tv_jiema.setText(R.string.ruanjiema);
                duihao_ruan.setVisibility(View.VISIBLE);
                duihao_ying.setVisibility(View.GONE);
            }

        } else {  //收缩
            rl_yingjie.setVisibility(View.GONE);
            rl_ruanjie.setVisibility(View.GONE);
            if ("yingjie".equals(jiemafanghsi)) { //硬解码
                tv_jiema.setText(R.string.yingjiema);
                duihao_ying.setVisibility(View.VISIBLE);
                duihao_ruan.setVisibility(View.GONE);
            } else {//软解码
                tv_jiema.setText(R.string.ruanjiema);
                duihao_ruan.setVisibility(View.VISIBLE);
                duihao_ying.setVisibility(View.GONE);
            }
        }

    }
}
