/*
 * Shows one category of ringtones, chosen by the "tag" argument, as a single-column list. Each row
 * can be previewed, marked as a favourite, downloaded for cutting, or set as a system sound. The
 * first time a category is shown, its rows are copied from a bundled JSON asset into the LitePal
 * table, and later loads read them from the table. Previews use one MediaPlayer field, which a new
 * preview, a page pause or a StopAudioEvent releases. downloadPosition and setPosition record
 * which row and which action a pending download belongs to, and fragmentAdClose reads them.
 */
package com.frank.ffmpeg.fragment;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.frank.ffmpeg.R;
import com.frank.ffmpeg.activity.AudioCutActivity;
import com.frank.ffmpeg.ad.AdFragment;
import com.frank.ffmpeg.adapter.Tab2Adapter;
import com.frank.ffmpeg.decoration.GridSpaceItemDecoration;
import com.frank.ffmpeg.model.CollectUpdateEvent;
import com.frank.ffmpeg.model.RingEntity;
import com.frank.ffmpeg.model.StopAudioEvent;
import com.frank.ffmpeg.model.Tab2ShouCangModel;
import com.frank.ffmpeg.util.DownloadListener;
import com.frank.ffmpeg.util.DownloadUtil;
import com.frank.ffmpeg.util.Utils;
import com.frank.ffmpeg.util.setTab2ShouCangListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class RingTonesFragment extends AdFragment {
    @BindView(R.id.list)
    RecyclerView list;
    private Tab2Adapter adapter;
    /**
     * Only one player exists at a time: playAudio replaces it, and stopAudio releases it and sets
     * it back to null.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Row index for a download that leads to the cutter; it is set to -1 when the set-ringtone
     * path is active.
     */
    int downloadPosition;
    /**
     * Row index for setting a system sound; -1 means the pending action is a download, which
     * fragmentAdClose checks for.
     */
    int setPosition;

    @Override
    protected void init() {
        // A one-column grid behaves as a plain list; the decoration gets 16dp gaps, converted to
        // pixels for this screen.
        list.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        list.addItemDecoration(new GridSpaceItemDecoration(1, Utils.dip2px(getActivity(), 16), Utils.dip2px(getActivity(), 16)));

        adapter = new Tab2Adapter();
        adapter.setListener(new Tab2Adapter.Listener() {
            @Override
            public void updateCheck(Tab2ShouCangModel model) {
                // A non-null model means a row was picked for preview, so the old player is
                // released before the new one is built and two previews never overlap; null only
                // stops the preview.
                if (model != null) {
                    stopAudio();
                    playAudio(model.getAudiourl());
                } else {
                    stopAudio();
                }
            }
        });
        adapter.setDownRingListener((position) -> {
            // Clearing setPosition marks the pending action as a download, which fragmentAdClose
            // starts once the video ad closes.
            downloadPosition = position;
            setPosition = -1;
            showVideoAd();
        });
        adapter.setTab2ShouCangListener(new setTab2ShouCangListener() {
            @Override
            public void onItemClik(View view, int position, Tab2ShouCangModel item) {
                // Toggles the favourite flag between 1 and 0, writes it to the stored row by its
                // database id, then redraws the list.
                if (item.getShoucang() == 1) {//取消收藏
                    item.setShoucang(0);
                } else {//收藏
                    item.setShoucang(1);
                }
                item.update(item.getId());
                ContentValues values = new ContentValues();
                values.put("shoucang", item.getShoucang());
                LitePal.update(Tab2ShouCangModel.class, values, item.getId());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClik(View view, int position) {

            }
        });
        list.setAdapter(adapter);
        // Downloads the row's audio under its title and opens the cutter with the local path; the
        // loading indicator is hidden whether the download succeeds or fails.
        adapter.setDownRingListener((position) -> {
            downloadPosition = position;
            setPosition = -1;
            showLoading("");
            DownloadUtil.Companion.downloadFile(getActivity(), adapter.getItem(downloadPosition).getAudiourl(), adapter.getItem(downloadPosition).getTitle(), new DownloadListener() {
                @Override
                public void success(String path) {
                    hideLoading();
                    AudioCutActivity.startCut(getActivity(), path);
                }

                @Override
                public void fail() {
                    hideLoading();
                }
            });
        });
        // Setting a system sound needs WRITE_SETTINGS, so the dialog opens only if every requested
        // permission was granted; otherwise a short failure toast is shown.
        adapter.setSetRingListener((position -> {
            XXPermissions.with(getActivity())
                    .permission(Manifest.permission.WRITE_SETTINGS)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                // downloadPosition goes to -1 so that only setPosition names the
                                // pending row.
                                downloadPosition = -1;
                                setPosition = position;
                                showSetRingDialog(setPosition);
                            } else {
                                Toast.makeText(getActivity(), "权限获取失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }));
        // The tag both filters the table rows and names the asset file; for example, tag "zuixin"
        // reads voice/zuixin.json.
        loadData(getArguments().getString("tag"));
    }


    /**
     * Offers four sound types (alarm, notification, incoming call, all), whose labels match
     * ringtype by index; for example, choice 2 maps to TYPE_RINGTONE, which is also the
     * preselected choice. The file is downloaded only after a choice is made, then passed with the
     * row title to Utils.setRingtone. A failed download only hides the loading indicator.
     */
    final void showSetRingDialog(int position) {
        String[] items = new String[]{"闹钟", "通知", "来电", "全部"};
        QMUIDialog.CheckableDialogBuilder mBuilder = new QMUIDialog.CheckableDialogBuilder(getActivity());
        int ringtype[] = new int[]{RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALL};

        mBuilder.addItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showLoading("");
                DownloadUtil.Companion.downloadFile(getActivity(), adapter.getItem(position).getAudiourl(), adapter.getItem(position).getTitle(), new DownloadListener() {
                    @Override
                    public void success(String path) {
                        hideLoading();
                        File file = new File(path);
                        Utils.setRingtone(getActivity(), ringtype[which], file, adapter.getItem(position).getTitle());
                    }

                    @Override
                    public void fail() {
                        hideLoading();
                    }
                });

            }
        }).setCheckedIndex(2).show();
    }

    /**
     * Reads the category from the database first. Only when that gives null or no rows is the
     * bundled asset parsed: each entry is copied into a Tab2ShouCangModel tagged with the
     * category, saved, and then the table is queried again. If an exception is thrown, the adapter
     * gets whatever list was in hand: the original null or empty result, or the rows built before
     * the failure.
     */
    private void loadData(String tag) {
        List<Tab2ShouCangModel> tab2ShouCangModels = LitePal.where("subtype=?", String.valueOf(tag)).find(Tab2ShouCangModel.class);
        if (tab2ShouCangModels == null || tab2ShouCangModels.size() == 0) {
            try {
                InputStream inputStream = getActivity().getAssets().open(String.format("voice/%s.json", tag));
                int length = inputStream.available();
                byte[] buffer = new byte[length];
                inputStream.read(buffer);
                inputStream.close();
                String json = new String(buffer, Charset.forName("UTF-8"));
                Type listType = new TypeToken<List<RingEntity>>() {
                }.getType();
                List<RingEntity> ringEntities = new Gson().fromJson(json, listType);
                tab2ShouCangModels = new ArrayList<>();
                for (RingEntity mRingEntity : ringEntities) {
                    String audiourl = mRingEntity.getAudiourl();
                    String duration = mRingEntity.getDuration();
                    String singer = mRingEntity.getSinger();
                    String title = mRingEntity.getTitle();
                    String imgurl = mRingEntity.getImgurl();
                    Tab2ShouCangModel model = new Tab2ShouCangModel();
                    // The asset's own id is kept as ringId, separate from the database id used by
                    // the favourite toggle.
                    model.setRingId(mRingEntity.getId());
                    model.setDuration(duration);
                    model.setAudiourl(audiourl);
                    model.setImgurl(imgurl);
                    model.setSinger(singer);
                    model.setTitle(title);
                    model.setSubType(tag);
                    tab2ShouCangModels.add(model);
                    model.save();
                }
                // Reading back gives the adapter the rows as stored, with the database ids that
                // the favourite toggle updates by.
                tab2ShouCangModels = LitePal.where("subtype=?", String.valueOf(tag)).find(Tab2ShouCangModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adapter.setNewInstance(tab2ShouCangModels);
    }

    /**
     * Builds a fresh player on every call; callers run stopAudio first so the previous player is
     * released. An IOException from setDataSource is only logged, and nothing plays.
     */
    private void playAudio(String path) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // prepareAsync() buffers a remote URL off the main thread; the preview starts once
            // it is ready.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * After release the reference is set to null, which makes repeated calls harmless. A player
     * still loading, or one that failed to load, is not playing and can only be released.
     */
    private void stopAudio() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        stopAudio();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ring_tones;
    }

    /**
     * VoiceFragment posts this event when the visible category changes, so a preview on this page
     * stops; it is delivered on the main thread, like the other player calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopEvent(StopAudioEvent stopAudioEvent) {
        stopAudio();
    }

    @Override
    protected void fragmentAdClose() {
        // Runs the download that leads to the cutter for downloadPosition, but only when
        // setPosition is -1; posting to the list queues this on the main thread after the ad
        // callback.
        list.post(new Runnable() {
            @Override
            public void run() {
                if (setPosition == -1) {
                    showLoading("");
                    DownloadUtil.Companion.downloadFile(getActivity(), adapter.getItem(downloadPosition).getAudiourl(), adapter.getItem(downloadPosition).getTitle(), new DownloadListener() {
                        @Override
                        public void success(String path) {
                            hideLoading();
                            AudioCutActivity.startCut(getActivity(), path);
                        }

                        @Override
                        public void fail() {
                            hideLoading();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void fragmentAdDialogClose() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateList(CollectUpdateEvent event) {
        // A non-empty title clears the favourite flag on the first row with that title; a null or
        // empty title clears it on every row. Only the rows held in memory change before the list
        // is redrawn.
        if (event != null) {
            List<Tab2ShouCangModel> data = adapter.getData();
            if (data != null && data.size() > 0) {
                if (!TextUtils.isEmpty(event.title)) {
                    for (Tab2ShouCangModel d : data) {
                        if (d.getTitle().equals(event.title)) {
                            d.setShoucang(0);
                            break;
                        }
                    }
                } else {
                    for (Tab2ShouCangModel d : data) {
                        d.setShoucang(0);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

}
