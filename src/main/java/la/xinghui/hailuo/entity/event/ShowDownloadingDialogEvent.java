/*
 * Each constructor sets isNeedShow and one more field: the progress form leaves failed false, and
 * the failure form leaves progress at zero.
 */
package la.xinghui.hailuo.entity.event;

public class ShowDownloadingDialogEvent {
    public boolean isNeedShow;
    public int progress;
    public boolean failed;

    public ShowDownloadingDialogEvent(boolean isNeedShow, int progress) {
        this.isNeedShow = isNeedShow;
        this.progress = progress;
    }

    public ShowDownloadingDialogEvent(boolean isNeedShow, boolean failed) {
        this.isNeedShow = isNeedShow;
        this.failed = failed;
    }
}
