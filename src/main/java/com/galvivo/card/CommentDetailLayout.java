/*
 * Content of the comment drawer. The constructor inflates layout_comment_detail into this vertical
 * layout and wires the close button to post CommentDetailEvent(false, null). bindData then fills
 * user, text, time and like count from an item whose payload is a comment.
 */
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
 * 评论抽屉的内容: 整条评论
 */
public class CommentDetailLayout extends LinearLayout {

    public CommentDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.comment_bg);
        // The three-argument View.inflate attaches the layout to this view, so findViewById on
        // this finds its children.
        inflate(context, R.layout.layout_comment_detail, this);
        findViewById(R.id.tv_detail_close).setOnClickListener(v ->
                EventBus.getDefault().post(new CommentDetailEvent(false, null)));
    }

    public void bindData(CardItemData data) {
        // Any payload that is not a comment throws ClassCastException.
        RespDramaComment.Comment comment = (RespDramaComment.Comment) data.getData();
        ((TextView) findViewById(R.id.tv_detail_user)).setText(comment.userName);
        ((TextView) findViewById(R.id.tv_detail_content)).setText(comment.content);
        ((TextView) findViewById(R.id.tv_detail_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", comment.time));
        ((TextView) findViewById(R.id.tv_detail_likes)).setText("赞 " + comment.likes);
    }
}
