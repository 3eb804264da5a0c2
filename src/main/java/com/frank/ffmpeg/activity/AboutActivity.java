/*
 * Screen showing the installed app's version. init sets the top bar title and back button, then
 * reads this package's versionName from PackageManager and shows it after a "V". getLayoutId
 * supplies the layout, and the file-selection and click hooks do nothing.
 */
package com.frank.ffmpeg.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.frank.ffmpeg.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @Override
    protected void init() {
        topBar.setTitle("关于我们");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        PackageManager pm = getPackageManager();
        PackageInfo packageInfo;
        try {
            // Flags 0 asks only for basic package info; a versionName of "1.5" shows as "V1.5".
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            tvVersion.setText("V"+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    void onSelectedFile(String filePath) {

    }



    @Override
    void onViewClick(View view) {

    }
}
