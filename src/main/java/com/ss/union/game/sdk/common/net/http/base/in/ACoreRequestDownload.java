package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.io.File;

/**
 * A GET request whose body can also be saved to a file.
 */
public abstract class ACoreRequestDownload implements ICoreNetRequest<ACoreRequestDownload> {

    /**
     * Saves the body to saveFile on the calling thread; the response's data is that file.
     */
    public abstract CoreNetResponse<File, ACoreRequestDownload> download(File saveFile);

    /**
     * Saves the body to saveFile in the background; progress, success or error and end reach the
     * callback on the main thread.
     */
    public abstract void download(File saveFile, ICoreNetCallback<File, ACoreRequestDownload> callback);
}
