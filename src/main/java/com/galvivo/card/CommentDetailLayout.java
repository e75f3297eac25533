package com.galvivo.card;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.CommentDetailEvent;
import com.galvivo.net.data.RespDramaComment;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论详情 (评论抽屉的内容): 显示整条评论
 */
public class CommentDetailLayout extends LinearLayout {
    private final TextView userView;
    private final TextView timeView;
    private final TextView contentView;
    private final TextView likesView;

    public CommentDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_comment_detail, this);
        userView = findViewById(R.id.tv_detail_user);
        timeView = findViewById(R.id.tv_detail_time);
        contentView = findViewById(R.id.tv_detail_content);
        likesView = findViewById(R.id.tv_detail_likes);
        findViewById(R.id.tv_detail_close).setOnClickListener(v ->
                EventBus.getDefault().post(new CommentDetailEvent(false, null)));
    }

    public void bindData(CardItemData data) {
        RespDramaComment.Comment comment = (RespDramaComment.Comment) data.getData();
        userView.setText(comment.userName);
        timeView.setText(DateFormat.format("yyyy-MM-dd HH:mm", comment.time));
        contentView.setText(comment.content);
        likesView.setText("赞 " + comment.likes);
    }
}
