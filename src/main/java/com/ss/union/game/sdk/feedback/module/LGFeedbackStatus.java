package com.ss.union.game.sdk.feedback.module;

/**
 * The player's unread feedback: threads with replies not yet read, and those replies.
 */
public class LGFeedbackStatus {
    public final int unread_thread_count;
    public final int unread_reply_count;

    public LGFeedbackStatus(int unreadThreadCount, int unreadReplyCount) {
        this.unread_thread_count = unreadThreadCount;
        this.unread_reply_count = unreadReplyCount;
    }
}
