/*
 * Holds the paths for the feedback calls: the category list, submit and image upload, the unread
 * status, and the thread list, detail, reply and helpful rating. Each is a relative path that
 * begins with a slash.
 */
package com.ss.union.game.sdk.feedback.api;

/**
 * The feedback endpoints, paths on the SDK's base URL.
 */
public class FeedbackUrls {
    public static final String CATEGORY_LIST = "/sdk/feedback/category/list";
    public static final String SUBMIT_FEEDBACK = "/sdk/feedback/submit";
    public static final String UPLOAD_IMAGES = "/sdk/feedback/image/upload";
    public static final String FEEDBACK_STATUS = "/sdk/feedback/status";
    public static final String THREAD_LIST = "/sdk/feedback/thread/list";
    public static final String THREAD_DETAIL = "/sdk/feedback/thread/detail";
    public static final String THREAD_REPLY = "/sdk/feedback/thread/reply";
    public static final String THREAD_HELPFUL = "/sdk/feedback/thread/helpful";
}
