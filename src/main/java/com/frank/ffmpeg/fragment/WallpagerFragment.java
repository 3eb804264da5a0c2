/*
 * Shows the wallpaper list returned by SQLdm in a two-column, vertical staggered grid under a
 * titled top bar. Tapping an item opens ImgDetailActivity and passes only the tapped position, not
 * the item itself.
 */
package com.frank.ffmpeg.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.frank.ffmpeg.R;
import com.frank.ffmpeg.activity.ImgDetailActivity;
import com.frank.ffmpeg.ad.AdFragment;
import com.frank.ffmpeg.adapter.WallPaperAdapter;
import com.frank.ffmpeg.model.BizhiInfo;
import com.frank.ffmpeg.util.SQLdm;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

public class WallpagerFragment extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;
    private WallPaperAdapter adapter;
    private List<BizhiInfo> mBizhiInfoList;
    /**
     * Position of the most recently tapped item, which is handed on to the detail screen.
     */
    private int clickPosition;

    @Override
    protected void init() {
        topBar.setTitle("壁纸");
        loadData();

    }


    private void loadData() {
        // This same list backs the adapter, so a tapped position indexes into it in query order.
        mBizhiInfoList = SQLdm.queryShouyeList();
        adapter = new WallPaperAdapter(mBizhiInfoList);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            clickPosition = position;
            ImgDetailActivity.start(getActivity(), clickPosition);
        });
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(adapter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallpager;
    }

    @Override
    protected void fragmentAdClose() {
        list.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    protected void fragmentAdDialogClose() {

    }
}
