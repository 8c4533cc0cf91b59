/*
 * Once a second, a timer tick starts a background task that calls the native get_dev with the
 * current millisecond time as bytes and Base64-encodes the result. It then decrypts that text with
 * AES, using a key and IV derived by getKeyIv from the same time string. On the UI thread it shows
 * the plaintext in the text view and the tick number on the button. onDestroy cancels the timer.
 */
package com.calvemex.android.activity;

import android.os.Bundle;
import android.util.Base64;
import android.util.Pair;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.ev3.vod.R;
import com.raltezo.subtitle.AESUtil;
import com.ev.player.util.RxTimerUtil;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.orhanobut.logger.Logger;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.rxutil2.rxjava.task.RxAsyncTask;

public class TestSoActivity extends AppCompatActivity {
    Button btnAgree;
    TextView tv_disclaimer_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_test);
        btnAgree = findViewById(R.id.btnAgree);
        tv_disclaimer_content = findViewById(R.id.tv_disclaimer_content);
        // number is the tick count and becomes the task input, which is later shown on the button.
        RxTimerUtil.interval(1000L, (number) -> {
            RxJavaUtils
                    .executeAsyncTask(new RxAsyncTask<Long, Pair<String, String>>(Long.valueOf(number)) {
                        @Override
                        public Pair<String, String> doInIOThread(Long aLong) {
                            // The current time stands in for the value the parameter calls
                            // time_imEI; the same string feeds both the native call and the key
                            // derivation.
                            String imei = String.valueOf(System.currentTimeMillis());
                            String devParams = getDevParams(imei);
                            // A null plaintext returns a null pair, which doInUIThread skips, so
                            // the screen keeps the previous values.
                            if (devParams != null) {
                                return new Pair<String, String>(String.valueOf(aLong), devParams);
                            } else {
                                return null;
                            }
                        }

                        @Override
                        public void doInUIThread(Pair<String, String> pair) {
                            if (pair != null) {
                                tv_disclaimer_content.setText(pair.second);
                                btnAgree.setText(pair.first);
                            }
                        }
                    });
        });
    }

    /**
     * The sixteen hex digits used by getKeyIv; an index is always 0 to 15.
     */
    private String[] DIGEST = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};

    /**
     * 描述：get_dev 接口
     **/

    public String getDevParams(String time_imEI) {
        Logger.d("getDevParams 时间戳:" + time_imEI);
        MyApplication.getInstance();
        byte[] jniRet;
        jniRet = MyApplication.getJniApi().get_dev(null, time_imEI.trim().getBytes());
        String encryData = new String(Base64.encode(jniRet, Base64.DEFAULT));

        Logger.d("getDevParams 密文:" + encryData);
        // The same trimmed string must be used here as for the native call, or the key will not
        // match.
        String keyIv = getKeyIv(time_imEI.trim());
        // From the 32 characters, the key is characters 0-7 plus 24-31 (16 chars) and the IV is
        // the middle characters 8-23 (16 chars).
        String key = keyIv.substring(0, 8) + keyIv.substring(keyIv.length() - 8, keyIv.length());
        String iv = keyIv.substring(8, keyIv.length() - 8);
        String s = AESUtil.decryptBase642String(encryData, key, iv);  //解密
        Logger.d("getDevParams 明文:" + s);
        return s;
    }

    /**
     * 描述：加密后的Key和Iv
     * <p>
     * 可获得密文密钥
     **/
    public String getKeyIv(String str) {
        // Builds 32 hex digits. For position i it takes the character code at z plus i, mod 16,
        // and z cycles through the string. Example "12" (codes 49, 50): i=0 gives 49%16=1, i=1
        // gives 51%16=3, i=2 wraps to 49+2=51 and gives 3, so it starts "133". An empty string
        // throws ArrayIndexOutOfBoundsException, because ic[0] does not exist.
        String keyIv;
        StringBuffer buff;
        char[] sc = str.toCharArray();
        int[] ic = new int[sc.length];
        for (int i = 0; i < sc.length; i++) {
            char item = sc[i];
            ic[i] = Integer.valueOf(item);
        }
        int z = 0;
        buff = new StringBuffer();
        for (int i = 0; i < 32; i++) {
            // Wraps z so short inputs repeat cyclically across the 32 positions.
            if (ic.length == z) {
                z = 0;
            }
            int index = (ic[z] + i) % 16;
            buff.append(DIGEST[index]);
            z++;
        }
        keyIv = buff.toString();
        return keyIv;
    }


    /**
     * 描述：关闭一个或多个一定间隔的重复操作。
     **/
    @Override
    protected void onDestroy() {
        // Stops the interval timer first so no more ticks reach views that are being destroyed.
        RxTimerUtil.cancel();
        super.onDestroy();
    }
}
