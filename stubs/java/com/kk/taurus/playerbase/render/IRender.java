// Stands in for com.kk.taurus.playerbase.render.IRender: the view the picture is drawn in.
package com.kk.taurus.playerbase.render;

import android.view.View;

public interface IRender {
    int RENDER_TYPE_TEXTURE_VIEW = 0;
    int RENDER_TYPE_SURFACE_VIEW = 1;

    View getRenderView();

    void updateAspectRatio(AspectRatio aspectRatio);

    void updateVideoSize(int videoWidth, int videoHeight);
}
