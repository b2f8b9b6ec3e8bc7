package com.lanlaro.ct.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line notice bar. It shows the text given to startWithText, then turns through the notices of
 * setTextArrays, each held for textStillTime ms; a text longer than the bar scrolls across it. Its
 * compound drawables (the notice icon) are scaled to the height given to setImgHeight.
 */
public class MarqueeTextView extends TextView {
    private final List<String> texts = new ArrayList<>();
    private long textStillTime = 2000;
    private int index = -1;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            if (texts.isEmpty()) {
                return;
            }
            index = (index + 1) % texts.size();
            setText(texts.get(index));
            postDelayed(this, textStillTime);
        }
    };

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setGravity(Gravity.CENTER_VERTICAL);
        setSelected(true);
    }

    public void setTextStillTime(long textStillTime) {
        this.textStillTime = textStillTime;
    }

    /**
     * The notices are copied, so the caller may refill its list. The next turn shows the first.
     */
    public void setTextArrays(List<String> texts) {
        this.texts.clear();
        this.texts.addAll(texts);
        index = -1;
        restart();
    }

    public void startWithText(String text) {
        setText(text);
        restart();
    }

    public void setImgHeight(int height) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        for (Drawable drawable : drawables) {
            if (drawable != null && drawable.getIntrinsicHeight() > 0) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight(), height);
            }
        }
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    private void restart() {
        removeCallbacks(showNext);
        postDelayed(showNext, textStillTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(showNext);
        super.onDetachedFromWindow();
    }
}
