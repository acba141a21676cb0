package la.xinghui.hailuo.util;

import android.net.Uri;

public class ApiUrls {

    /** The system property "hailuo.appRootUrl", read once, replaces the default app root (runs and tests point it at a local server). */
    private static final String APP_ROOT_URL = System.getProperty("hailuo.appRootUrl", "https://www.service.example/app");

    public static String getAppUrl() {
        return getAppRootUrl();
    }

    public static String getVersionedApiUrl() {
        return getAppUrl() + "/5.3/";
    }

    public static String getAppRootUrl() {
        return APP_ROOT_URL;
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
