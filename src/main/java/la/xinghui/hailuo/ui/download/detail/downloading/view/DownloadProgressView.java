/*
 * Shows a download's state as a circular progress ring with a flag icon on top, both inflated from
 * download_progress_view into this FrameLayout. setDownloadFlag sets the icon and the ring color
 * together, and setDownloadProgress passes its value straight to the ring.
 */
package la.xinghui.hailuo.ui.download.detail.downloading.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.view.CircleProgressBar;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.filedownload.entity.DownloadFlagUtils;

public class DownloadProgressView extends FrameLayout {

    private ImageView flagView;
    private CircleProgressBar progressView;

    public DownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating here fills flagView and progressView, so the setters work as soon as the view
     * exists.
     */
    public DownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.download_progress_view, this);
        progressView = (CircleProgressBar) findViewById(R.id.progress_view);
        flagView = (ImageView) findViewById(R.id.flag_view);
    }

    public void setDownloadFlag(int downloadFlag) {
        // Only PAUSED gets the download icon and a white ring; any other flag gets the downloading
        // icon and the color_f7c029 ring.
        if (downloadFlag == DownloadFlagUtils.PAUSED) {
            flagView.setImageResource(R.drawable.download_flag_download);
            int color = getResources().getColor(R.color.white);
            setProgressColor(color);
        } else {
            flagView.setImageResource(R.drawable.download_flag_downloading);
            int color = getResources().getColor(R.color.color_f7c029);
            setProgressColor(color);
        }
    }

    public void setDownloadProgress(int progress) {
        progressView.setProgress(progress);
    }

    public void setProgressColor(int color) {
        progressView.setProgressColor(color);
    }
}
