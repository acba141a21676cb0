package la.xinghui.hailuo.filedownload.entity;

import java.util.Locale;

import la.xinghui.hailuo.util.FileSizeFormatter;

/**
 * How far a download has come: bytes received of the total (0 while the total is unknown).
 * completed marks a response sent without a known length. The record keeps the received bytes as
 * its startTime and the total as its finishTime.
 */
public class DownloadStatus {
    public boolean completed;
    private long downloadSize;
    private long totalSize;

    public DownloadStatus() {
    }

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getFormatDownloadSize() {
        return FileSizeFormatter.formatSize(downloadSize);
    }

    public String getFormatTotalSize() {
        return FileSizeFormatter.formatSize(totalSize);
    }

    /**
     * The whole percent received, 0 to 100; 0 while the total is unknown. The download rows keep it
     * in their errorCode slot.
     */
    public int getErrorCode() {
        if (totalSize <= 0) {
            return 0;
        }
        return (int) Math.min(100, downloadSize * 100 / totalSize);
    }

    /**
     * The percent received as text, e.g. "42%"; "" while the total is unknown.
     */
    public String getPercent() {
        if (totalSize <= 0) {
            return "";
        }
        return String.format(Locale.getDefault(), "%d%%", getErrorCode());
    }
}
