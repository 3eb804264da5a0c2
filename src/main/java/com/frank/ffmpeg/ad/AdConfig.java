package com.frank.ffmpeg.ad;

/**
 * Ad settings of the app: the switch that turns all ads off, the per-launch ad counters, and the
 * app id and slot code ids, which the launcher may replace with those from the config server.
 */
public class AdConfig {
    /**
     * When true, no ad is loaded and every action waiting on an ad runs at once.
     */
    public static boolean adDisable = false;
    /**
     * These are plain statics, so they start at 0 on every process start.
     */
    public static int showVideoCount = 0;
    public static int showDialogAdCount = 0;

    /**
     * These defaults hold until a setter replaces them. A replacement lasts only while the process
     * lives.
     */
    private static String adAppId = "5000000";
    private static String splashCodeId = "887000001";
    private static String videoCodeId = "945000001";
    private static String dialogCodeId = "945000002";
    private static String bannerCodeId = "945000003";

    public static String getAdAppId() {
        return adAppId;
    }

    /**
     * The setters take the value as given, with no checks; null included.
     */
    public static void setAdAppId(String adAppId) {
        AdConfig.adAppId = adAppId;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static void setSplashCodeId(String splashCodeId) {
        AdConfig.splashCodeId = splashCodeId;
    }

    public static String getVideoCodeId() {
        return videoCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        AdConfig.videoCodeId = videoCodeId;
    }

    public static String getDialogCodeId() {
        return dialogCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
        AdConfig.dialogCodeId = dialogCodeId;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        AdConfig.bannerCodeId = bannerCodeId;
    }
}
