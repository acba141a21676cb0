// Stand-in for ExoPlayer's RTMP extension (com.google.android.exoplayer2.ext.rtmp), not served here: a
// small working replacement with only the member this app calls.
package com.google.android.exoplayer2.ext.rtmp;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

/**
 * Makes data sources for rtmp:// uris. The RTMP client library (native) is not here, so opening
 * such a source fails with an IOException, which the player reports as a source error.
 */
public final class RtmpDataSourceFactory implements DataSource.Factory {
    @Nullable
    private final TransferListener listener;

    public RtmpDataSourceFactory(@Nullable TransferListener listener) {
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        RtmpDataSource dataSource = new RtmpDataSource();
        if (listener != null) {
            dataSource.addTransferListener(listener);
        }
        return dataSource;
    }

    private static final class RtmpDataSource extends BaseDataSource {
        @Nullable
        private Uri uri;

        RtmpDataSource() {
            super(true);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            uri = dataSpec.uri;
            transferInitializing(dataSpec);
            throw new IOException("RTMP is not supported here: " + dataSpec.uri);
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            throw new IOException("RTMP source is not open");
        }

        @Nullable
        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void close() {
            uri = null;
        }
    }
}
