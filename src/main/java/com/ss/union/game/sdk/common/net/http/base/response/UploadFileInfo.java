package com.ss.union.game.sdk.common.net.http.base.response;

import java.io.File;

/**
 * A file a POST request uploads: the file, the name it is sent under, its content type (null when
 * none was given) and its size.
 */
public class UploadFileInfo {

    public final File file;
    public final String fileName;
    public final ContentTypeSpec contentType;
    public final long fileSize;

    public UploadFileInfo(File file, String fileName, ContentTypeSpec contentType, long fileSize) {
        this.file = file;
        this.fileName = fileName;
        this.contentType = contentType;
        this.fileSize = fileSize;
    }

    /**
     * A media type such as "image/png"; toString() gives it.
     */
    public static class ContentTypeSpec {

        private final String mediaType;

        public ContentTypeSpec(String mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public String toString() {
            return mediaType;
        }
    }
}
