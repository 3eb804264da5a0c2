/*
 * Shows the settings screen: a titled top bar whose back button finishes the activity, and three
 * rows whose clicks open the privacy policy, the about screen or the feedback screen.
 */
package com.frank.ffmpeg.activity;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.frank.ffmpeg.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected void init() {
        topBar.setTitle("设置");
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());

        // Each id passed here is matched in onViewClick below; adding a row needs both its id here
        // and a branch there.
        initViewsWithClick(R.id.layoutPrivacy, R.id.layoutAbout, R.id.layoutFeedback);
    }

    @Override
    void onViewClick(View v) {
        if (v.getId() == R.id.layoutPrivacy) {
            PrivacyActivity.showRule(this, PrivacyActivity.ShowPolicy);
        } else if (v.getId() == R.id.layoutAbout) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (R.id.layoutFeedback == v.getId()) {
            startActivity(new Intent(this, FeedbackActivity.class));
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.setting_ui;
    }

    @Override
    void onSelectedFile(String path) {

    }
}
