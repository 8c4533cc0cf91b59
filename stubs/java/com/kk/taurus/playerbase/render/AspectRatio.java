// Stands in for com.kk.taurus.playerbase.render.AspectRatio: how the picture is fitted into the
// video view.
package com.kk.taurus.playerbase.render;

public enum AspectRatio {
    AspectRatio_ORIGIN,
    AspectRatio_16_9,
    AspectRatio_4_3,
    AspectRatio_MATCH_PARENT,
    AspectRatio_FILL_PARENT,
    AspectRatio_FIT_PARENT,
    AspectRatio_FILL_WIDTH,
    AspectRatio_FILL_HEIGHT
}
