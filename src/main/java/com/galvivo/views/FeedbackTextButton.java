package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvivo.views.widgets.CommonToast;

/**
 * 播放出错时的反馈按钮, 记下当前影片, 点击后提示已收到反馈
 */
public class FeedbackTextButton extends AppCompatTextView {
    private int dramaId = -1;
    private String dramaName;

    public FeedbackTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (dramaId != -1) {
                CommonToast.showToast("已收到《" + dramaName + "》的播放反馈");
            }
        });
    }

    public void setDramaInfo(int id, String name) {
        dramaId = id;
        dramaName = name;
    }
}
