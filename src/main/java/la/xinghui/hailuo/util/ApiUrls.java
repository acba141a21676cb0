package la.xinghui.hailuo.util;

import android.net.Uri;

public class ApiUrls {

    public static String getAppUrl() {
        return getAppRootUrl();
    }

    public static String getVersionedApiUrl() {
        return getAppUrl() + "/5.3/";
    }

    public static String getAppRootUrl() {
        return "https://www.service.example/app";
    }

    public static boolean isExternalUrl(String url) {
        if (url == null) {
            return true;
        }
        String root = Uri.parse(getAppRootUrl()).getHost();
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return true;
        }
        return !root.equalsIgnoreCase(uri.getHost());
    }
}
