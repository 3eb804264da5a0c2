/*
 * Follows the app's first start from the launcher. StartActivity shows the privacy dialog;
 * agreeing leads to LauncherActivity and then MainActivity, whose four tabs are visited and saved
 * as pictures with Screens.save. The answer to the dialog lasts across launches within a test:
 * after agreeing, a new launch goes straight to LauncherActivity, while after declining the dialog
 * comes back.
 */
package com.frank.ffmpeg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.frank.ffmpeg.R;
import com.frank.ffmpeg.Screens;
import com.frank.ffmpeg.fragment.VoiceFragment;
import com.frank.ffmpeg.view.PrivacyDialog;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start as the launcher makes it: App, then StartActivity from the launcher intent. Saves a
 * picture of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Builds StartActivity from a launcher Intent, ACTION_MAIN with CATEGORY_LAUNCHER, and takes
     * it through setup.
     */
    private static StartActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    @Test
    public void firstLaunchAgreesAndReachesMainWithFourTabs() throws Exception {
        StartActivity start = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        Screens.save(dialog.getWindow().getDecorView(), "1-privacy");
        // Agreeing starts LauncherActivity; the second launch below shows that the agreement is
        // kept.
        dialog.findViewById(R.id.positive).performClick();
        Intent next = Screens.nextStarted(start);
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        Screens.save(launcher.getWindow().getDecorView(), "2-launcher");
        Intent main = Screens.nextStarted(launcher);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity mainActivity = controller.get();
        assertEquals(4, mainActivity.tabSegment.getTabCount());
        Screens.save(mainActivity.getWindow().getDecorView(), "3-main");
        // The wallpapers' database goes into the app's data folder, which an install makes.
        new File("/data/data/" + mainActivity.getPackageName()).mkdirs();
        // Tabs 1 to 3, since tab 0 is already showing; each gets a second of looper time to switch
        // pages before its picture is taken.
        for (int tab = 1; tab < 4; tab++) {
            mainActivity.tabSegment.selectTab(tab);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Screens.save(mainActivity.getWindow().getDecorView(), "4-tab" + tab);
        }
        // Back on the ring library, which the pager had let go of: still its nine categories.
        mainActivity.tabSegment.selectTab(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Fragment page : mainActivity.getSupportFragmentManager().getFragments()) {
            if (page instanceof VoiceFragment) {
                // Checks every VoiceFragment with this view for nine category tabs on the ring
                // library page after it was built again.
                assertEquals(9, ((QMUITabSegment) page.getView().findViewById(R.id.tabs)).getTabCount());
            }
        }
        // Torn down before the second launch.
        controller.pause().stop().destroy();

        // A later launch goes straight on, without the dialog.
        ShadowDialog.reset();
        // ShadowDialog was reset just before, so a null latest dialog means this launch showed
        // none.
        StartActivity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineClosesTheAppAndAsksAgainNextTime() {
        StartActivity start = launch();
        // Declining finishes StartActivity and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        // A second launch in the same test shows a dialog again.
        launch();
        assertFalse(ShadowDialog.getLatestDialog() == null);
    }
}
