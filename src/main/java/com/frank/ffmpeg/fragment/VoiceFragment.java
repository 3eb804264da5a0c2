/*
 * Hosts the ringtone library: a titled top bar above a non-swipeable pager with one tab per
 * category. initTabs builds nine categories, each a display title paired with a subtype tag, and
 * adds a styled tab for each. It then creates one RingTonesFragment per category with the tag as
 * its argument. Tabs and pages are created in the same order, so a tab's index equals its page's
 * index. When the selected page changes, a StopAudioEvent is posted so any playing preview stops.
 */
package com.frank.ffmpeg.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.frank.ffmpeg.R;
import com.frank.ffmpeg.ad.AdFragment;
import com.frank.ffmpeg.model.StopAudioEvent;
import com.frank.ffmpeg.model.Tab2ShouCangModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VoiceFragment extends AdFragment {
    @BindView(xiami.erinel.yinyue.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    /**
     * Index of the last selected page, used to post the stop event only when the page really
     * changes.
     */
    private int currPage = 0;
    /**
     * Each entry here is used only as a title and subtype tag pair, not as a stored ringtone row.
     */
    private List<Tab2ShouCangModel> tabList = new ArrayList<>();
    private ArrayList<BaseFragment> mPages;

    @Override
    protected void init() {
        topBar.setTitle("铃声库");
        initTabs();
    }

    /**
     * Builds one tab with bold 13sp text in both states and fixed grey and pink colours that do
     * not follow the skin tint.
     */
    private QMUITab getTab(String title) {
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1.0f)
                .setTextSize(QMUIDisplayHelper.sp2px(getActivity(), 13), QMUIDisplayHelper.sp2px(getActivity(), 13))
                .setDynamicChangeIconColor(false);
        return builder
                .setText(title)
                .setColor(Color.parseColor("#828282"), Color.parseColor("#F92062"))
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this.getActivity());
    }

    private void initTabs() {
        tabList.add(new Tab2ShouCangModel("欧美", "oumeirihan"));
        tabList.add(new Tab2ShouCangModel("最新", "zuixin"));
        tabList.add(new Tab2ShouCangModel("潮流", "chaoliu"));
        tabList.add(new Tab2ShouCangModel("动漫", "dongmanyouxi"));
        tabList.add(new Tab2ShouCangModel("纯音乐", "chunyinyue"));
        tabList.add(new Tab2ShouCangModel("搞笑", "gaoxiao"));
        tabList.add(new Tab2ShouCangModel("影视", "yingshi"));
        tabList.add(new Tab2ShouCangModel("闹钟", "naozhong"));
        tabList.add(new Tab2ShouCangModel("短信", "duanxin"));
        // With swiping turned off, the page changes only through the tabs.
        viewPager.setSwipeable(false);
        for (Tab2ShouCangModel tab : tabList) {
            tabSegment.addTab(getTab(tab.getTitle()));
        }
        tabSegment.notifyDataChanged();
        initPages();
    }

    private void initPages() {
        mPages = new ArrayList<>();
        for (Tab2ShouCangModel tab : tabList) {
            RingTonesFragment fragment = new RingTonesFragment();
            Bundle bundle = new Bundle();
            // RingTonesFragment reads this tag in init to choose which category it loads.
            bundle.putString("tag", tab.getSubType());
            fragment.setArguments(bundle);
            mPages.add(fragment);
        }
        viewPager.setAdapter(new PageAdapter(getChildFragmentManager(), mPages));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reselecting the current page posts nothing, so a running preview keeps playing.
                if (currPage != position) {
                    EventBus.getDefault().post(new StopAudioEvent());
                }
                currPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Links the tab segment to the pager so that selecting a tab switches to the page with the
        // same index.
        tabSegment.setupWithViewPager(viewPager, false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice;
    }

    @Override
    protected void fragmentAdClose() {

    }

    @Override
    protected void fragmentAdDialogClose() {

    }

    /**
     * Serves the prebuilt pages; each position returns the same fragment instance from the list,
     * in tab order.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fragmentManager, List<BaseFragment> list) {
            super(fragmentManager);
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

}
