package com.bytedance.sdk.adnet.game.http.bean;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;

import java.io.File;

/**
 * Stand-in for the upload file of the SDK maker's HTTP library (that library cannot be had): a file
 * a POST request sends, with its name, content type (null when none was given) and size.
 */
public class FileWrapper {

    public final File file;
    public final String fileName;
    public final MediaType contentType;
    public final long fileSize;

    public FileWrapper(File file, MediaType contentType) {
        this.file = file;
        this.fileName = file.getName();
        this.contentType = contentType;
        this.fileSize = file.length();
    }
}
