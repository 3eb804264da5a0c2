/*
 * Splash screen that decides whether ads run before it opens MainActivity. It first posts the ad
 * app id to a config endpoint, retrying on error, and may set AdConfig.adDisable from the entry
 * for this build's channel. After a one-second delay it either goes straight to MainActivity or
 * starts analytics and the ad SDK and loads a splash ad into the container. Ad errors, timeouts,
 * skips, countdown ends and a missing container all lead to goToMainActivity, which finishes this
 * screen without a transition.
 */
package com.frank.ffmpeg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.ad.AdConfig;
import com.frank.ffmpeg.ad.TTAdManagerHolder;
import com.frank.ffmpeg.model.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Milliseconds the ad SDK gets to return a splash ad before onTimeout fires.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Number of config requests made so far, used to cap retries.
     */
    private int loadCount = 1;

    /**
     * requestWindowFeature must be called before a content view is set, so both window changes run
     * before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // When the launcher brings an existing task to the front, this new splash instance closes
        // at once instead of running the ad flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the ad counters kept in AdConfig on each fresh launch.
        AdConfig.showVideoCount = 0;
        AdConfig.showDialogAdCount = 0;
        initAdConfig();
    }

    private void initAdConfig() {
        // RxLife.toMain delivers the callbacks on the main thread and ties the request to this
        // activity's lifecycle.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        // A reply without code 200 or without a map leaves adDisable as it was;
                        // either way the flow continues to showMain.
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> adConfigMap = adConfigModel.getObj();
                            if (adConfigMap != null) {
                                // Ads are disabled only when the value stored under this build's
                                // channel name equals "1.5", ignoring case. A missing entry gives
                                // null, which turns ads on.
                                AdConfig.adDisable = "1.5".equalsIgnoreCase(adConfigMap.get(getString(R.string.channel)));
                            }
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // loadCount starts at 1. The first and second failures raise it to 2 and 3
                        // and retry; the third sees 3 > 2 and moves on with the current adDisable
                        // value, so at most three requests are made.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            initAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void initUmeng() {
        // Registers analytics with this build's channel name and the phone device type.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",
                getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        // Lets the analytics SDK record page views automatically.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the closing transition.
        overridePendingTransition(0, 0);
    }

    private void showMain() {
        // Waits one second on the main thread before choosing a path; analytics and the ad SDK are
        // initialized only when ads are enabled.
        new Handler().postDelayed(() -> {
            if (!AdConfig.adDisable) {
                initUmeng();
                TTAdManagerHolder.init();
                loadSplashAd();
            } else {
                goToMainActivity();
            }
        }, 1000);
    }

    private void queryAdMethod() {
        AdConfig.adDisable = true;
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "xiami.erinel.yinyue")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> adConfigMap = adConfigModel.getObj();
                            if (adConfigMap != null) {
                                if (adConfigMap.containsKey("appName") && "1".equals(adConfigMap.get("status"))) {
                                    AdConfig.setAdAppId(adConfigMap.get("appName"));
                                    AdConfig.setSplashCodeId(adConfigMap.get("huawei"));
                                    AdConfig.setVideoCodeId(adConfigMap.get("vivo"));
                                    AdConfig.setDialogCodeId(adConfigMap.get("xiaomi"));
                                    AdConfig.setBannerCodeId(adConfigMap.get("oppo"));
                                    AdConfig.adDisable = false;
                                }
                            }
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        //step2:创建TTAdNative对象,createAdNative(Context context) banner广告context需要传入Activity对象
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //step4:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setImageAcceptedSize(1080, 1920)
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // A load failure logs the message and opens the main screen.
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View splashView = ad.getSplashView();
                // The view is attached only while the activity is still running and the container
                // is bound; otherwise the main screen opens.
                if (splashView != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(splashView);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // With ads flagged as disabled, the splash view is still shown but clicks on
                    // it and on its container are turned off.
                    if (AdConfig.adDisable) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        splashView.setClickable(false);
                        splashView.setEnabled(false);
                    }
                } else {
                    goToMainActivity();
                }
                // Skip and countdown end are the two exits that open the main screen; clicks and
                // impressions are only logged.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        goToMainActivity();
                    }
                });
                // The download listener is attached only to ads whose interaction type is an app
                // download.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * 进入主页面
     */
    private void goToMainActivity() {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        // Removes the splash from the back stack so Back from the main screen does not return
        // here; the overridden finish also drops the transition.
        finish(); //结束开屏页面
    }

    @Override
    protected void onDestroy() {
        //释放资源
        if (mSplashContainer != null) {
            // Detaches the splash ad view before the activity is destroyed.
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    void onViewClick(View view) {

    }

    @Override
    void onSelectedFile(String path) {

    }
}
