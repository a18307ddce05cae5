/*
 * Carries a comment or a reply to it, together with its list position. There is no constructor
 * with arguments, so posters assign the public fields, and any item field left unassigned stays
 * null.
 */
package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.http.response.cloudV2.CommentChildListItem;
import com.dormetec.Dormetec.http.response.cloudV2.CommentListItem;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class CommentEvent {
    public boolean reply;
    public int position;
    public CommentChildListItem childComment;
    public CommentListItem comment;
    /**
     * childItem and commentItem are separate from childComment and comment. Each getter returns
     * only its own field, so a reader must use the pair the poster filled.
     */
    public CommentChildListItem childItem;
    public CommentListItem commentItem;

    public boolean isReply() {
        return reply;
    }

    public int getPosition() {
        return position;
    }

    public CommentChildListItem getChildComment() {
        return childComment;
    }

    public CommentListItem getComment() {
        return comment;
    }

    public CommentChildListItem getChildItem() {
        return childItem;
    }

    public CommentListItem getCommentItem() {
        return commentItem;
    }
}
