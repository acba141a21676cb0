package com.obleto.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions in one call: permissions already held report granted at once, the rest
 * are asked for through the Activity or Fragment. The screen forwards its
 * onRequestPermissionsResult here, which reports the result to the callback registered under
 * that request code. Also shows the tips for a denied permission.
 */
public class PermissionHelper {
    private static final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions);
    }

    private static class PendingRequest {
        final String[] permissions;
        final PermissionCallback callback;

        PendingRequest(String[] permissions, PermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        String[] missing = findMissing(activity, permissions);
        if (missing.length == 0) {
            callback.onPermissionGranted();
            return;
        }
        pendingRequests.put(requestCode, new PendingRequest(missing, callback));
        ActivityCompat.requestPermissions(activity, missing, requestCode);
    }

    public static void requestPermissions(androidx.fragment.app.Fragment fragment, int requestCode, String[] permissions, PermissionCallback callback) {
        String[] missing = findMissing(fragment.getActivity(), permissions);
        if (missing.length == 0) {
            callback.onPermissionGranted();
            return;
        }
        pendingRequests.put(requestCode, new PendingRequest(missing, callback));
        fragment.requestPermissions(missing, requestCode);
    }

    public static void requestPermissions(android.app.Fragment fragment, int requestCode, String[] permissions, PermissionCallback callback) {
        String[] missing = findMissing(fragment.getActivity(), permissions);
        if (missing.length == 0) {
            callback.onPermissionGranted();
            return;
        }
        pendingRequests.put(requestCode, new PendingRequest(missing, callback));
        fragment.requestPermissions(missing, requestCode);
    }

    /**
     * Reports the answer to the callback registered with requestCode; other codes are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PendingRequest request = pendingRequests.get(requestCode);
        if (request == null) {
            return;
        }
        pendingRequests.remove(requestCode);
        List<String> denied = new ArrayList<>();
        if (permissions == null || permissions.length == 0) {
            // An interrupted request comes back empty: nothing was granted.
            for (String permission : request.permissions) {
                denied.add(permission);
            }
        } else {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults == null || i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
        }
        if (denied.isEmpty()) {
            request.callback.onPermissionGranted();
        } else {
            request.callback.onPermissionDenied(denied.toArray(new String[0]));
        }
    }

    private static String[] findMissing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // From Android 13 the shared-storage permissions are no longer granted to apps; the
            // app's own files need none, so they count as held.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission))) {
                continue;
            }
            if (context == null || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /**
     * Tells why a denied permission is needed and offers the app's settings page.
     */
    public static void showPermissionTip(final Context context, String message) {
        if (!canShowDialog(context)) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(context);
                    }
                })
                .show();
    }

    /** The tip for a denied permission when the caller has no message of its own. */
    public static void showDeniedTips(Context context) {
        showPermissionTip(context, "缺少必要的权限，请在设置中打开后重试");
    }

    /**
     * A message with one button; listener runs when it is pressed, so the caller can go on
     * without the permission.
     */
    public static void showPermissionDeniedDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        if (!canShowDialog(context)) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            if (listener != null) {
                listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
            }
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", listener)
                .show();
    }

    private static boolean canShowDialog(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    private static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(context.getApplicationContext(), "请在系统设置中打开权限", Toast.LENGTH_SHORT).show();
        }
    }
}
