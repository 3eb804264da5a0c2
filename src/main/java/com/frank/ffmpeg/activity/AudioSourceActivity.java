/*
 * Lists saved audio entries from the LitePal table, keeps those whose type equals the sourceType
 * extra, sorts them newest id first, and lets the caller pick from them or manage them. The static
 * launchers set the selectType and sourceType extras, and init reads them once. selectType then
 * steers a tap: 0 returns one path, 1 ticks rows for confirm to return as JSON, and -1 opens a
 * share, rename and delete menu. loadSourceList rebuilds the adapter from the database and runs
 * again after each delete and rename. One MediaPlayer field is shared by playAudio and stopAudio
 * and is freed in onDestroy.
 */
package com.frank.ffmpeg.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.frank.ffmpeg.R;
import com.frank.ffmpeg.ad.AdActivity;
import com.frank.ffmpeg.adapter.AudioSourceItemAdapter;
import com.frank.ffmpeg.decoration.GridSpaceItemDecoration;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.model.MediaModel;
import com.frank.ffmpeg.util.AudioUtil;
import com.frank.ffmpeg.util.FileUtil;
import com.frank.ffmpeg.util.StringUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

/**
 * 选择音频
 * 1. 显示音频列表
 * 2. 跳转到资源列表
 */
public class AudioSourceActivity extends AdActivity {

    /**
     * Assigned from the layout by AudioSourceActivity_ViewBinding.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    private AudioSourceItemAdapter mAdapter;
    private List<AudioEntityVo> mAudioEntityVoList;
    /**
     * Null whenever no file is loaded; stopAudio releases the player and clears this field.
     */
    private MediaPlayer mediaPlayer = null;

    private AudioEntityVo shareEntity;

    //进入方式 0：选择单个音频进入 1：选择多个音频进入
    private int selectType = -1;

    private String vedioPath;
    private String audioPath;

    //音频类型 0：普通音频 1：我的作品
    private int sourceType = 0;

    /**
     * Single-pick mode: one tap returns that entry's path as the "filePath" extra with RESULT_OK,
     * under request code 8888.
     */
    public static void selectSingleSource(Activity activity) {
        Intent intent = new Intent(activity, AudioSourceActivity.class);
        intent.putExtra("selectType", 0);
        activity.startActivityForResult(intent, 8888);
    }

    /**
     * Opens multi-select mode (selectType 1) with request code 8888. A passed model is saved as a
     * new entry the first time the list loads.
     */
    public static void selectMultiSource(Activity activity, MediaModel model) {
        Intent intent = new Intent(activity, AudioSourceActivity.class);
        intent.putExtra("selectType", 1);
        intent.putExtra("model", model);
        activity.startActivityForResult(intent, 8888);
    }

    /**
     * Lists exported results (type 1) and sets no selectType, so a tap opens the share, rename and
     * delete menu, and no add button is shown.
     */
    public static void showMyProduct(Activity activity) {
        Intent intent = new Intent(activity, AudioSourceActivity.class);
        intent.putExtra("sourceType", 1);
        activity.startActivityForResult(intent, 8888);
    }

    @Override
    int getLayoutId() {
        return R.layout.audio_source_ui;
    }

