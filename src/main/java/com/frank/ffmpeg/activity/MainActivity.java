/*
 * Runs the app's main screen: a four-page pager driven by a bottom tab bar, a bottom banner ad
 * slot, and a check that the audio directory exists. init builds the tabs before the pages,
 * because linking the pager to the tab bar reuses the tabs already added. It then creates the
 * directory and starts the ads. Switching to a different page posts a StopAudioEvent on the
 * default EventBus. A successful result for request code 8888 is passed on there as an
 * EventBusEntity that carries the returned file path.
 */
package com.frank.ffmpeg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.ad.AdActivity;
import com.frank.ffmpeg.ad.AdConfig;
import com.frank.ffmpeg.ad.AdManager;
import com.frank.ffmpeg.fragment.BaseFragment;
import com.frank.ffmpeg.fragment.HomeFragment;
import com.frank.ffmpeg.fragment.MeFragment;
import com.frank.ffmpeg.fragment.VoiceFragment;
import com.frank.ffmpeg.fragment.WallpagerFragment;
import com.frank.ffmpeg.model.EventBusEntity;
import com.frank.ffmpeg.model.StopAudioEvent;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends AdActivity {
    @BindView(R.id.pager)
    QMUIViewPager viewPager;

    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;


    /**
     * Index of the last selected page. It starts at 0, the pager's first page, so the first real
     * switch is detected.
     */
    private int currPage = 0;

    /**
     * Fragments in tab order; index i must match the i-th tab added in initTabs.
     */
    private ArrayList<BaseFragment> mPages;

    @Override
    int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // Passing 0 for both animations removes the transition into this screen.
        overridePendingTransition(0, 0);
        initTabs();
        initPages();
        initDir();

        showDialogAd();
    }

    /**
     * Does nothing when ads are disabled in AdConfig. Otherwise it loads a full-screen video ad,
     * places a banner inside bannerView, then calls loadDialogAd, handing this activity to the
     * AdManager singleton before each use.
     */
    private void showDialogAd() {

        if (AdConfig.adDisable) return;
//加载
        AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
//显示广告
        AdManager.getInstance().setActivity(this).showBannerBottom(bannerView);
        loadDialogAd();
    }

    /**
     * Creates the audio directory given by App, with any missing parents; if it already exists,
     * nothing happens.
     */
    private void initDir() {
        File file = new File(App.getInstance().getAudioPath());
        if (!file.exists()) file.mkdirs();
    }

    private void initTabs() {
        // Pages change only through the tabs, not by swiping.
        viewPager.setSwipeable(false);

        // One builder makes all four tabs, so the bold typeface, the 13sp text size in both states
        // and the fixed icon colours set here carry into each build. Each tab then sets its own
        // drawables and label.
        QMUITabBuilder tabBuilder = tabSegment.tabBuilder();
        tabBuilder.setTypeface(null, Typeface.DEFAULT_BOLD);
        tabBuilder.setSelectedIconScale(1.0f).setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13)).setDynamicChangeIconColor(false);

        QMUITab tab1 = tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setText("首页")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);

        QMUITab tab2 = tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setText("铃声库")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);


        QMUITab tab3 = tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .setText("壁纸")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);

        QMUITab tab4 = tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel))
                .setText("我的")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);

        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.addTab(tab4);

        tabSegment.notifyDataChanged();
    }

    private void initPages() {
        mPages = new ArrayList<>();
        mPages.add(new HomeFragment());
        mPages.add(new VoiceFragment());
        mPages.add(new WallpagerFragment());
        mPages.add(new MeFragment());

        // The adapter is given the mPages list itself, so its count and page order follow that
        // list.
        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager(), mPages);
        viewPager.setAdapter(pageAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a real change of page posts StopAudioEvent; for example, moving from page 0
                // to page 2 posts once and sets currPage to 2.
                if (currPage != position) {
                    EventBus.getDefault().post(new StopAudioEvent());
                }
                currPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With false, the tab bar keeps the four tabs added in initTabs instead of taking titles
        // from the adapter, which defines none. Selecting a tab moves the pager to the same index.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    @Override
    void onSelectedFile(String filePath) {

    }

    @Override
    void onViewClick(View view) {

    }

    /**
     * Serves the existing fragment instances by index from the given list; the count is the list
     * size, four here.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 8888 is forwarded; its filePath extra goes out
        // on EventBus together with the result code.
        if (requestCode == 8888 && Activity.RESULT_OK == resultCode) {
            final String filePath = data.getStringExtra("filePath");
            EventBus.getDefault().post(new EventBusEntity(resultCode, filePath));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls destory on the AdManager singleton after the activity's own teardown.
        AdManager.getInstance().destory();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
