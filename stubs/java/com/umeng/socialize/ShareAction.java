// Stand-in for the Umeng Share SDK (com.umeng.socialize), not served here: a small working replacement
// with only the members this app calls. No share app can be reached from it.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * A share of one piece of media to one platform. {@link #share()} reports onStart and then, without
 * the platform's app installed, onError with {@link UmengErrorCode#NotInstall}; with it installed
 * the app cannot be handed over to from here, so the share ends in onCancel. Callbacks come on the
 * main thread.
 */
public class ShareAction {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        final boolean installed = PlatformApps.isInstalled(activity, target);
        handler.post(() -> {
            listener.onStart(target);
            if (installed) {
                listener.onCancel(target);
            } else {
                listener.onError(target, new Throwable(UmengErrorCode.NotInstall.getMessage()));
            }
        });
    }
}
