/*
 * The reader streams the body into the file in 8 KB chunks, creating missing parent folders first.
 * It posts progress only when the whole percent rises. With no content length the percent stays
 * -1, so nothing is posted. Speed is kilobytes per elapsed second.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Stand-in for the download request builder of the SDK maker's HTTP library (that library cannot be
 * had): a GET whose body can be saved to a file, with progress for a callback.
 */
public class OkDownloadBuilder extends NetBuilder<OkDownloadBuilder> {

    public OkDownloadBuilder(String baseUrl, Map<String, String> commonHeaders, Map<String, String> commonParams) {
        super("GET", baseUrl, commonHeaders, commonParams);
    }

    public NetResponse<File, OkDownloadBuilder> download(File saveFile) {
        return execute(toFile(saveFile), null);
    }

    public void download(File saveFile, NetCallback callback) {
        enqueue(toFile(saveFile), callback);
    }

    private Reader<File> toFile(final File saveFile) {
        final OkDownloadBuilder self = this;
        return new Reader<File>() {
            @Override
            public File read(okhttp3.Response response, final NetCallback callback) throws Exception {
                final long total = response.body().contentLength();
                long start = System.currentTimeMillis();
                long done = 0;
                int reported = -1;
                File parent = saveFile.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(saveFile);
                try {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        final int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        if (callback != null && percent > reported) {
                            reported = percent;
                            final float speedKbs = done / 1024f / Math.max(1, System.currentTimeMillis() - start) * 1000;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onNetProgress(self, percent, total, speedKbs);
                                }
                            });
                        }
                    }
                } finally {
                    out.close();
                }
                return saveFile;
            }
        };
    }
}
