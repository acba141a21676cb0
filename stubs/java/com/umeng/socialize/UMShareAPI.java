// Stand-in for the Umeng Share SDK (com.umeng.socialize), not served here: a small working replacement
// with only the members this app calls. No share app can be reached from it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;

/**
 * Sign-in through a platform. Without the platform's app installed the listener gets onStart and
 * then onError with {@link UmengErrorCode#NotInstall}; with it installed, the app cannot be handed
 * over to from here, so the sign-in ends in onCancel, as when the user backs out. Callbacks come on
 * the main thread.
 */
public class UMShareAPI {
    /** The action reported to the listener for fetching the user's profile. */
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final boolean installed = PlatformApps.isInstalled(activity, platform);
        handler.post(() -> {
            listener.onStart(platform);
            if (installed) {
                listener.onCancel(platform, ACTION_GET_PROFILE);
            } else {
                listener.onError(platform, ACTION_GET_PROFILE, new Throwable(UmengErrorCode.NotInstall.getMessage()));
            }
        });
    }

    /** Results from a platform app; none come back here, as no app is ever opened. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
