/*
 * Plugs into Glide as a loader for URL strings: getResourceFetcher gives each request a new
 * ProgressDataFetcher that shares the loader's Handler. loadData opens an HTTP connection and
 * rejects any non-2xx answer. It then reads the whole body into memory, posting progress messages
 * as it goes, and returns a ByteArrayInputStream over those bytes. cleanup closes that stream and
 * disconnects, and cancel sets a flag that the read loop checks between reads.
 */
package com.brinedor.locker.views.progress;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Glide stream loader for image URLs that reports the download progress to a Handler as
 * Message what=1, arg1 = bytes read, arg2 = total bytes (sent whenever the percentage changes).
 */
public class ProgressModelLoader implements StreamModelLoader<String> {

    public static final int MSG_PROGRESS = 1;

    /**
     * May be null; sendProgress then posts nothing and the download still completes.
     */
    private final Handler handler;

    public ProgressModelLoader(Handler handler) {
        this.handler = handler;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        return new ProgressDataFetcher(model, handler);
    }

    private static class ProgressDataFetcher implements DataFetcher<InputStream> {

        private static final int TIMEOUT_MS = 15000;

        private final String url;
        private final Handler handler;
        private HttpURLConnection connection;
        private InputStream stream;
        /**
         * Volatile so a cancel() from another thread is seen by the read loop. The flag is checked
         * only after a read returns, so a cancel during a blocking read waits for that read or the
         * timeout.
         */
        private volatile boolean cancelled;

        ProgressDataFetcher(String url, Handler handler) {
            this.url = url;
            this.handler = handler;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            // Integer division keeps only the hundreds digit, so every 2xx code passes, while 304
            // or 404 throw before any body is read.
            if (code / 100 != 2) {
                throw new IOException("Request failed " + code + ": " + url);
            }
            // This is -1 when the server sends no Content-Length. The buffer then starts at 64
            // KiB, and progress is sent only once, after the body is complete.
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream(total > 0 ? total : 64 * 1024);
            byte[] buffer = new byte[8192];
            int read;
            int done = 0;
            int lastPercent = -1;
            try {
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) {
                        throw new IOException("Cancelled: " + url);
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // The multiplication is done in long so large bodies cannot overflow:
                        // 1,500,000 of 3,000,000 gives 50. A message goes out only when the whole
                        // percent changes, so a download of known length sends about one per
                        // percent rather than one per 8 KB chunk.
                        int percent = (int) (done * 100L / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            sendProgress(done, total);
                        }
                    }
                }
            } finally {
                // Only the response stream is closed here; the connection is left for cleanup() to
                // disconnect.
                in.close();
            }
            // When the length is unknown, done of done is reported once the body is complete,
            // which reads as 100%. An empty body (done 0) sends nothing because sendProgress skips
            // total 0.
            if (total <= 0) {
                sendProgress(done, done);
            }
            // Kept in a field so cleanup() can close it.
            stream = new ByteArrayInputStream(out.toByteArray());
            return stream;
        }

        private void sendProgress(int done, int total) {
            if (handler != null && total > 0) {
                // Takes a pooled Message carrying what=MSG_PROGRESS, arg1=bytes read and
                // arg2=total.
                Message msg = handler.obtainMessage(MSG_PROGRESS, done, total);
                handler.sendMessage(msg);
            }
        }

        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        @Override
        public String getId() {
            // Glide builds its cache key from this, so the same URL maps to the same cached image.
            return url;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
