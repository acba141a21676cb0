/*
 * Opens a url inside this app: an empty url starts EntrySplashActivity; otherwise an ACTION_VIEW
 * intent limited to the app's own package is started, possibly behind the main launch intent.
 */
package la.xinghui.hailuo.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.ui.entry.EntrySplashActivity;
import la.xinghui.hailuo.util.UiUtils;

public class UrlLauncher {

    public static void openUrl(Context context, String url, boolean jumpToSplash) {
        if (TextUtils.isEmpty(url) == true) {
            // navigate to splash page
            Intent intent = new Intent(context, EntrySplashActivity.class);
            context.startActivity(intent);
        } else {
            List<Intent> intentList = new ArrayList<>();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(context.getPackageName());

            ComponentName cn = intent.resolveActivity(context.getPackageManager());
            // If no activity in this package resolves the url, or it is a conversationRoom link,
            // the view intent is replaced by the plain launch intent.
            if ((cn != null) && !url.startsWith("app://app.example/conversationRoom")) {

                // The launch intent is put first only when jumpToSplash is set or the main
                // activity is not on top; startActivities stacks the list in order, so the last
                // intent ends up in front.
                if (jumpToSplash || !UiUtils.isMainActivityOnTop(context)) {
                    Intent mainIntent = UiUtils.createLaunchIntent(context);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intentList.add(mainIntent);
                }
            } else {
                intent = UiUtils.createLaunchIntent(context);
            }

            intentList.add(intent);
            Intent[] intents = intentList.toArray(new Intent[intentList.size()]);
            context.startActivities(intents);
        }
    }

}
