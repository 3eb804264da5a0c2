/*
 * Initializes the TTAdSdk ad SDK once, with the application-wide context and a fixed config, and
 * then hands out the SDK's ad manager. init must run before get, because get throws a
 * RuntimeException while the static flag is still false. The flag is set only after TTAdSdk.init
 * returns, so an init that throws leaves it false and a later init will try again.
 */
package com.frank.ffmpeg.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.frank.ffmpeg.App;

/**
 * @Description: 1、TTAdManager初始化;
 * 2、TTAdManager是获取广告类的接口；
 * 3、初始化使用全局的context信息。
 */
public class TTAdManagerHolder {

    /**
     * Static flag shared by get and doInit; once set it stays true for the life of the process, so
     * repeated init calls do nothing.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init() {
        doInit();
    }

    private static void doInit() {
        if (!sInit) {
            TTAdSdk.init(App.getContext(), buildConfig());
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .directDownloadNetworkType(4, 1)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .supportMultiProcess(false)//是否支持多进程，true支持
                .needClearTaskReset()
                .build();
    }
}
