/*
 * Draws a gauge: a grey track arc, a gold arc up to the current value, ticks with labels, a
 * triangular needle and a "Mbps" caption. All geometry is recomputed in onDraw from the view's
 * padded size, so it scales with any layout. The value is clamped to 0..mMax in setMRealTimeValue,
 * and redraws happen only when it changes. The labels are fixed strings, so the mapping from a
 * real speed to the linear 0..mMax value is left to the caller.
 */
package com.zalsator.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The speed gauge of the network diagnostics screen. The dial runs from 0 to mMax in mSection
 * sections of mPortion ticks each; the section edges carry the labels of the non-linear speed
 * scale (Mbps) that OneKeyCruiseActivity maps onto it. The needle shows mRealTimeValue, which
 * ObjectAnimator drives through setMRealTimeValue and the activity through setVelocity.
 */
public class DashboardView extends View {

    /**
     * Nine labels for the mSection + 1 = 9 section edges; the guard in onDraw skips edges beyond
     * this array.
     */
    private static final String[] SECTION_LABELS = {"0", "1", "2", "5", "10", "20", "50", "80", "100"};
    /**
     * Canvas angles run clockwise from 3 o'clock, so the dial spans 150° to 390° (30°), leaving a
     * 120° gap centred at the bottom.
     */
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;

    /**
     * Max, section and portion have getters only, so the defaults 100, 8 and 5 are what the scale
     * always uses; mMax is never 0, so the divisions in onDraw are safe.
     */
    private int mMax = 100;
    private int mSection = 8;
    private int mPortion = 5;
    private int mRealTimeValue = 0;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNeedlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final Path mNeedlePath = new Path();

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setColor(Color.parseColor("#44FFFFFF"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setColor(Color.parseColor("#FFD0A84D"));
        mTickPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mNeedlePaint.setColor(Color.parseColor("#FFD0A84D"));
    }

    public int getVelocity() {
        return mRealTimeValue;
    }

    public void setVelocity(int velocity) {
        setMRealTimeValue(velocity);
    }

    /**
     * Clamps before comparing. Example: 130 becomes 100 and -5 becomes 0; an unchanged value skips
     * invalidate.
     */
    public void setMRealTimeValue(int value) {
        if (value < 0) value = 0;
        if (value > mMax) value = mMax;
        if (mRealTimeValue != value) {
            mRealTimeValue = value;
            invalidate();
        }
    }

    public int getMax() {
        return mMax;
    }

    public int getSection() {
        return mSection;
    }

    public int getPortion() {
        return mPortion;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller of the padded width and height keeps the round dial inside the view.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Before layout, or when padding eats the space, nothing is drawn, avoiding a negative
        // radius.
        if (size <= 0) return;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke scales with size, and the radius is pulled in by a full stroke so the arc's
        // stroke, which straddles the path, stays inside; for example, size 400 gives stroke 20
        // and radius 180.
        float stroke = size / 20f;
        float radius = size / 2f - stroke;

        mArcPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeWidth(stroke);
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);
        // Float arithmetic, so values between ticks sweep smoothly; value 50 gives 240 × 50 / 100
        // = 120°.
        float valueSweep = SWEEP_ANGLE * mRealTimeValue / mMax;
        canvas.drawArc(mArcRect, START_ANGLE, valueSweep, false, mProgressPaint);

        // ticks: long ones at section edges (with their label), short ones between
        int ticks = mSection * mPortion;
        mTextPaint.setTextSize(size / 14f);
        // Inclusive bound: 8 × 5 = 40 gives 41 ticks, so both ends of the dial get one.
        for (int i = 0; i <= ticks; i++) {
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / ticks);
            // Every fifth tick is a section edge. Example: i = 10 is section 2, labelled "2", at
            // 150 + 240 × 10 / 40 = 210°.
            boolean edge = i % mPortion == 0;
            float outer = radius - stroke;
            float inner = outer - (edge ? stroke * 1.6f : stroke * 0.8f);
            mTickPaint.setStrokeWidth(edge ? stroke / 3f : stroke / 5f);
            canvas.drawLine(cx + (float) (outer * Math.cos(angle)), cy + (float) (outer * Math.sin(angle)),
                    cx + (float) (inner * Math.cos(angle)), cy + (float) (inner * Math.sin(angle)), mTickPaint);
            int section = i / mPortion;
            if (edge && section < SECTION_LABELS.length) {
                // Labels sit further in than the long ticks so they do not overlap them.
                float textR = inner - stroke * 1.4f;
                canvas.drawText(SECTION_LABELS[section], cx + (float) (textR * Math.cos(angle)),
                        cy + (float) (textR * Math.sin(angle)) + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }

        // needle
        double needleAngle = Math.toRadians(START_ANGLE + valueSweep);
        float needleLen = radius - stroke * 3f;
        float half = stroke / 2f;
        mNeedlePath.reset();
        mNeedlePath.moveTo(cx + (float) (needleLen * Math.cos(needleAngle)), cy + (float) (needleLen * Math.sin(needleAngle)));
        // The two base points lie half a stroke either side of the centre, at right angles to the
        // needle, so the triangle's base is one stroke wide.
        mNeedlePath.lineTo(cx + (float) (half * Math.cos(needleAngle + Math.PI / 2)), cy + (float) (half * Math.sin(needleAngle + Math.PI / 2)));
        mNeedlePath.lineTo(cx + (float) (half * Math.cos(needleAngle - Math.PI / 2)), cy + (float) (half * Math.sin(needleAngle - Math.PI / 2)));
        mNeedlePath.close();
        canvas.drawPath(mNeedlePath, mNeedlePaint);
        // The hub circle, with radius one stroke, covers the needle's base.
        canvas.drawCircle(cx, cy, stroke, mNeedlePaint);

        mTextPaint.setTextSize(size / 9f);
        // Drawn below the centre at half the radius, inside the bottom gap of the dial.
        canvas.drawText("Mbps", cx, cy + radius / 2f, mTextPaint);
    }
}
