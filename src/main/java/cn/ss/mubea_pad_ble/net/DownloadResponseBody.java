/*
 * ResponseBody wrapper that counts bytes as they are read from the wrapped source and reports a
 * whole percent to a DownloadListener, but only when that percent changes. Content type and length
 * pass through unchanged. The counting source is built once and reused, so the running total
 * carries across reads.
 */
package cn.ss.mubea_pad_ble.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a download's body and reports the percentage read to its listener.
 */
public class DownloadResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final DownloadListener downloadListener;
    private BufferedSource bufferedSource;

    public DownloadResponseBody(ResponseBody responseBody, DownloadListener downloadListener) {
        this.responseBody = responseBody;
        this.downloadListener = downloadListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            // Built only once so every caller shares one counter, because a new ForwardingSource
            // would restart totalRead at zero.
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                long totalRead = 0;
                // Starts at -1 so the first read always reports, even when the first read gives
                // 0%.
                int lastProgress = -1;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // read is -1 at end of stream and is not added, so the total stays equal to
                    // the bytes received.
                    totalRead += read != -1 ? read : 0;
                    long length = contentLength();
                    // contentLength is -1 when the length is unknown, and 0 would divide by zero,
                    // so neither case reports progress.
                    if (downloadListener != null && length > 0) {
                        // Example: 5,000 of 20,000 bytes gives 5,000*100/20,000 = 25. Multiplying
                        // before dividing keeps whole-percent precision, and long arithmetic holds
                        // the product for large files.
                        int progress = (int) (totalRead * 100 / length);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            downloadListener.onProgress(progress);
                        }
                    }
                    return read;
                }
            });
        }
        return bufferedSource;
    }
}
