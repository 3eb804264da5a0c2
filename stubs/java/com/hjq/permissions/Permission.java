/*
 * Stand-in for XXPermissions (com.hjq.permissions), which is not served: only the permission
 * names the app uses.
 */
package com.hjq.permissions;

import android.Manifest;

public final class Permission {

    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    private Permission() {
    }

    public static final class Group {

        /**
         * Reading and writing shared storage.
         */
        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }
}
