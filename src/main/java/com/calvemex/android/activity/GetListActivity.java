/*
 * Shows a loading layout, applies the start background to its root view through MultiChannelTools,
 * and creates a ListCacheService with this activity, which is not stored in any field.
 */
package com.calvemex.android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.ev3.vod.R;
import com.calvemex.android.channel.MultiChannelTools;
import com.calvemex.android.moonplayer.service.ListCacheService;

public class GetListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getlist);
        MultiChannelTools.setStartBg(this, findViewById(R.id.layout));
        new ListCacheService(this);
    }
}
