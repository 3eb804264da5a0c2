/*
 * Shows the home-list wallpaper records in a swipeable pager and lets the user download the
 * current image or set it as the wallpaper. The pager opens at the index passed to start. Both
 * actions wait behind a video ad: a click only records which button was pressed, and the action
 * runs when the ad-close callback fires. Paging updates the current record and, every fifth page
 * change, shows a dialog ad with the pending action cleared.
 */
package com.frank.ffmpeg.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.wallpaperlib.SetWallpaper;

import com.frank.ffmpeg.R;
import com.frank.ffmpeg.ad.AdActivity;
import com.frank.ffmpeg.adapter.ImageDetailsAdapter;
import com.frank.ffmpeg.model.BizhiInfo;
import com.frank.ffmpeg.util.DownloadListener;
import com.frank.ffmpeg.util.DownloadUtil;
import com.frank.ffmpeg.util.SQLdm;
import com.frank.ffmpeg.view.SlidingRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ImgDetailActivity extends AdActivity implements ImageDetailsAdapter.OnPageSelectedLister {

    /**
     * Records loaded from SQLdm.queryShouyeList in loadData; currPosition is an index into this
     * list.
     */
    private List<BizhiInfo> mBizhiInfoList;
    @BindView(R.id.rvImage)
    SlidingRecyclerView rvImage;
    private ImageDetailsAdapter adapter;
    /**
     * The record that the download and wallpaper actions use. It is set from the start position,
     * then replaced on every page change.
     */
    private BizhiInfo bean;

    /**
     * Authority handed to SetWallpaper along with the downloaded file; init overwrites this
     * default before any action can read it.
     */
    private String APP_AUTHORITY = "fileprovider";
    private int currPosition;
    private ArrayList<BizhiInfo> imgList = new ArrayList<>();
    /**
     * View id of the last clicked button, read by adCloseCallBack to choose the action once the ad
     * closes; 0 matches no action.
     */
    private int clickViewId;
    /**
     * Page changes counted since the last dialog ad.
     */
    private int freeCount = 0;

    @Override
    int getLayoutId() {
        return R.layout.activity_img;
    }

    @Override
    protected void init() {
        APP_AUTHORITY = "xiami.erinel.yinyue.fileprovider";
        currPosition = getIntent().getIntExtra("position", 0);
        loadDialogAd();
        adapter = new ImageDetailsAdapter(this, this);
        rvImage.setAdapter(adapter);
        loadData();
    }

    /**
     * The position is stored as the "position" extra, so it must be a list index, not a record
     * id.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, ImgDetailActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    void onSelectedFile(String path) {

    }

    private void loadData() {
        mBizhiInfoList = SQLdm.queryShouyeList();
        adapter.setData(mBizhiInfoList);
        rvImage.scrollToPosition(currPosition);
        // Throws IndexOutOfBoundsException when the list is empty or the "position" extra is past
        // its end.
        bean = mBizhiInfoList.get(currPosition);
    }

    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        // The requested action runs only after the ad closes. A back id or a reset to 0 matches no
        // case, so closing the ad then does nothing.
        switch (clickViewId) {
            case R.id.ivDownload:
                downloadImg();
                break;
            case R.id.ivSetting:
                setImgWall();
                break;
        }
    }

    @Override
    @OnClick({R.id.back, R.id.ivSetting, R.id.ivDownload})
    public void onViewClick(View view) {
        clickViewId = view.getId();
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ivDownload:
                showVideoAd();
                break;
            case R.id.ivSetting:
                showVideoAd();
                break;
        }
    }

    private void setImgWall() {
        showLoading("");
        DownloadUtil.Companion.downloadImg(this, bean.getImg(), new DownloadListener() {
            @Override
            public void success(String file) {
                // The wallpaper is set from the local downloaded file, not from the image URL.
                SetWallpaper.setWallpaper(activity, file, APP_AUTHORITY);
                hideLoading();
                Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail() {
                hideLoading();
            }
        });
    }

    private void downloadImg() {
        showLoading("");
        // Saves the image through DownloadUtil and only reports the outcome; the saved path is not
        // kept.
        DownloadUtil.Companion.downloadImg(this, bean.getImg(), new DownloadListener() {
            @Override
            public void success(String file) {
                hideLoading();
                Toast.makeText(activity, "下载成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail() {
                hideLoading();
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        // Reads from the adapter's list, which holds the data given to setData in loadData.
        bean = adapter.imgList.get(position);
        // Starting at 0, four page changes raise freeCount to 4. The fifth sees 4 > 3, so it
        // resets the count and clears clickViewId, which keeps the dialog ad's close from starting
        // a download or wallpaper change. It then loads the dialog ad.
        if (freeCount > 3) {
            freeCount = 0;
            clickViewId = 0;
            loadDialogAd();
        } else {
            freeCount++;
        }
    }
}
