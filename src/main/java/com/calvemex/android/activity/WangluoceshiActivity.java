/*
 * Runs a four-probe ping against InterfaceConfig.INTERFACE_API.PING_IP and shows the outcome in
 * three icon and label pairs. onCreate binds the views and starts their frame animations, then
 * show() launches a worker thread that reads ping's output line by line. The worker parses each
 * line but never touches views itself; every view change is posted through runOnUiThread, so
 * updates apply on the main thread in the order they were posted. Any output line sets iv_lianwang
 * to its right image, the packet loss summary drives iv_diubao and tv_wangsu, the rtt line drives
 * iv_yanchi and tv_yanchi, and an IOException sets the error state.
 */
package com.calvemex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ev3.vod.R;
import com.veldavia.http.InterfaceConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class WangluoceshiActivity extends Activity {
    private ImageView iv_lianwang;
    private ImageView iv_diubao;
    private ImageView iv_yanchi;
    private TextView tv_wangsu;
    private TextView tv_lianwang;
    private TextView tv_yanchi;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wangluo);
        mContext = this;
        initview();
    }

    /**
     * The views must be bound before show() starts, because the worker's posted runnables write to
     * these fields. iv_yanchi and iv_diubao are cast straight to AnimationDrawable, so their
     * layout sources must be animation drawables or the cast throws.
     */
    private void initview() {
        tv_wangsu = (TextView) findViewById(R.id.tv_wangsu);
        tv_lianwang = (TextView) findViewById(R.id.tv_lianwang);
        tv_yanchi = (TextView) findViewById(R.id.tv_yanchi);
        iv_lianwang = (ImageView) findViewById(R.id.iv_lianwang);
        iv_diubao = (ImageView) findViewById(R.id.iv_diubao);
        iv_yanchi = (ImageView) findViewById(R.id.iv_yanchi);
        // The animation resource is set before getDrawable, so the cast and start apply to that
        // animation rather than to the layout's image.
        iv_lianwang.setImageResource(R.drawable.load_wangluo);
        AnimationDrawable drawable = (AnimationDrawable) iv_lianwang.getDrawable();
        drawable.start();
        drawable = (AnimationDrawable) iv_yanchi.getDrawable();
        drawable.start();
        drawable = (AnimationDrawable) iv_diubao.getDrawable();
        drawable.start();
        show();
    }

    private void show() {
        // ping blocks until all probes finish, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process p = null;
                try {
                    // "-c 4" caps the run at four probes, so ping exits and the read loop below
                    // reaches end of stream.
                    p = Runtime.getRuntime().exec("ping -c 4 " + InterfaceConfig.INTERFACE_API.PING_IP);
                    String line;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    while (true) {
                        // readLine returns null once ping closes its output, which ends the loop.
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        // Any output line counts as ping having run. A later 100% loss line
                        // overrides this, because posted runnables run in the order they were
                        // posted.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_lianwang.setImageResource(R.drawable.right_wangluo);
                                tv_lianwang.setText(R.string.lianwangzhengchang);
                            }
                        });
                        if (line.contains("packet loss")) {
                            // Takes the loss percentage, the word that ends in '%' in ping's summary line
                            int mi = line.lastIndexOf(" ", line.indexOf("%"));
                            // For "4 packets transmitted, 0 received, +4 errors, 100% packet loss",
                            // the space before "100%" starts it and the end index keeps the '%',
                            // giving "100%".
                            String result = line.substring(mi + 1, line.indexOf("%") + 1);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only exactly "100%" counts as failure. Partial loss such as
                                    // "25%" still sets iv_diubao to the right image, and tv_wangsu
                                    // shows the percentage in both cases.
                                    if (result.equals("100%")) {
                                        iv_lianwang.setImageResource(R.drawable.error_wangluo);
                                        tv_lianwang.setText(R.string.lianwangshibai);
                                        iv_diubao.setImageResource(R.drawable.error_wangluo);
                                    } else {
                                        iv_diubao.setImageResource(R.drawable.right_wangluo);
                                    }
                                    tv_wangsu.setText("丢包率:" + result);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                        if (line.contains("avg")) {
                            // Takes the integer part of the average from the rtt min/avg/max line
                            int mi = line.indexOf("/", 20);
                            // For "rtt min/avg/max/mdev = 10.123/20.456/30.789/1.234 ms", the
                            // search from index 20 passes the header's slashes and finds the one
                            // at 29. The text then runs to the next '.', at 32, which gives
                            // "20ms".
                            final String ret = line.substring(mi + 1, line.indexOf(".", mi)) + "ms";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_yanchi.setImageResource(R.drawable.right_wangluo);
                                    tv_yanchi.setText("延迟:" + ret);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_lianwang.setImageResource(R.drawable.error_wangluo);
                            tv_lianwang.setText(R.string.lianwangshibai);
                        }
                    });
                } finally {
                    // Also closes ping's output, which the reader reads, when reading it failed
                    if (p != null) {
                        p.destroy();
                    }
                }
            }
        }) .start();
    }
}
