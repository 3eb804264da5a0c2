/*
 * Stand-in for the ByteDance ad SDK, which is not served: its constants in use.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    /**
     * Interaction type of an ad whose click downloads an app.
     */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
