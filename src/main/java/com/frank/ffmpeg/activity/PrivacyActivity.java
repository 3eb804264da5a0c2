/*
 * Shows either the privacy policy or the user agreement from bundled HTML assets in a web view,
 * chosen by an integer "type" extra that showRule puts into the launching intent. After each page
 * finishes loading, two JavaScript functions in that page are called with the company name and app
 * name from string resources, so both asset pages must define setCompany and textModify.
 */
package com.frank.ffmpeg.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.frank.ffmpeg.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Values for the "type" extra; any value other than ShowPolicy, not only ShowUserAgreement,
     * shows the user agreement.
     */
    public final static int ShowPolicy = 0;
    public final static int ShowUserAgreement = 1;

    @Override
    protected void init() {
        topBar.addLeftImageButton(R.mipmap.black_back_icon, R.id.qmui_topbar_item_left_back)
                .setOnClickListener(v -> finish());
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the evaluateJavascript calls in onPageFinished to run the
        // page's functions.
        webSettings.setJavaScriptEnabled(true);
        //设置WebViewClient，监听网页加载
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The resource text is placed inside single quotes as a JavaScript string
                // argument; the value each call returns is ignored.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }

        });

        // A missing extra falls back to ShowPolicy, so an intent without "type" shows the privacy
        // policy.
        int type = getIntent().getIntExtra("type", ShowPolicy);
        if (type == ShowPolicy) {
            topBar.setTitle("隐私政策");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
    }

    @Override
    void onViewClick(View v) {

    }

    @Override
    int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    void onSelectedFile(String path) {

    }

    /**
     * Callers pass ShowPolicy or ShowUserAgreement; the value travels as the "type" extra read in
     * init.
     */
    public static void showRule(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
