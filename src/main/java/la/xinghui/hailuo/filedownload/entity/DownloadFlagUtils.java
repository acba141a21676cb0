package la.xinghui.hailuo.filedownload.entity;

/**
 * The download flags kept on records and reported in DownloadInfo.
 */
public class DownloadFlagUtils {
    /** Never added, or deleted. */
    public static final int NONE = 9990;
    public static final int WAITING = 9991;
    public static final int STARTED = 9992;
    public static final int PAUSED = 9993;
    public static final int CANCELED = 9994;
    public static final int COMPLETED = 9995;
    public static final int FAILED = 9996;

    /**
     * True while a new download may be started: not added yet, paused, canceled or failed.
     */
    public static boolean canDownload(int flag) {
        return flag == NONE || flag == PAUSED || flag == CANCELED || flag == FAILED || flag == 0;
    }

    public static String getFlagText(int flag) {
        switch (flag) {
            case WAITING:
                return "等待中";
            case STARTED:
                return "下载中";
            case PAUSED:
                return "已暂停";
            case CANCELED:
                return "已取消";
            case COMPLETED:
                return "已下载";
            case FAILED:
                return "下载失败";
            default:
                return "";
        }
    }
}
