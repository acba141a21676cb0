package la.xinghui.hailuo.filedownload.entity;

import la.xinghui.repository.entity.DownloadRecord;

/**
 * One state of a download, as DownloadManager reports it: the item id (the task id: audio or video
 * id), its flag (DownloadFlagUtils), an error code when it failed, how far it has come, the stored
 * record and the current speed in bytes per second.
 */
public class DownloadInfo {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_FILE = 3;
    /** The item is downloaded already; shown with the failed flag. */
    public static final int ERROR_ALREADY_DOWNLOADED = 9;

    private final String id;
    private final int flag;
    private final int errorCode;
    private final DownloadStatus status;
    private final DownloadRecord record;
    private final int speed;

    public DownloadInfo(String id, int flag, int errorCode, DownloadStatus status, DownloadRecord record, int speed) {
        this.id = id;
        this.flag = flag;
        this.errorCode = errorCode;
        this.status = status;
        this.record = record;
        this.speed = speed;
    }

    public String getId() {
        return id;
    }

    public int getFlag() {
        return flag;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public int getSpeed() {
        return speed;
    }
}