    @Override
    protected void init() {
        // Missing extras fall back to -1 and 0, which give menu mode over ordinary entries.
        selectType = getIntent().getIntExtra("selectType", -1);
        sourceType = getIntent().getIntExtra("sourceType", 0);

        // Only multi-select needs the confirm button, since the other modes act on a single tap.
        if (1 == selectType) {
            btnConfirm.setVisibility(View.VISIBLE);
        } else {
            btnConfirm.setVisibility(View.GONE);
        }

        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // Only the ordinary list gets the add button; it leads to the file picker and then to
        // onSelectedFile.
        if (1 == sourceType) {
            topBar.setTitle("我的作品");
        } else {
            topBar.addRightImageButton(R.mipmap.add, R.id.qmui_dialog_edit_right_icon)
                    .setOnClickListener(v -> selectAudio());
            topBar.setTitle("我的素材");
        }

        mAdapter = new AudioSourceItemAdapter();
        mAdapter.setSelectType(selectType);
        // selectType 0 returns at once and -1 opens the menu; any other value toggles the tick
        // that confirm reads later.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            AudioEntityVo vo = mAdapter.getItem(position);
            if (selectType == 0) {
                Intent intent = new Intent();
                intent.putExtra("filePath", vo.getFilePath());
                setResult(RESULT_OK, intent);
                finish();
            } else if (-1 == selectType) {
                showMenuDialog(vo);
            } else {
                vo.setSelected(!vo.isSelected());
                mAdapter.notifyDataSetChanged();
            }
        });

        // Toggles playback for one item. playAudio releases any earlier player first, so only one
        // file sounds at a time, and only that item shows as playing.
        mAdapter.setOnPlayListener(vo -> {
            if (vo.isPlaying()) {
                vo.setPlaying(false);
                stopAudio();
            } else {
                for (AudioEntityVo item : mAdapter.getData()) {
                    item.setPlaying(false);
                }
                vo.setPlaying(true);
                playAudio(vo);
            }
            mAdapter.notifyDataSetChanged();
        });
        // A one-column grid, so the items stack as a single list.
        list.setLayoutManager(new GridLayoutManager(this, 1));
        list.addItemDecoration(new GridSpaceItemDecoration(1, 10, 10));
        list.setAdapter(mAdapter);
        // Routes btnConfirm taps to onViewClick.
        initViewsWithClick(R.id.btnConfirm);
        loadSourceList();
        loadDialogAd();
    }

    private void loadSourceList() {
        // The model extra is present only when the screen was started through selectMultiSource.
        MediaModel model = (MediaModel) getIntent().getSerializableExtra("model");
        if (model != null) {
            AudioEntityVo vo = new AudioEntityVo();
            vo.setAudioTime(model.getFileTime());
            vo.setName(model.getName());
            vo.setFilePath(model.getPath());
            vo.setAudioTime(model.getFileTime());
            // The integer division drops the remainder, so 125400 becomes 125.
            int duration = AudioUtil.getDuration(model.getPath());
            vo.setDuration(duration / 1000);
            vo.save();
            // 只保存一次，之后刷新列表时不再重复添加
            getIntent().removeExtra("model");
        }

        // Reads every saved row, then keeps only those whose type matches sourceType: 0 for picked
        // files, 1 for exported results.
        List<AudioEntityVo> vos = LitePal.findAll(AudioEntityVo.class);
        if (vos.size() > 0) {
            List<AudioEntityVo> entityVos = new ArrayList<>();
            for (AudioEntityVo vo : vos) {
                if (sourceType == vo.getType()) {
                    entityVos.add(vo);
                }
            }
            // Higher id first, so the newest row is on top; for example, ids 3, 7 and 5 sort to 7,
            // 5, 3.
            Collections.sort(entityVos, (m1, m2) -> m2.getId() - m1.getId());
            mAdapter.setNewInstance(entityVos);
        } else {
            // An empty table gives the adapter null; a table where no row matches the filter gives
            // it an empty list instead.
            mAdapter.setNewInstance(null);
        }
    }

    @Override
    void onViewClick(View v) {
        // Only the confirm button is registered for clicks here.
        switch (v.getId()) {
            case R.id.btnConfirm:
                confirm();
                break;
        }
    }

    /**
     * Opens the system picker for audio; the chosen file comes back through onSelectedFile.
     */
    private void selectAudio() {
        selectFile();
    }

    /**
     * Collects ticked entries in list order; if nothing is ticked, nothing happens and the screen
     * stays open.
     */
    private void confirm() {
        List<AudioEntityVo> entityVos = mAdapter.getData();
        List<AudioEntityVo> vos = new ArrayList<>();
        for (AudioEntityVo vo : entityVos) {
            if (vo.isSelected()) {
                vos.add(vo);
            }
        }
        if (vos.size() > 0) {
            Intent intent = new Intent();
            // The whole entries go out, not just their paths, as one JSON array string, so the
            // caller must parse it back into AudioEntityVo objects.
            intent.putExtra("filePathList", new Gson().toJson(vos));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void selectAudioCall(List<LocalMedia> lst) {
        //不处理
    }

    @Override
    void onSelectedFile(String filePath) {
        //非音频过滤
        if (!FileUtil.checkFileExist(filePath)) {
            // A path to a file that does not exist is dropped without a message.
            return;
        }
        if (!FileUtil.isAudio(filePath)) {
            showToast(getString(R.string.wrong_audio_format));
            return;
        }
        // Type is left at its default, so the entry shows in the ordinary list. It is saved before
        // being added, so it has an id.
        AudioEntityVo vo = new AudioEntityVo();
        vo.setFilePath(filePath);
        int duration = AudioUtil.getDuration(filePath);
        vo.setDuration(duration / 1000);
        // Takes the text after the last slash, so "x/y/song.mp3" gives "song.mp3"; a path with no
        // slash is kept whole, since -1 + 1 is 0.
        vo.setName(filePath.substring(filePath.lastIndexOf("/") + 1));
        vo.setAudioTime(StringUtils.getShowTimeByDuration(vo.getDuration()));
        vo.setFileSize(FileUtil.getFileSize(filePath));
        vo.save();
        // Appended at the end of the list, although the next reload puts it first because it has
        // the highest id.
        mAdapter.addData(vo);
    }

    @Override
    protected void adCloseCallBack() {
        if (shareEntity != null) {
            FileUtil.shareFile(this, shareEntity.getFilePath());
        }
    }

    /**
     * Item indexes follow the items array: 0 shares, 1 renames, and any other index deletes.
     */
    private void showMenuDialog(final AudioEntityVo entityVo) {
        final String[] items = new String[]{"分享", "重命名", "删除"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                if (index == 0) {
                    FileUtil.shareFile(mContext, entityVo.getFilePath());
                } else if (1 == index) {
                    showRenameDialog(entityVo);
                } else {
                    // The database row is removed in every mode, but the file on disk is deleted
                    // only in the product list, so picked source files stay on disk.
                    entityVo.delete();
                    if (sourceType == 1) {//我的作品  删除目标地址的音频
                        FileUtil.deleteFile(entityVo.getFilePath());
                    }
                    // Rebuilds the list from the database, so the deleted row disappears.
                    loadSourceList();
                }
            }
        });
        builder.show();
    }

    private void showRenameDialog(final AudioEntityVo entityVo) {
        final EditText editText = new EditText(this);
        // Only the text before the first dot goes into the edit field, with the cursor placed at
        // its end.
        final String[] nameParts = entityVo.getName().split("\\.");
        editText.setText(nameParts[0]);
        editText.setSelection(nameParts[0].length());
        AlertDialog.Builder inputDialog =
                new AlertDialog.Builder(this).setTitle("重命名").setView(editText)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Keeps the old extension part, so entering "new" for "song.mp3"
                                // stores "new.mp3"; a name with no dot gets none.
                                entityVo.setName(editText.getText().toString().trim() + (nameParts.length > 1 ? "." + nameParts[1] : ""));
                                // Writes the new name back to the same row, matched by its id.
                                entityVo.update(entityVo.getId());
                                loadSourceList();
                            }
                        });
        inputDialog.create().show();
    }

    /**
     * A new player is built for each play. If the file cannot be read, the player is let go and
     * the entry no longer shows as playing.
     */
    private void playAudio(AudioEntityVo vo) {
        stopAudio();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(vo.getFilePath());
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            stopAudio();
            vo.setPlaying(false);
        }
    }

    /**
     * The player is set to null after release, so repeat calls do nothing. A player that never
     * played is only released.
     */
    private void stopAudio() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // stopAudio checks for null itself, so this outer check only skips the call.
        super.onDestroy();
        if (mediaPlayer != null) {
            stopAudio();
        }
    }
}
