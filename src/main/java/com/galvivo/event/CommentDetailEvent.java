/*
 * CardFactoryImpl posts show true with its comment, and CommentDetailLayout's close button posts
 * false with a null comment.
 */
package com.galvivo.event;

import com.galvivo.net.data.RespDramaComment;

// 打开 (show) 或关闭评论详情抽屉
public class CommentDetailEvent {
    public boolean show;
    public RespDramaComment.Comment comment;

    public CommentDetailEvent(boolean show, RespDramaComment.Comment comment) {
        this.show = show;
        this.comment = comment;
    }
}
