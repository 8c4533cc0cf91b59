/*
 * Shows a TextView whose text, when it runs past the maximum line count, is cut so that the last
 * allowed line ends in a colored tail string. After each measure pass, the code keeps the text
 * before that line and fits the line into the width left over once the tail is reserved. It then
 * appends the tail, colors it and sets the result as the new text.
 */
package com.zalsator.android.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.ev3.vod.R;

public class TailTextView extends AppCompatTextView {
    private boolean showTail = true;
    private boolean isEllipsed = false;

    public TailTextView(Context context) {
        this(context, null);
    }

    public TailTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TailTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String tailText = "…更多";

    private static final String LINE_BREAKER = "\n";

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Nothing is rewritten when the tail is turned off or the flag is already set.
        if (!showTail || isEllipsed) { return; }
        //行数
        int lineCount = getLineCount();
        Layout layout = getLayout();
        //设置了最大行数的时候，超出的部分会被ellipsized掉
        int maxLines = getMaxLines();
        // Only acts when a positive line limit is set and the layout fills it.
        if (maxLines > 0 && lineCount >= maxLines) {
            if (TextUtils.isEmpty(getText())) { return; }
            int lastLineIndex = maxLines - 1;
            int endIndex = layout.getLineEnd(lastLineIndex);
            int startIndex = layout.getLineStart(lastLineIndex);
            // If the last allowed line already reaches the end of the text, nothing is hidden, so
            // no tail is added.
            if (endIndex >= getText().length()) { return; }
            //获取之前的部分setText
            CharSequence textBeforeLastLine = getText().subSequence(0, startIndex);
            //计算底部文本的宽度
            float tailWidth = getPaint().measureText(tailText);
            String endStr = String.valueOf(getText().charAt(endIndex - 1));
            CharSequence textLastLine;
            // A trailing newline is dropped so that it cannot push the tail onto a new line.
            if (LINE_BREAKER.equals(endStr)) {
                textLastLine = getText().subSequence(startIndex, endIndex - 1);
            } else {
                textLastLine = getText().subSequence(startIndex, endIndex);
            }
            //计算可显示的宽度
            int availableW = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            //获取字符串
            CharSequence ellipsizedStr =
                    TextUtils.ellipsize(textLastLine, getPaint(), availableW - tailWidth, TextUtils.TruncateAt.END);
            // TextUtils.ellipsize with END ends a shortened line in "…", which is removed because
            // the tail starts with its own; for example "abcdef" may become "abc…", then "abc",
            // and finally "abc…更多".
            if (ellipsizedStr.length() > 2 && ellipsizedStr != textLastLine) {
                ellipsizedStr = ellipsizedStr.subSequence(0, ellipsizedStr.length() - 1);
            } else {
                ellipsizedStr = textLastLine;
            }
            //把初始字符串和底部要展示的字符串，拼接起来
            SpannableStringBuilder builder = new SpannableStringBuilder(textBeforeLastLine);
            builder.append(ellipsizedStr).append(tailText);
            //设置尾部文本颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.item_activated_color));
            // The span covers exactly the tail's characters at the end of the builder.
            builder.setSpan(colorSpan, builder.length() - tailText.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            setText(builder);
            isEllipsed = false;
        }
    }
}
