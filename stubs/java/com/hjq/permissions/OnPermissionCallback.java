/*
 * Stand-in for XXPermissions (com.hjq.permissions), which is not served: only the members the
 * app calls.
 */
package com.hjq.permissions;

import java.util.List;

/**
 * Answer to XXPermissions.request.
 */
public interface OnPermissionCallback {

    /**
     * The granted permissions; all is true when every requested one is granted.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * The denied permissions. never is always false here, since no dialog is shown that could
     * learn it.
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
