package com.quavafen.landlord.module.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Asks for the phone state and storage permissions in one request and hands each answer of that
 * request back one by one.
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 1001;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionResultListener {
        void onResult(String permission, boolean granted);
    }

    public static void checkPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
    }

    /**
     * Results of other request codes are ignored.
     */
    public static void handleRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                      int[] grantResults, PermissionResultListener listener) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            listener.onResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
