/*
 * Wraps a multipart request body so OkHttp writes it through a sink that pushes data out in fixed
 * chunks and checks for thread interruption between them. Length and content type come straight
 * from the wrapped body, so the boundary and part headers are unchanged.
 */
package com.dormetec.Dormetec.http;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

class ExMultipartBody extends RequestBody {

    private RequestBody mRequestBody;
    /**
     * Chunk size of 32 KiB, that is 32768 bytes.
     */
    private static final int FLUSH_BYTES = 1024*32;

    public ExMultipartBody(MultipartBody requestBody) {
        super();
        mRequestBody = requestBody;
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Buffering on top of the chunking sink lets the wrapped body write freely. The final
        // flush is required because bytes still held in that buffer would otherwise never reach
        // the network sink.
        ExForwardingSink forwardingSink = new ExForwardingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(forwardingSink);
        mRequestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    // Writes in FLUSH_BYTES chunks, flushing after each one and aborting when the thread is interrupted
    private final class ExForwardingSink extends ForwardingSink {
        public ExForwardingSink(BufferedSink delegate) {
            super(delegate);
        }
        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            long bytes=byteCount;
            while (bytes>0){
                if (Thread.currentThread().isInterrupted()) {
                    throw new IOException("canceled");
                }
                // For a 70000-byte write this passes 32768, then 32768, then 4464 bytes, flushing
                // each chunk before the next interrupt check.
                long toRead = Math.min(bytes, FLUSH_BYTES);
                super.write(source, toRead);
                flush();
                bytes -= toRead;
            }
        }
    }
}
