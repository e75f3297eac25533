package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 播放出错时的反馈按钮, 记下当前影片 (the feedback service itself is not part of this project)
 */
public class FeedbackTextButton extends AppCompatTextView {
    /**
     * The value is -1 until setDramaInfo is called.
     */
    private int dramaId = -1;
    private String dramaName;

    public FeedbackTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDramaInfo(int id, String name) {
        dramaId = id;
        dramaName = name;
    }
}
