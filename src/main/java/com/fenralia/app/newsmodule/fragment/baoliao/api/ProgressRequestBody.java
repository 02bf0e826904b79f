/*
 * Streams a file as an octet-stream request body in 8 KB chunks. After each chunk it posts the
 * percentage sent to the main thread; on an IOException it posts onError and rethrows; after the
 * last chunk it posts onFinish. Every callback is skipped when none was given.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** A file sent as a request body that reports, on the main thread, how much of it has gone. */
public class ProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    private final File file;
    private final UploadCallbacks callbacks;
    /**
     * Bound to the main looper, so callbacks run on the UI thread while writeTo runs on the
     * network thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, UploadCallbacks callbacks) {
        this.file = file;
        this.callbacks = callbacks;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        // Matches the byte count writeTo sends, provided the file does not change between the two
        // calls.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long sent = 0;
        byte[] buffer = new byte[8192];
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                sent += read;
                // Integer percent of bytes sent: with 4,096 of 10,000 bytes sent, 100*4096/10000
                // gives 40; an empty file reports 100 to avoid dividing by zero.
                int percentage = total == 0 ? 100 : (int) (100 * sent / total);
                // percentage is a fresh local each loop, so each posted lambda reports its own
                // chunk's value.
                if (callbacks != null) handler.post(() -> callbacks.onProgressUpdate(percentage));
            }
        } catch (IOException e) {
            // Errors from reading the file or writing the sink both land here; the exception is
            // rethrown so the request fails as well.
            if (callbacks != null) handler.post(callbacks::onError);
            throw e;
        }
        // Posted only after the whole file was written without an exception.
        if (callbacks != null) handler.post(callbacks::onFinish);
    }
}
