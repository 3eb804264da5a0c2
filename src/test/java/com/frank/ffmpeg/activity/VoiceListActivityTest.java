package com.frank.ffmpeg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A voice pack as the home page opens it: its clips listed from the asset, a tap plays that clip,
 * leaving stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceListActivityTest {
    /**
     * Clip numbers start at 1 after the pack's tag, while list positions start at 0.
     */
    private static final String URL = "http://localhost:8089/voice/yuyin_mengmei_%d.mp3";

    @After
    public void tearDown() {
        // The create listener is static, so it is cleared to keep later tests from adding to this
        // test's list.
        ShadowMediaPlayer.setCreateListener(null);
    }

    @Test
    public void packListsItsClipsAndATapPlaysOneAtATime() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (int i = 1; i <= 3; i++) {
            // Each clip is registered as 2000 ms long with no prepare delay, so the shadow player
            // can prepare that source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(String.format(URL, i)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        // As VoiceListActivity.start builds it for the home page's first pack.
        Intent intent = new Intent(App.getInstance(), VoiceListActivity.class)
                .putExtra("title", "萌妹语音").putExtra("tag", "yuyin_mengmei");
        ActivityController<VoiceListActivity> controller = Robolectric.buildActivity(VoiceListActivity.class, intent).setup();
        VoiceListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The rows are bound after setup returns, so the test waits until the third row exists.
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("早上好呀", title(list, 0).getText().toString());
        assertEquals("晚安哦", title(list, 2).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, players.size());
        // The row at position 1 plays clip 2.
        assertEquals(DataSource.toDataSource(String.format(URL, 2)), players.get(0).getDataSource());
        Screens.waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        // The playing row's title turns red, and title() is null while the list is laid out again.
        Screens.waitFor(() -> title(list, 1) != null && title(list, 1).getCurrentTextColor() == Color.RED);

        // The next tap lets go of the clip playing before.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // END means the earlier player was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(DataSource.toDataSource(String.format(URL, 1)), players.get(1).getDataSource());
        Screens.waitFor(() -> players.get(1).isReallyPlaying());

        // Leaving the screen lets go of the clip.
        controller.pause().stop().destroy();
        // Destroying the screen releases the player that is still playing.
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    /** The title of a shown row; null while the list is being laid out again. */
    private static TextView title(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView.findViewById(R.id.title);
    }
}
