/*
 * Exercises the ring library tab against a local HTTP server. Each test opens MainActivity on tab
 * 1 and waits for the first category page. Its ring list must match the voice asset for TAG, saved
 * once to LitePal. Every MediaPlayer the app makes is collected into players, newest last, and set
 * to fail the test on a call made in a wrong state. Activities opened through open are destroyed
 * after each test, and the server is shut down even if that fails.
 */
package com.frank.ffmpeg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.LocalServer;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.Screens;
import com.frank.ffmpeg.adapter.MyShouCangAdapter;
import com.frank.ffmpeg.adapter.Tab2Adapter;
import com.frank.ffmpeg.fragment.MeFragment;
import com.frank.ffmpeg.fragment.RingTonesFragment;
import com.frank.ffmpeg.fragment.VoiceFragment;
import com.frank.ffmpeg.model.RingEntity;
import com.frank.ffmpeg.model.Tab2ShouCangModel;
import com.frank.ffmpeg.util.DownloadListener;
import com.frank.ffmpeg.util.DownloadUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 铃声库 tab of MainActivity (VoiceFragment, RingTonesFragment on its first category, 欧美) and
 * 我的收藏, with the rings' audio served on localhost:8089.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {
    /**
     * Category tag of the first page: it names the asset voice/<TAG>.json and is the subtype the
     * rings are saved under.
     */
    private static final String TAG = "oumeirihan";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity built through open, so tearDown can destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Filled by the create listener in the order players are made, so the last one is the newest.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private LocalServer server;
    private List<RingEntity> asset;

    @Before
    public void setUp() throws Exception {
        // The tests read the server's downloads and add paths to its missing and cut collections
        // to make a request fail or end short.
        server = LocalServer.start();
        // The 壁纸 page next to this tab opens wallpaper.db there, as on an installed device.
        new File("/data/data/" + app.getPackageName()).mkdirs();
        // The device's shared storage, which MANAGE_EXTERNAL_STORAGE is about, and the grants.
        ShadowEnvironment.addExternalDir("sdcard");
        // All-files access and the right to write system settings are granted up front;
        // storageAccess later changes the first through its app-op.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS);
        // The expected rows, parsed with Gson from the app's voice asset for TAG. Each ring URL
        // gets 1000 ms of media info so shadow players can prepare it.
        asset = new Gson().fromJson(new InputStreamReader(app.getAssets().open("voice/" + TAG + ".json"), "UTF-8"),
                new TypeToken<List<RingEntity>>() { }.getType());
        for (RingEntity ring : asset) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.getAudiourl()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // A call the platform refuses in the player's state fails the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(shadow);
        });
    }

    @After
    public void tearDown() throws Exception {
        // Destroyed so their pages leave EventBus before the next test.
        try {
            for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void categoryListsAssetThenDatabasePlaysAndKeepsHeart() {
        MainActivity main = openMain();
        RecyclerView list = ringList(main);
        Tab2Adapter adapter = (Tab2Adapter) list.getAdapter();
        // Row titles follow the asset's order, and LitePal holds one saved ring for each asset
        // entry.
        assertEquals(titles(asset), titles(adapter.getData()));
        assertEquals(asset.size(), savedRings().size());

        row(list, 0).performClick();
        // Tapping row 0 makes a new player on ring 0's URL, which must reach STARTED.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(asset.get(0).getAudiourl()), player.getDataSource());
        Screens.waitFor(() -> player.getState() == ShadowMediaPlayer.State.STARTED);
        // A ring that cannot be loaded, then another row: the failed player is only let go.
        ShadowMediaPlayer.addException(DataSource.toDataSource(asset.get(2).getAudiourl()), new IOException("network down"));
        // Row 2's load throws, then row 1 starts a newer player; by then row 0's player must be in
        // END.
        row(list, 2).performClick();
        row(list, 1).performClick();
        Screens.waitFor(() -> players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());

        row(list, 1).findViewById(R.id.shoucang).performClick();
        // The heart's drawable switches to yishoucang_icon once the favourite is saved.
        Screens.waitFor(() -> heart(row(list, 1)) == R.mipmap.yishoucang_icon);

        // Opened again: the rows come from the database, heart kept, nothing seeded twice.
        RecyclerView again = ringList(openMain());
        // A second MainActivity builds a new list: the saved ring count stays at the asset's size,
        // and only row 1 has the heart.
        Tab2Adapter adapterAgain = (Tab2Adapter) again.getAdapter();
        assertEquals(titles(asset), titles(adapterAgain.getData()));
        assertEquals(asset.size(), savedRings().size());
        assertEquals(1, adapterAgain.getItem(1).getShoucang());
        assertEquals(R.mipmap.yishoucang_icon, heart(row(again, 1)));
        assertEquals(R.mipmap.shoucang_icon, heart(row(again, 0)));
    }

    @Test
    public void downloadSavesRingAndOpensCutScreenOnIt() throws Exception {
        MainActivity main = openMain();
        RecyclerView list = ringList(main);
        // Tapping a row reveals its setLayout buttons, video_cut among them.
        row(list, 0).performClick();
        Screens.waitFor(() -> row(list, 0).findViewById(R.id.setLayout).getVisibility() == View.VISIBLE);
        row(list, 0).findViewById(R.id.video_cut).performClick();

        // video_cut saves the ring as its title plus .mp3 in the audio folder and starts the cut
        // screen on that path; the server saw exactly one request, for ring 0's URL path.
        Intent cut = Screens.nextStarted(main);
        assertEquals(AudioCutActivity.class.getName(), cut.getComponent().getClassName());
        String path = App.getContext().getAudioPath() + asset.get(0).getTitle() + ".mp3";
        assertEquals(path, cut.getStringExtra("filePath"));
        assertTrue(Arrays.equals(LocalServer.MP3, Files.readAllBytes(new File(path).toPath())));
        assertEquals(List.of(path(asset.get(0))), server.downloads);

        // 1000 ms is registered for the downloaded file before the cut screen is opened on it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        AudioCutActivity cutScreen = open(AudioCutActivity.class, cut);
        assertEquals(asset.get(0).getTitle() + ".mp3", ((TextView) cutScreen.findViewById(R.id.tvAudioName)).getText().toString());
    }

    @Test
    public void setRingtoneAsksTypeThenMakesDownloadTheDefault() throws Exception {
        MainActivity main = openMain();
        RecyclerView list = ringList(main);
        // setRongtones opens a dialog offering four types.
        row(list, 1).findViewById(R.id.setRongtones).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        for (String type : new String[]{"闹钟", "通知", "来电", "全部"}) {
            assertTrue(type, findText(dialog.getWindow().getDecorView(), type) != null);
        }
        setAs(dialog, "闹钟");
        assertFalse(dialog.isShowing());

        // Setting a type downloads the ring to the audio folder first.
        String path = App.getContext().getAudioPath() + asset.get(1).getTitle() + ".mp3";
        assertTrue(new File(path).isFile());
        // The default alarm is a media store entry holding the downloaded ring.
        Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_ALARM);
        // The entry's title matches the ring, is_alarm is 1 and is_ringtone 0, and its stream
        // holds the downloaded bytes; the ringtone and notification defaults stay unset.
        try (Cursor entry = main.getContentResolver().query(alarm, new String[]{"title", "is_alarm", "is_ringtone"}, null, null, null)) {
            assertTrue(entry.moveToFirst());
            assertEquals(asset.get(1).getTitle(), entry.getString(0));
            assertEquals(1, entry.getInt(1));
            assertEquals(0, entry.getInt(2));
        }
        try (InputStream in = main.getContentResolver().openInputStream(alarm)) {
            assertTrue(Arrays.equals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes()));
        }
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_NOTIFICATION));

        // Set as 全部, then as 闹钟 again: the ring keeps its one entry and all three defaults still play it.
        row(list, 1).findViewById(R.id.setRongtones).performClick();
        setAs(ShadowDialog.getLatestDialog(), "全部");
        row(list, 1).findViewById(R.id.setRongtones).performClick();
        setAs(ShadowDialog.getLatestDialog(), "闹钟");
        // All three defaults now read the downloaded file's bytes.
        for (int type : new int[]{RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_RINGTONE}) {
            try (InputStream in = main.getContentResolver().openInputStream(RingtoneManager.getActualDefaultRingtoneUri(main, type))) {
                assertTrue(Arrays.equals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes()));
            }
        }
    }

    /** Chooses the type in the set-as-ringtone dialog and waits for the ring to be set. */
    private static void setAs(Dialog dialog, String type) {
        // Counting toasts first makes the wait end on a new toast, not on one shown before the
        // click.
        int toasts = ShadowToast.shownToastCount();
        click(findText(dialog.getWindow().getDecorView(), type));
        Screens.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesListRemovesOneThenAllAndRingListDropsHearts() {
        MainActivity main = openMain();
        RecyclerView rings = ringList(main);
        Tab2Adapter ringAdapter = (Tab2Adapter) rings.getAdapter();
        // Hearts on rows 0 and 2, which the favourites list must show in that order.
        row(rings, 0).findViewById(R.id.shoucang).performClick();
        row(rings, 2).findViewById(R.id.shoucang).performClick();

        // 我的 tab, 我的收藏 row.
        main.tabSegment.selectTab(3);
        // Tab 3 holds MeFragment, whose view must exist before its tvMyCollect row can be tapped.
        Screens.waitFor(() -> page(main.getSupportFragmentManager().getFragments(), MeFragment.class) != null);
        page(main.getSupportFragmentManager().getFragments(), MeFragment.class).getView().findViewById(R.id.tvMyCollect).performClick();
        Intent intent = Screens.nextStarted(main);
        assertEquals(MyShouCangActivity.class.getName(), intent.getComponent().getClassName());
        MyShouCangActivity favourites = open(MyShouCangActivity.class, intent);
        assertEquals(List.of(asset.get(0).getTitle(), asset.get(2).getTitle()), titles(favouriteRows(favourites)));

        // One favourite shows as playing at a time, and one that cannot be loaded not at all.
        ShadowMediaPlayer.addException(DataSource.toDataSource(asset.get(2).getAudiourl()), new IOException("unreachable"));
        // Ring 2 is favourite row 1, so its load throws; after tapping row 0 and then row 1,
        // neither row counts as playing.
        row(favourites.list, 0).findViewById(R.id.ivPlay).performClick();
        row(favourites.list, 1).findViewById(R.id.ivPlay).performClick();
        assertFalse(favouriteRows(favourites).get(0).isPlaying());
        assertFalse(favouriteRows(favourites).get(1).isPlaying());
        // A third tap, on row 0, starts a player.
        row(favourites.list, 0).findViewById(R.id.ivPlay).performClick();
        Screens.waitFor(() -> players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);

        // Long-click and confirm remove row 0. The first saved ring's shoucang drops to 0, and the
        // ring page's adapter shows 0 for item 0 while item 2 keeps 1.
        row(favourites.list, 0).performLongClick();
        clickInDialog("是");
        assertEquals(List.of(asset.get(2).getTitle()), titles(favouriteRows(favourites)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedRings().get(0).getShoucang());
        // The ring page, kept aside by the pager, hears of it.
        assertEquals(0, ringAdapter.getItem(0).getShoucang());
        assertEquals(1, ringAdapter.getItem(2).getShoucang());

        // The right icon, once confirmed, removes every favourite; no saved row keeps shoucang=1.
        favourites.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        clickInDialog("是");
        assertTrue(favouriteRows(favourites).isEmpty());
        assertTrue(LitePal.where("shoucang=?", "1").find(Tab2ShouCangModel.class).isEmpty());

        // Back on 铃声库, no heart is left.
        main.tabSegment.selectTab(1);
        // The ring list must be attached again before its rows are read.
        Screens.waitFor(() -> rings.isAttachedToWindow());
        for (int i = 0; i < asset.size(); i++) assertEquals(R.mipmap.shoucang_icon, heart(row(rings, i)));
    }

    /**
     * Rules of the ring download: an error answer or a file cut short saves nothing, and a later
     * try fetches it again; storage access denied fails; a title may not leave the folder.
     */
    @Test
    public void downloadFailsOnMissingFileOrEscapingTitle() throws Exception {
        MainActivity main = openMain();
        RecyclerView list = ringList(main);
        // With ring 2's path in missing, the download fails with a toast, starts nothing and
        // leaves no file.
        server.missing.add(path(asset.get(2)));
        row(list, 2).findViewById(R.id.video_cut).performClick();
        Screens.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        File ring = new File(App.getContext().getAudioPath() + asset.get(2).getTitle() + ".mp3");
        assertFalse(ring.exists());
        server.missing.clear();
        // With the path in cut, the download again fails with a toast and no file.
        server.cut.add(path(asset.get(2)));
        // Reset so the wait cannot match the previous failure's toast.
        ShadowToast.reset();
        row(list, 2).findViewById(R.id.video_cut).performClick();
        Screens.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ring.exists());
        server.cut.clear();
        // With both collections cleared, a third try downloads the full file and starts the cut
        // screen on it.
        row(list, 2).findViewById(R.id.video_cut).performClick();
        assertEquals(ring.getPath(), Screens.nextStarted(main).getStringExtra("filePath"));
        assertTrue(Arrays.equals(LocalServer.MP3, Files.readAllBytes(ring.toPath())));

        // With all-files access refused, the download toasts that the folder cannot be reached;
        // access is then restored.
        storageAccess(AppOpsManager.MODE_ERRORED);
        row(list, 1).findViewById(R.id.video_cut).performClick();
        Screens.waitFor(() -> "无法访问本地文件夹".equals(ShadowToast.getTextOfLatestToast()));
        storageAccess(AppOpsManager.MODE_ALLOWED);

        // A one-slot array, so the anonymous listener can set a value that the test polls.
        String[] result = new String[1];
        int asked = server.downloads.size();
        // A title of ../escape would put the file outside the audio folder. The call must fail and
        // write nothing there, and the unchanged download count shows no request was made.
        DownloadUtil.Companion.downloadFile(main, asset.get(0).getAudiourl(), "../escape", new DownloadListener() {
            @Override
            public void success(String path) {
                result[0] = path;
            }

            @Override
            public void fail() {
                result[0] = "fail";
            }
        });
        Screens.waitFor(() -> result[0] != null);
        assertEquals("fail", result[0]);
        assertFalse(new File(App.getContext().getAudioPath(), "../escape.mp3").exists());
        assertEquals(asked, server.downloads.size());
    }

    /** Sets the all-files access (MANAGE_EXTERNAL_STORAGE) as the system settings page would. */
    private void storageAccess(int mode) {
        // Sets the app-op for this app's uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    private MainActivity openMain() {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // Tab 1 is the ring library.
        main.tabSegment.selectTab(1);
        // The pager turns, and stops any audio, once the tab's animation ends.
        Screens.waitFor(() -> main.viewPager.getCurrentItem() == 1 && ringPage(main) != null);
        // Its first category page was given TAG as its tag argument.
        assertEquals(TAG, ringPage(main).getArguments().getString("tag"));
        return main;
    }

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The list of the first category page, once its rows are laid out. */
    private static RecyclerView ringList(MainActivity main) {
        RecyclerView list = ringPage(main).getView().findViewById(R.id.list);
        // More than two rows, since the tests touch rows 0 to 2.
        Screens.waitFor(() -> list.getChildCount() > 2);
        return list;
    }

    private static RingTonesFragment ringPage(MainActivity main) {
        VoiceFragment voice = page(main.getSupportFragmentManager().getFragments(), VoiceFragment.class);
        // Ring pages live in VoiceFragment's child fragment manager; returns null while either
        // page has no view.
        return voice == null ? null : page(voice.getChildFragmentManager().getFragments(), RingTonesFragment.class);
    }

    /** The first page of that class with a view (for ring pages, the first category's). */
    private static <T extends Fragment> T page(List<Fragment> pages, Class<T> type) {
        for (Fragment page : pages) {
            // Pages without a view, such as ones the pager has released, are skipped.
            if (type.isInstance(page) && page.getView() != null) return type.cast(page);
        }
        return null;
    }

    /** The row at that position, once the list has laid out its changes. */
    private static View row(RecyclerView list, int position) {
        // Waits until adapter updates and layout have settled and the position has a bound holder,
        // so the row shows the latest data.
        Screens.waitFor(() -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested()
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int heart(View row) {
        // The resource id the heart's drawable was made from, compared with shoucang_icon and
        // yishoucang_icon.
        return shadowOf(((ImageView) row.findViewById(R.id.shoucang)).getDrawable()).getCreatedFromResId();
    }

    private static List<Tab2ShouCangModel> favouriteRows(MyShouCangActivity screen) {
        return ((MyShouCangAdapter) screen.list.getAdapter()).getData();
    }

    private static void clickInDialog(String text) {
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** Clicks the view, or the dialog row holding it, that listens for clicks. */
    private static void click(View view) {
        while (!view.hasOnClickListeners() && !(view instanceof QMUIDialogMenuItemView)) view = (View) view.getParent();
        // Idles after the click so its posted work has run.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        // Searches depth-first and returns the first TextView whose text equals text exactly, or
        // null. contentEquals compares against any CharSequence, styled text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<Tab2ShouCangModel> savedRings() {
        // Rings saved under TAG, hearted or not.
        return LitePal.where("subtype=?", TAG).find(Tab2ShouCangModel.class);
    }

    private static String path(RingEntity ring) {
        // Only the URL's path, the form compared with server.downloads and added to missing and
        // cut.
        return Uri.parse(ring.getAudiourl()).getPath();
    }

    private static List<String> titles(List<?> items) {
        List<String> titles = new ArrayList<>();
        for (Object item : items) {
            // Takes RingEntity or Tab2ShouCangModel; any other element throws ClassCastException.
            titles.add(item instanceof RingEntity ? ((RingEntity) item).getTitle() : ((Tab2ShouCangModel) item).getTitle());
        }
        return titles;
    }
}
