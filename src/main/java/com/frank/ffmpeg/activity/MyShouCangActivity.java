/*
 * Lists collected items, meaning the Tab2ShouCangModel rows whose shoucang column is "1", in a
 * single-column list with playback for each item. A long press uncollects one item and the top-bar
 * delete button uncollects all of them. Both ask for confirmation, write shoucang 0 to the
 * database by id, drop the items from the list the adapter shows, redraw, and post a
 * CollectUpdateEvent: with the item's title for one, and with null for all. Playback uses one
 * MediaPlayer field that playAudio replaces and stopAudio releases, including when the screen is
 * destroyed.
 */
package com.frank.ffmpeg.activity;

import android.content.ContentValues;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.adapter.MyShouCangAdapter;
import com.frank.ffmpeg.decoration.GridSpaceItemDecoration;
import com.frank.ffmpeg.model.CollectUpdateEvent;
import com.frank.ffmpeg.model.Tab2ShouCangModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class MyShouCangActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.list)
    RecyclerView list;

    /**
     * Items loaded in init. The adapter is given this list, and each edit to it is followed by
     * notifyDataSetChanged.
     */
    private List<Tab2ShouCangModel> mTab2ShouCangModels;
    private MyShouCangAdapter myShouCangAdapter;
    /**
     * Null whenever nothing is loading or playing; only playAudio sets it and only stopAudio
     * clears it.
     */
    private MediaPlayer mediaPlayer = null;

    @Override
    int getLayoutId() {
        return R.layout.audio_source_ui;
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right button clears every collected item after confirmation.
        topBar.addRightImageButton(R.mipmap.icon_delete_white, R.id.qmui_dialog_edit_right_icon).setOnClickListener(v -> deleteAll());
        topBar.setTitle("我的收藏");

        // Only rows with shoucang set to "1" load, so rows written back as 0 drop out the next
        // time this screen opens.
        mTab2ShouCangModels = LitePal.where("shoucang=?", "1").find(Tab2ShouCangModel.class);

        myShouCangAdapter = new MyShouCangAdapter(mTab2ShouCangModels);
        myShouCangAdapter.setNewInstance(mTab2ShouCangModels);
        // A span count of 1 lays the grid out as a single column.
        list.setLayoutManager(new GridLayoutManager(this, 1));
        list.addItemDecoration(new GridSpaceItemDecoration(1, 10, 10));

        list.setAdapter(myShouCangAdapter);

        myShouCangAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                new QMUIDialog.MessageDialogBuilder(mContext)
                        .setTitle("清除收藏提示")
                        .setMessage("是否要清除该条收藏的数据?")
                        .addAction("否", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("是", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // The item is looked up by the long-pressed position at the moment
                                // the user confirms.
                                Tab2ShouCangModel model = mTab2ShouCangModels.get(position);
                                model.setShoucang(0);
                                model.update(model.getId());

                                // The 0 is also written as an explicit column value through
                                // LitePal.update on the same id.
                                ContentValues values = new ContentValues();
                                values.put("shoucang", model.getShoucang());
                                LitePal.update(Tab2ShouCangModel.class, values, model.getId());

                                // Removing the object from the list and then notifying takes the
                                // row off screen without reloading from the database.
                                mTab2ShouCangModels.remove(model);
                                adapter.notifyDataSetChanged();
                                Toast.makeText(MyShouCangActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                // The event carries the uncollected item's title.
                                EventBus.getDefault().post(new CollectUpdateEvent(model.getTitle()));
                            }
                        })
                        .show();
                return false;
            }
        });

        // Tapping play toggles one item. Starting a new item stops any current audio first in
        // playAudio and clears the other items' flags, and the whole list is redrawn to show them.
        myShouCangAdapter.setOnPlayListener(new MyShouCangAdapter.OnShouCangPlayListener() {
            @Override
            public void play(Tab2ShouCangModel model) {
                if (model.isPlaying()) {
                    model.setPlaying(false);
                    stopAudio();
                } else {
                    for (Tab2ShouCangModel item : mTab2ShouCangModels) {
                        item.setPlaying(false);
                    }
                    model.setPlaying(true);
                    playAudio(model);
                }
                myShouCangAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Asks before clearing. On yes, each listed item gets shoucang 0 written by id, one update per
     * item, then the list is emptied and redrawn. With an empty list the loop does nothing, but
     * the toast and a CollectUpdateEvent with null still go out.
     */
    private void deleteAll() {
        new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle("清空全部收藏数据提示")
                .setMessage("是否要立即清空收藏的数据？如果要清除单条数据请长按单条数据列表。")
                .addAction("否", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("是", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        for (Tab2ShouCangModel model : mTab2ShouCangModels) {
                            model.setShoucang(0);

                            ContentValues values = new ContentValues();
                            values.put("shoucang", model.getShoucang());
                            LitePal.update(Tab2ShouCangModel.class, values, model.getId());
                        }
                        mTab2ShouCangModels.clear();

                        myShouCangAdapter.notifyDataSetChanged();
                        Toast.makeText(MyShouCangActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        EventBus.getDefault().post(new CollectUpdateEvent(null));

                    }
                })
                .show();
    }

    /**
     * Always releases the previous player first, so at most one player exists. The source at
     * getAudiourl is prepared off the main thread and plays once ready. Its end, or a failure to
     * load it (which also ends in completion), clears the item's flag.
     */
    private void playAudio(Tab2ShouCangModel model) {
        stopAudio();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(model.getAudiourl());
            // Playback begins only after the asynchronous prepare finishes.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            // A natural end clears only this item's flag and redraws the list.
            mediaPlayer.setOnCompletionListener(mp -> {
                model.setPlaying(false);
                myShouCangAdapter.notifyDataSetChanged();
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            stopAudio();
            model.setPlaying(false);
        }
    }

    /**
     * Safe to call when idle. It stops a playing player, releases and nulls it so it is never
     * reused after release; one still loading or that failed to load can only be released.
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
        super.onDestroy();
        // Releases the player when the screen closes so no audio outlives it.
        if (null != mediaPlayer) {
            stopAudio();
        }
    }

    @Override
    void onSelectedFile(String filePath) {

    }

    @Override
    void onViewClick(View view) {

    }
}
