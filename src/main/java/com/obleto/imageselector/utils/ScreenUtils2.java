/*
 * Screen, storage and toast helpers: converts dp to pixels, computes grid cell width and screen
 * width, reads the status bar height, checks SD card state, and shows short toasts by choosing a
 * path from the notification setting.
 */
package com.obleto.imageselector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.hjq.toast.ToastUtils;

import java.lang.reflect.Field;

public class ScreenUtils2 {
    /**
     * Resources.getSystem() gives the system display metrics, not those of any app context.
     */
    private static Resources resources = Resources.getSystem();

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue) {
        final float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.75 gives
        // (int)(27.5 + 0.5) = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 判断SD卡是否可用
     */
    public static boolean isSdCardMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 根据屏幕宽度计算网格每项的宽度（至少 3 列）
     */
    public static int getGridItemWidth(Activity activity) {
        int screeWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // One column per inch of width, at least 3: 1080px at 420dpi gives 1080 / 420 = 2, raised
        // to 3. With density 2.625 the gap is (int)(2 * 2.625) = 5, so the cell width is (1080 - 5
        // * 2) / 3 = 356.
        int colum = screeWidth / activity.getResources().getDisplayMetrics().densityDpi;
        if (colum < 3) {
            colum = 3;
        }

        int spaceWidth = (int) (1 * 2 * activity.getResources().getDisplayMetrics().density);
        return (screeWidth - (spaceWidth * (colum - 1))) / colum;
    }

    public static DisplayMetrics getDisplayMetrics2(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;

        return width;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // The dimension id is read by reflection. Any exception along the way leaves sbar at -1,
        // which is then returned.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    private static boolean areNotificationsEnabled2(Context context) {
        // Below KITKAT this reports false, so showToast takes the ToastUtils path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            return manager.areNotificationsEnabled();
        } else {
            return false;
        }
    }

    public static void showToast(Context context, String notice) {
        // With notifications enabled, a system Toast is used; otherwise ToastUtils is tried first,
        // and a system Toast is the fallback if it throws.
        if (areNotificationsEnabled2(context)) {
            Toast.makeText(context, notice, Toast.LENGTH_SHORT).show();
        } else {
            try {//没有通知栏权限时
                ToastUtils.show(notice);
            } catch (Exception e) {
                Toast.makeText(context, notice, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
