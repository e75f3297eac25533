/*
 * Stateless singleton that builds and fills the comment card. create inflates item_comment_card
 * whatever the type. bind copies user, text and formatted time from the item's comment. A click
 * posts CommentDetailEvent(true, comment), so the comment drawer opens with that comment.
 */
package com.galvivo;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.event.CommentDetailEvent;
import com.galvivo.net.data.RespDramaComment;

import org.greenrobot.eventbus.EventBus;

/**
 * 卡片工厂; 卡片类型 28 (唯一的类型): 一条评论, 点击打开评论详情
 */
public class CardFactoryImpl implements ICardItemFactory {
    private static final CardFactoryImpl instance = new CardFactoryImpl();

    public static ICardItemFactory getInstance() {
        return instance;
    }

    @Override
    public View create(ViewGroup parent, int type) {
        // attachToRoot is false, so the parent only supplies layout params and the caller adds the
        // view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_card, parent, false);
    }

    @Override
    public void bind(View card, CardItemData data) {
        // Any payload that is not a comment throws ClassCastException here.
        RespDramaComment.Comment comment = (RespDramaComment.Comment) data.getData();
        ((TextView) card.findViewById(R.id.tv_comment_user)).setText(comment.userName);
        ((TextView) card.findViewById(R.id.tv_comment_content)).setText(comment.content);
        ((TextView) card.findViewById(R.id.tv_comment_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", comment.time));
        // The lambda captures this bind's comment, so rebinding a card replaces the listener and
        // opens the newest comment.
        card.setOnClickListener(v -> EventBus.getDefault().post(new CommentDetailEvent(true, comment)));
    }
}
