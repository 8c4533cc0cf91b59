/*
 * Plays the video at TEST_VIDEO_URL with a MediaPlayer drawn on a SurfaceView, and uses two
 * buttons to change the playback speed. onCreate sets the source and prepares it asynchronously,
 * and the prepared listener starts playback. The surface callback attaches the display when the
 * surface exists, and onDestroy releases the player.
 */
package com.calvemex.android.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.ev3.vod.R;
import com.veldavia.http.InterfaceConfig;

import java.io.IOException;

public class TestActivity extends Activity implements View.OnClickListener {
    private MediaPlayer mediaPlayer;
    private SurfaceView videoPlayView;
    /**
     * Speed for the second button; it rises by one on every click: 3, 4, 5 and so on.
     */
    int speed = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_player);
        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
        initMediaPlayer();


        try {
            // If this throws IOException, the error is printed and prepareAsync below is still
            // called.
            mediaPlayer.setDataSource(InterfaceConfig.INTERFACE_API.TEST_VIDEO_URL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.prepareAsync();
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        videoPlayView = findViewById(R.id.aplayer_surfaceView);
        videoPlayView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // The display is attached only once the surface exists, which can be after
                // preparation has already finished.
                mediaPlayer.setDisplay(surfaceHolder);//设置显示视频显示在SurfaceView上
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                System.out.println("********media -- onPrepared called");

                mediaPlayer.start();

            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                System.out.println("********media -- onSeekComplete called");
                // Resumes playback after any seek completes.
                if (mp != null)
                    mp.start();
            }
        });

        //设置播放完成监听
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                System.out.println("********media -- onCompletion called");
                Toast.makeText(TestActivity.this, "finish", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // PlaybackParams needs API level 23 or higher; the first branch reads the params again
        // instead of using this copy.
        PlaybackParams params = mediaPlayer.getPlaybackParams();
        if (view.getId() == R.id.btn1) {
            // 将播放速度设为1.5倍
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(1.5f));
            // Pausing and starting again right after changing the speed.
            mediaPlayer.pause();
            mediaPlayer.start();
        } else if (view.getId() == R.id.btn2) {
            // 每次点击提高播放速度

            params.setSpeed(speed++);
            // The post-increment means the first click sets 3x and the next sets 4x.
            mediaPlayer.setPlaybackParams(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources; the player must not be used after this.
        mediaPlayer.release();
    }
}
