/*
 * Entry screen that decides whether to ask for privacy consent before moving on to
 * LauncherActivity.
 */
package com.frank.ffmpeg.activity;

import android.content.Intent;
import android.view.View;

import com.frank.ffmpeg.R;
import com.frank.ffmpeg.view.PrivacyDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected void init() {
        // When showPrivacy returns false the launcher is started at once; when it returns true the
        // listener decides, with the positive choice opening the launcher and the negative one
        // only closing this screen.
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                finish();
            }

            @Override
            public void onNegtiveClick() {
                finish();
            }
        })) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }

    @Override
    void onViewClick(View v) {
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    void onSelectedFile(String path) {
    }
}
