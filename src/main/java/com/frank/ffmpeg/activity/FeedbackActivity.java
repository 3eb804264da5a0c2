/*
 * A feedback screen on BaseActivity: init wires the top bar's back button and the submit button,
 * and a submit click trims the typed text and sends it through a share chooser before closing.
 */
package com.frank.ffmpeg.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.frank.ffmpeg.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 意见反馈: the written text is handed to an app the user picks to send it; an empty text is
 * refused.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void init() {
        QMUITopBarLayout topBar = getView(R.id.topbar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // Only btnSubmit reaches onViewClick, so that method does not check which view was tapped.
        initViewsWithClick(R.id.btnSubmit);
    }

    @Override
    void onViewClick(View v) {
        EditText etFeedback = getView(R.id.etFeedback);
        String text = etFeedback.getText().toString().trim();
        // Text made only of spaces trims to empty, so it is refused too and the screen stays open.
        if (TextUtils.isEmpty(text)) {
            showToast("请输入反馈内容");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "意见反馈"));
        // The screen closes as soon as the chooser is launched, whatever the user then does there.
        finish();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    void onSelectedFile(String path) {

    }
}
