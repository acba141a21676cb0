package la.xinghui.hailuo.filedownload.function;

import android.content.Context;

import java.io.File;

/**
 * Where downloads are kept: per user, content type and album (or course), under the app's files.
 */
public class AudioPathUtils {

    /**
     * The folder for one album's downloads, e.g. .../download/&lt;userId&gt;/&lt;type&gt;/&lt;albumId&gt;. The
     * folder is created when missing. Records keep it as their etag.
     */
    public static String buildDownloadDir(Context context, String userId, int type, String albumId) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, "download" + File.separator + userId + File.separator + type
                + File.separator + albumId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
