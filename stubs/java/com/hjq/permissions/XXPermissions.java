/*
 * Stand-in for XXPermissions (com.hjq.permissions), which is not served: only the members the
 * app calls. It reads the platform's current grant state and answers the callback at once; it
 * shows no system dialog and never asks the user, so a permission not yet granted is reported
 * as denied.
 */
package com.hjq.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(mPermissions, permissions);
        return this;
    }

    /**
     * Adds whole groups, such as Permission.Group.STORAGE.
     */
    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            Collections.addAll(mPermissions, group);
        }
        return this;
    }

    /**
     * All granted: onGranted(all, true). Otherwise onGranted(granted, false) when some are
     * granted, then onDenied(denied, false).
     */
    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (checkGranted(mContext, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        callback.onDenied(denied, false);
    }

    /**
     * True when every given permission is granted now.
     */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!checkGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * WRITE_SETTINGS and MANAGE_EXTERNAL_STORAGE are special access, not runtime permissions,
     * so they are read where the platform keeps them.
     */
    private static boolean checkGranted(Context context, String permission) {
        if (Manifest.permission.WRITE_SETTINGS.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context);
        }
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            // Before Android 11 the same access is the storage permission pair.
            return checkGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && checkGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
