package com.frank.ffmpeg.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of every screen: sets the content view from getLayoutId, binds ButterKnife, then calls
 * init. Also offers the system audio picker, whose chosen file reaches onSelectedFile as a path.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * onActivityResult handles only results that carry this request code.
     */
    private static final int REQUEST_SELECT_FILE = 1024;

    protected Context mContext;
    protected Activity activity;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext and activity both point to this screen and are set before init, so subclasses
        // can use them there.
        mContext = this;
        activity = this;
        // The layout must be set before binding, because ButterKnife looks the views up in it.
        setContentView(getLayoutId());
        // Not unbound on destroy: subclasses still reset their views after super.onDestroy().
        ButterKnife.bind(this);
        // init runs after binding, so bound fields are ready there.
        init();
    }

    abstract int getLayoutId();

    protected abstract void init();

    abstract void onViewClick(View v);

    abstract void onSelectedFile(String path);

    /**
     * Sends clicks on the views with these ids to onViewClick.
     */
    protected void initViewsWithClick(int... ids) {
        for (int id : ids) {
            // Each id must exist in the layout; otherwise findViewById returns null and this call
            // throws.
            findViewById(id).setOnClickListener(v -> onViewClick(v));
        }
    }

    protected <T extends View> T getView(int id) {
        return findViewById(id);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Shows a loading tip; an empty message shows the spinner alone.
     */
    protected void showLoading(String msg) {
        // Any tip still shown is dismissed first, so at most one loading dialog is held.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared, so a second call does nothing.
            loadingDialog = null;
        }
    }

    /**
     * Opens the system picker for an audio file; the choice comes back through onSelectedFile.
     */
    protected void selectFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_SELECT_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a uri are dropped, and
        // onSelectedFile is not called.
        if (requestCode == REQUEST_SELECT_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            onSelectedFile(getFilePath(data.getData()));
        }
    }

    /**
     * A file uri gives its path; a content uri gives the media store's file path when it has one,
     * otherwise the uri's own path.
     */
    private String getFilePath(Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // try-with-resources closes the cursor on every path, including the early return.
            try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (IllegalArgumentException e) {
                // The provider has no file path column.
            }
        }
        // For a content uri that has no DATA path, this is the provider's own path and may not
        // name a file on disk.
        return uri.getPath();
    }
}
