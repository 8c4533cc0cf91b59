// Stands in for the SurfaceView/TextureView renders of com.kk.taurus.playerbase.render: a black
// view sized inside its container by the aspect ratio and the decoder's video size (the clock
// decoder draws no picture).
package com.kk.taurus.playerbase.render;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A plain View with a black background. The library's TextureView and SurfaceView renders hold a
 * surface and hand it to the decoder, but this view has none, so no picture is ever drawn in it.
 * The render type is only stored and read back; it does not change what kind of view this is.
 */
public class RenderView extends View implements IRender {

    private final int mRenderType;
    private AspectRatio mAspectRatio = AspectRatio.AspectRatio_FIT_PARENT;
    private int mVideoWidth, mVideoHeight;

    public RenderView(Context context, int renderType) {
        super(context);
        mRenderType = renderType;
        setBackgroundColor(Color.BLACK);
    }

    public int getRenderType() {
        return mRenderType;
    }

    @Override
    public View getRenderView() {
        return this;
    }

    @Override
    public void updateAspectRatio(AspectRatio aspectRatio) {
        mAspectRatio = aspectRatio == null ? AspectRatio.AspectRatio_FIT_PARENT : aspectRatio;
        requestLayout();
    }

    @Override
    public void updateVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (w == 0 || h == 0 || mVideoWidth <= 0 || mVideoHeight <= 0) {
            setMeasuredDimension(w, h);
            return;
        }
        double videoRatio = (double) mVideoWidth / mVideoHeight;
        int width = w, height = h;
        switch (mAspectRatio) {
            case AspectRatio_ORIGIN:
                width = Math.min(mVideoWidth, w);
                height = Math.min(mVideoHeight, h);
                break;
            case AspectRatio_16_9:
                width = fitWidth(w, h, 16.0 / 9);
                height = (int) (width / (16.0 / 9));
                break;
            case AspectRatio_4_3:
                width = fitWidth(w, h, 4.0 / 3);
                height = (int) (width / (4.0 / 3));
                break;
            case AspectRatio_MATCH_PARENT:
                break;
            case AspectRatio_FILL_PARENT:
                if ((double) w / h > videoRatio) {
                    height = (int) (w / videoRatio);
                } else {
                    width = (int) (h * videoRatio);
                }
                break;
            case AspectRatio_FILL_WIDTH:
                height = (int) (w / videoRatio);
                break;
            case AspectRatio_FILL_HEIGHT:
                width = (int) (h * videoRatio);
                break;
            case AspectRatio_FIT_PARENT:
            default:
                width = fitWidth(w, h, videoRatio);
                height = (int) (width / videoRatio);
                break;
        }
        setMeasuredDimension(width, height);
    }

    /** The largest width of a box of this ratio that fits in w x h. */
    private static int fitWidth(int w, int h, double ratio) {
        return (double) w / h > ratio ? (int) (h * ratio) : w;
    }
}
