package la.xinghui.hailuo.api;

import java.io.IOException;

import la.xinghui.hailuo.api.model.listener.UploadProgressListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 带进度的 RequestBody
 *
 */
public class UploadFileRequestBody extends RequestBody {

    //实际的待包装请求体
    private RequestBody mRequestBody;
    //进度回调接口
    private UploadProgressListener mProgressListener;

    //包装完成的BufferedSink
    private BufferedSink bufferedSink;

    /**
     * 构造函数，赋值
     *
     * @param requestBody 待包装的请求体
     * @param listener    回调接口
     */
    public UploadFileRequestBody(RequestBody requestBody, UploadProgressListener listener) {
        mRequestBody = requestBody;
        mProgressListener = listener;
    }

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     *
     * @return contentLength
     * @throws IOException 异常
     */
    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    /**
     * 重写进行写入
     *
     * @param sink BufferedSink
     * @throws IOException 异常
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each write wraps the sink it is given, so a second write (a retry, a redirect or a
        // body-logging interceptor) reaches its own sink and counts progress from zero.
        //包装
        bufferedSink = Okio.buffer(sink(sink));
        //写入
        mRequestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();

    }

    /**
     * 写入，回调进度接口
     *
     * @param sink Sink
     * @return Sink
     */
    private Sink sink(Sink sink) {
        // Counts bytes as they pass to the real sink and reports progress after every chunk.
        return new ForwardingSink(sink) {

            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Data reaches the real sink before progress is reported.
                super.write(source, byteCount);
                // Zero means the length has not been fetched yet; it is read once, on the first
                // chunk.
                if (contentLength == 0) {
                    //获得contentLength的值，后续不再调用
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                // Percent written, e.g. 512 of 2048 bytes gives 512*100/2048 = 25. The clamps keep
                // it in 0..100, so an unknown length of -1 reports 0.
                int cur = (int) ((bytesWritten * 100) / contentLength);
                cur = cur > 100 ? 100 : cur;
                cur = cur < 0 ? 0 : cur;
                // The last argument is true only when the written count equals the length exactly.
                mProgressListener.onProgress(cur, contentLength, bytesWritten == contentLength);
            }
        };
    }
}
