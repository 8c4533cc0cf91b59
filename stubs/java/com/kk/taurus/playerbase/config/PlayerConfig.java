// Stands in for com.kk.taurus.playerbase.config.PlayerConfig: the registered decoder plans, the
// plan a new video view uses, and the play-record switch. Plan 0 (the system decoder) is always
// registered.
package com.kk.taurus.playerbase.config;

import android.util.SparseArray;

import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.player.SysMediaPlayer;

public class PlayerConfig {

    public static final int DEFAULT_PLAN_ID = 0;

    private static final SparseArray<DecoderPlan> mPlans = new SparseArray<>();
    private static int defaultPlanId = DEFAULT_PLAN_ID;
    private static boolean useDefaultNetworkEventProducer;
    private static boolean playRecordState;

    static {
        mPlans.put(DEFAULT_PLAN_ID, new DecoderPlan(DEFAULT_PLAN_ID, SysMediaPlayer.class.getName(), "MediaPlayer"));
    }

    public static synchronized void addDecoderPlan(DecoderPlan plan) {
        mPlans.put(plan.getIdNumber(), plan);
    }

    public static synchronized DecoderPlan getPlan(int planId) {
        return mPlans.get(planId);
    }

    public static synchronized boolean isLegalPlanId(int planId) {
        return mPlans.get(planId) != null;
    }

    public static synchronized void setDefaultPlanId(int planId) {
        defaultPlanId = planId;
    }

    public static synchronized int getDefaultPlanId() {
        return defaultPlanId;
    }

    public static synchronized DecoderPlan getDefaultPlan() {
        DecoderPlan plan = mPlans.get(defaultPlanId);
        return plan != null ? plan : mPlans.get(DEFAULT_PLAN_ID);
    }

    public static void setUseDefaultNetworkEventProducer(boolean use) {
        useDefaultNetworkEventProducer = use;
    }

    public static boolean isUseDefaultNetworkEventProducer() {
        return useDefaultNetworkEventProducer;
    }

    public static void playRecord(boolean open) {
        playRecordState = open;
    }

    public static boolean isPlayRecordOpen() {
        return playRecordState;
    }
}
