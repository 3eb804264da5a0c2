/*
 * Checks MainActivity's navigation. Each home entry starts its activity, and the speed entry goes
 * through the material list for a result. Each voice pack row opens VoiceListActivity with its
 * title and tag, and each row on tab 3 opens its screen. The test also subscribes itself to
 * EventBus to count StopAudioEvent posts across tab changes. One controller is set up inside the
 * test and taken down in tearDown.
 */
package com.frank.ffmpeg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.frank.ffmpeg.R;
import com.frank.ffmpeg.Screens;
import com.frank.ffmpeg.fragment.HomeFragment;
import com.frank.ffmpeg.model.StopAudioEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The main screen's two entry pages: each 首页 entry opens its tool, each 我的 row its screen, and a
 * real tab change tells the players to stop.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Built here; the test runs setup, and tearDown takes it down.
     */
    private final ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    /**
     * Number of StopAudioEvent posts received while this test is registered.
     */
    private int stops;

    @Subscribe
    public void onStop(StopAudioEvent event) {
        stops++;
    }

    @After
    public void tearDown() {
        // The test registers itself only partway through, so unregistering is guarded.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    /** Taps the view with this id and returns the Intent it started. */
    private static Intent open(Activity activity, int id) {
        // Returns the Intent that Screens.nextStarted reports after the click.
        activity.findViewById(id).performClick();
        return Screens.nextStarted(activity);
    }

    private static String opened(Activity activity, int id) {
        return open(activity, id).getComponent().getClassName();
    }

    @Test
    public void homeAndMeEntriesOpenTheirScreensAndTabChangeStopsAudio() {
        MainActivity main = controller.setup().get();
        assertEquals(PickAudioActivity.class.getName(), opened(main, R.id.tvCut));
        assertEquals(AudioConcatActivity.class.getName(), opened(main, R.id.tvConcat));
        assertEquals(PickerVideoActivity.class.getName(), opened(main, R.id.tvExtract));

        // 变速: the single-choice material list, whose answer comes back to MainActivity.
        main.findViewById(R.id.tvSpeed).performClick();
        // selectType 0 and request code 8888 are what the material list is started with.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AudioSourceActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(0, pick.intent.getIntExtra("selectType", -1));
        assertEquals(8888, pick.requestCode);
        // Cleared so this request's record is not returned as the next started screen.
        shadowOf(main).clearNextStartedActivities();
        // The result carries only filePath, and MainActivity forwards that same path to the speed
        // screen.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("filePath", "/sdcard/a.mp3"));
        Intent speed = Screens.nextStarted(main);
        assertEquals(AudioSpeedActivity.class.getName(), speed.getComponent().getClassName());
        assertEquals("/sdcard/a.mp3", speed.getStringExtra("filePath"));
        // A cancelled choice opens nothing.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Each voice pack opens its clip list.
        RecyclerView packs = homePage(main).findViewById(R.id.list);
        String[][] expected = {{"萌妹语音", "yuyin_mengmei"}, {"大叔语音", "yuyin_dashu"}, {"搞笑语音", "yuyin_gaoxiao"}};
        // Waits until the last of the three packs has a bound holder, so every row can be clicked.
        Screens.waitFor(() -> packs.findViewHolderForAdapterPosition(expected.length - 1) != null);
        for (int i = 0; i < expected.length; i++) {
            packs.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent voice = Screens.nextStarted(main);
            assertEquals(VoiceListActivity.class.getName(), voice.getComponent().getClassName());
            assertEquals(expected[i][0], voice.getStringExtra("title"));
            assertEquals(expected[i][1], voice.getStringExtra("tag"));
        }

        // Changing tabs posts StopAudioEvent; choosing the current tab again does not.
        EventBus.getDefault().register(this);
        // Registered only now, so posts during setup are not counted. Moving to tab 3 counts one,
        // and selecting tab 3 again adds none.
        main.tabSegment.selectTab(3);
        Screens.waitFor(() -> main.findViewById(R.id.tvMyWorks) != null);
        assertEquals(1, stops);
        main.tabSegment.selectTab(3);
        assertEquals(1, stops);

        main.findViewById(R.id.tvMyWorks).performClick();
        // My works opens the list for a result with sourceType 1, while the material row uses
        // sourceType 0.
        ShadowActivity.IntentForResult works = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AudioSourceActivity.class.getName(), works.intent.getComponent().getClassName());
        assertEquals(1, works.intent.getIntExtra("sourceType", 0));
        // Cleared for the same reason as after the speed request.
        shadowOf(main).clearNextStartedActivities();
        Intent material = open(main, R.id.tvMyMaterial);
        assertEquals(AudioSourceActivity.class.getName(), material.getComponent().getClassName());
        assertEquals(0, material.getIntExtra("sourceType", 0));
        assertEquals(MyShouCangActivity.class.getName(), opened(main, R.id.tvMyCollect));
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.tvSetting));
    }

    private static View homePage(MainActivity main) {
        // Finds the home page among MainActivity's fragments by type; if it is absent, the test
        // fails.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeFragment) return page.getView();
        }
        throw new AssertionError("no home page");
    }
}
