/*
 * Observable row model for one unfinished download, bound to a list row. Plain fields identify the
 * task and its file, while the Observable fields are written by DownloadingFragment.updateItem so
 * the row updates without being bound again. getProgress turns byte counts into a whole percent,
 * and bindDownloadState draws the status line from the flag, the formatted size and the error
 * code.
 */
package la.xinghui.hailuo.ui.download.detail.downloading;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableLong;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.filedownload.entity.DownloadFlagUtils;

public class DownloadingItem {

    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> subtitle = new ObservableField<>();
    public ObservableField<String> extra = new ObservableField<>();

    public Byte status;
    public String taskId;
    public String categoryId;
    public String fileName;
    public String url;
    public String savePath;
    public long updateTime;
    /** Play length in seconds. */
    public long duration;
    public ObservableLong downloadedBytes = new ObservableLong();
    public ObservableLong totalBytes = new ObservableLong();
    public ObservableField<String> progressText = new ObservableField<>();
    public ObservableInt downloadFlag = new ObservableInt();
    public ObservableField<String> formatSize = new ObservableField<>();
    public ObservableField<Integer> errorCode = new ObservableField<>();
    public ObservableInt downloadSpeed = new ObservableInt();
    public ObservableLong remainingTime = new ObservableLong();

    /**
     * Integer percent of downloadedBytes over totalBytes; a total of 0 gives 0. For example, 512
     * of 2048 bytes gives 0.25 and then 25.
     */
    public int getProgress() {
        double progress = 0;
        if (totalBytes.get() != 0) {
            // Multiplying by 1.0 forces floating division; long division would give 0 until the
            // download is complete.
            progress = downloadedBytes.get() * 1.0 / totalBytes.get();
        }
        progress = progress * 100;
        // The cast truncates, so 999 of 1000 bytes gives 99.9 and then 99, not 100.
        return (int) progress;
    }

    /**
     * 9995 and 9994 hide the text; 9992, 9991, 9993 and 9996 each set their own colour, icon and
     * text, and each of those four sets VISIBLE again. Unlisted flags leave the view as it was.
     */
    @BindingAdapter({"downloadFlagChanged", "downloadFormatSize", "downloadErrorCode"})
    public static void bindDownloadState(TextView textView, int downloadFlag, String formatSize, final int errorCode) {
        if (downloadFlag == DownloadFlagUtils.COMPLETED || downloadFlag == DownloadFlagUtils.CANCELED) {
            textView.setVisibility(View.GONE);
        } else if (downloadFlag == DownloadFlagUtils.STARTED) {
            textView.setVisibility(View.VISIBLE);
            // Icons are cleared for STARTED and PAUSED and set for WAITING and FAILED, so a reused
            // row never keeps the icon of its earlier state.
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            textView.setTextColor(textView.getResources().getColor(R.color.orange));
            // An empty or null formatSize shows the status word alone; otherwise the size follows
            // it after a full-width colon.
            if (TextUtils.isEmpty(formatSize)) {
                textView.setText("下载中");
            } else {
                textView.setText(String.format("下载中：%s", formatSize));
            }
        } else if (downloadFlag == DownloadFlagUtils.WAITING) {
            textView.setVisibility(View.VISIBLE);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.waiting, 0, 0, 0);
            textView.setTextColor(textView.getResources().getColor(R.color.orange));
            if (TextUtils.isEmpty(formatSize)) {
                textView.setText("待下载");
            } else {
                textView.setText(String.format("待下载：%s", formatSize));
            }
        } else if (downloadFlag == DownloadFlagUtils.PAUSED) {
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(textView.getResources().getColor(R.color.green));
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            if (TextUtils.isEmpty(formatSize)) {
                textView.setText("已暂停");
            } else {
                textView.setText(String.format("已暂停：%s", formatSize));
            }
        } else if (downloadFlag == DownloadFlagUtils.FAILED) {
            textView.setVisibility(View.VISIBLE);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error,0,0,0);
            textView.setTextColor(textView.getResources().getColor(R.color.orange));
            // Error code 9 selects the no_storage_error string, and any other code shows the
            // generic retry text; formatSize is not used in this state.
            if (errorCode == 9) {
                textView.setText(App.instance.getString(R.string.no_storage_error));
            } else {
                textView.setText("下载失败，点击重试");
            }

        }
    }
}
