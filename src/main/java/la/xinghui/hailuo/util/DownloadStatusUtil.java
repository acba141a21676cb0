/*
 * Turns download and progress state into what a TextView shows. getDownloadProgressText converts a
 * stored position for an item into a rounded percent label. It returns a done label at 100 and an
 * empty string at 0 or when nothing is stored. The two apply methods take a DownloadFlagUtils
 * state and set clickability, an icon and the text. The second method also sets a text colour and
 * blanks the text for states other than started and waiting.
 */
package la.xinghui.hailuo.util;

import android.content.Context;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;

import java.math.BigDecimal;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.filedownload.entity.DownloadFlagUtils;
import la.xinghui.repository.repo.AudioListenProgressRepository;

public class DownloadStatusUtil {
    public static String getDownloadProgressText(Context context, String itemId, long size) {
        String currentSize = "";
        AudioListenProgressRepository db = new AudioListenProgressRepository();
        // -1 from the repository is treated as nothing stored.
        int curPos = db.getProgress(itemId);
        // size must be positive, which also rules out dividing by zero.
        if (curPos != -1 && size > 0) {

            // Rounded to two places, then scaled: 333 of 1000 gives 0.333, then 0.33, then 33 and
            // the label "33%"; 996 of 1000 rounds to 1.00 and counts as done.
            float fdz = curPos * 1.0F / size;
            int _s = (int) (new BigDecimal(fdz).
                    setScale(2, BigDecimal.ROUND_HALF_UP)
                    .multiply(new BigDecimal(100))
                    .toBigInteger()
                    .intValue()
            );
            if (_s >= 100) {
                return context.getString(R.string.download_done);
            }
            // Below 0.5 percent rounds to 0 and shows no label.
            if (_s == 0) {
                currentSize = "";
            } else {
                currentSize = context.getString(R.string.downloading_stub, (_s + "%"));
            }
        }
        return currentSize;
    }

    // state: 9991 待下载, 9992 下载中, 9995 已下载
    public static void applyDownloadState(TextView text, int state, String downloadingText) {
        // In this method the icon goes in the top slot, above the text.
        int leftDrawableResId = R.drawable.download_icon;
        switch (state) {
            case DownloadFlagUtils.WAITING:
            case DownloadFlagUtils.STARTED:
                text.setClickable(false);
                break;
            case DownloadFlagUtils.COMPLETED:
                leftDrawableResId = R.drawable.download_complete_icon;
                text.setClickable(false);
                break;
            default:
                // States not listed stay clickable so the user can start a download.
                text.setClickable(true);
        }
        text.setCompoundDrawablesWithIntrinsicBounds(0, leftDrawableResId, 0, 0);
        if (state == DownloadFlagUtils.STARTED) {
            text.setText(downloadingText);
        } else if (state == DownloadFlagUtils.WAITING) {
            text.setText("待下载");
        } else if (state == DownloadFlagUtils.COMPLETED) {
            text.setText("已下载");
        } else {
            text.setText("下载音频");
        }
    }

    /**
     * Unlike applyDownloadState, the icon goes in the left slot, and waiting or started shows no
     * icon at all.
     */
    public static void applyDownloadStateWithColor(TextView text, int state, String downloadingText) {
        int leftDrawableResId = R.drawable.download_small_icon;
        switch (state) {
            case DownloadFlagUtils.WAITING:
                leftDrawableResId = 0;
                text.setClickable(false);
                break;
            case DownloadFlagUtils.STARTED:
                leftDrawableResId = 0;
                text.setClickable(false);
                break;
            case DownloadFlagUtils.PAUSED:
                text.setClickable(true);
                break;
            case DownloadFlagUtils.COMPLETED:
                leftDrawableResId = R.drawable.download_small_complete_icon;
                text.setClickable(false);
                break;
            case DownloadFlagUtils.FAILED:
                text.setClickable(true);
                break;
            default:
                text.setClickable(true);
        }
        // A zero resource id means the icon should be cleared, so null drawables are passed.
        if (leftDrawableResId == 0) {
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            text.setCompoundDrawablesWithIntrinsicBounds(leftDrawableResId, 0, 0, 0);
        }

        // Only started and waiting set a colour; other states get empty text and keep their
        // previous colour.
        if (state == DownloadFlagUtils.STARTED) {
            text.setText(downloadingText);
            text.setTextColor(App.instance.getResources().getColor(R.color.download_progress_num_color));
        } else if (state == DownloadFlagUtils.WAITING) {
            text.setText("待下载");
            text.setTextColor(App.instance.getResources().getColor(R.color.text_title_color));
        } else {
            text.setText("");
        }
    }
}
