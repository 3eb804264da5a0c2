/*
 * Robolectric tests of MainActivity's wallpaper grid and the ImgDetailActivity detail screen, fed
 * by a LocalServer that records requested paths in downloads and gives an error answer for paths
 * in missing. setUp starts the server, makes the app data folder, adds an external dir and grants
 * storage permission before any screen is built. Every screen goes through open, which keeps its
 * controller so tearDown can close it before the server stops. The first test matches the grid
 * against wallpaper.db and follows a tap and a swipe to a download; the second checks a failed and
 * a good download, the MediaStore entry and setting the wallpaper.
 */
package com.frank.ffmpeg.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.LocalServer;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.Screens;
import com.frank.ffmpeg.adapter.WallPaperAdapter;
import com.frank.ffmpeg.fragment.WallpagerFragment;
import com.frank.ffmpeg.model.BizhiInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The 壁纸 tab of MainActivity (WallpagerFragment over wallpaper.db) and the detail screen
 * (ImgDetailActivity), with the pictures served on localhost:8089.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every screen built in a test, closed in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Started before each test and shut down after it.
        server = LocalServer.start();
        // What an install makes: SQLdm copies wallpaper.db into its databases folder there.
        new File("/data/data/" + app.getPackageName()).mkdirs();
        ShadowEnvironment.addExternalDir("sdcard");
        // Granted before any activity is built, so the screens see it from their first start.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Screens are torn down before the server stops, while any request they still make can be
        // answered.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void gridListsDatabaseAndDetailFollowsSwipeForDownload() {
        MainActivity main = open(new Intent(app, MainActivity.class), MainActivity.class);
        // Tab index 2 is the wallpaper tab.
        main.tabSegment.selectTab(2);
        // grid returns null until WallpagerFragment's view exists, hence the null check before
        // counting children.
        Screens.waitFor(() -> grid(main) != null && grid(main).getChildCount() > 0);
        RecyclerView grid = grid(main);
        List<String> rows = databaseRows();
        List<String> listed = new ArrayList<>();
        for (BizhiInfo info : ((WallPaperAdapter) grid.getAdapter()).getData()) listed.add(info.getImg());
        // The grid must list the img values in the same order as the database rows.
        assertEquals(rows, listed);
        assertEquals(rows.size(), grid.getAdapter().getItemCount());

        // Tapping the third cell opens the detail at page 2, as the wait below checks.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = Screens.nextStarted(main);
        assertEquals(ImgDetailActivity.class.getName(), detail.getComponent().getClassName());
        ImgDetailActivity screen = open(detail, ImgDetailActivity.class);
        Screens.waitFor(() -> page(screen) == 2);

        swipeUp(screen.rvImage);
        // Waiting for the idle scroll state makes the download act on the settled page, not one
        // mid-scroll.
        Screens.waitFor(() -> page(screen) == 3 && screen.rvImage.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        screen.findViewById(R.id.ivDownload).performClick();
        Screens.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only row 3's path is fetched, so the download follows the page shown after the swipe
        // rather than the tapped one.
        assertEquals(List.of(Uri.parse(rows.get(3)).getPath()), server.downloads);
    }

    @Test
    public void downloadSavesPngToMediaStoreAndSetMakesItTheWallpaper() throws Exception {
        // Position 0 is the first picture, served at /wallpaper/1.png.
        ImgDetailActivity screen = open(new Intent(app, ImgDetailActivity.class).putExtra("position", 0), ImgDetailActivity.class);
        // An error answer is no picture: nothing is saved.
        server.missing.add("/wallpaper/1.png");
        screen.findViewById(R.id.ivDownload).performClick();
        Screens.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The error answer left no png file behind.
        assertEquals(0, savedPngs().length);
        // Cleared so the next download gets the real picture.
        server.missing.clear();

        screen.findViewById(R.id.ivDownload).performClick();
        Screens.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = savedPngs();
        assertEquals(1, saved.length);
        // The saved file holds exactly the served PNG bytes.
        assertArrayEquals(LocalServer.PNG, Files.readAllBytes(saved[0].toPath()));
        // The MediaStore entry is matched by a TITLE equal to the saved file's name; exactly one
        // must exist.
        try (Cursor entry = screen.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.TITLE}, MediaStore.Images.Media.TITLE + "=?", new String[]{saved[0].getName()}, null)) {
            assertEquals(1, entry.getCount());
        }

        screen.findViewById(R.id.ivSetting).performClick();
        Screens.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Setting the wallpaper saves a second png beside the downloaded one.
        assertEquals(2, savedPngs().length);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(LocalServer.PNG_WIDTH, wallpaper.getWidth());
        assertEquals(LocalServer.PNG_HEIGHT, wallpaper.getHeight());
        // Three requests of the same path: the failed download, the good one and the set, since
        // each action fetches the picture again.
        assertEquals(List.of("/wallpaper/1.png", "/wallpaper/1.png", "/wallpaper/1.png"), server.downloads);
    }

    private <T extends android.app.Activity> T open(Intent intent, Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Searches the fragment list, as the tab's fragment is not held elsewhere; null until its view
     * is created.
     */
    private static RecyclerView grid(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof WallpagerFragment && page.getView() != null) return page.getView().findViewById(R.id.list);
        }
        return null;
    }

    /** The page filling the detail screen, or -1 between pages. */
    private static int page(ImgDetailActivity screen) {
        // Returns -1 while no item fills the screen completely, as during a scroll.
        return ((LinearLayoutManager) screen.rvImage.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    /** A finger drawn up over most of the list, as a swipe to the next picture. */
    private static void swipeUp(View list) {
        float x = list.getWidth() / 2f;
        // Starts at 80% of the height and moves up 6% per step; after 10 moves the finger is at
        // 20%, so with a 1000 px list it goes from 800 to 200.
        float from = list.getHeight() * 0.8f;
        float step = list.getHeight() * 0.06f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            // Moves are 10 ms apart and the lift comes at 110 ms, giving the list a velocity to
            // fling with.
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x, from - i * step, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, x, from - 10 * step, 0));
    }

    /** The img column of wallpaper.db, as SQLdm opens it. */
    private List<String> databaseRows() {
        List<String> rows = new ArrayList<>();
        // The path SQLdm copies the database to, opened read-only.
        String path = "/data/data/" + app.getPackageName() + "/databases/wallpaper.db";
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("select img from papermodel", null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        return rows;
    }

    private static File[] savedPngs() {
        // listFiles gives null when the folder is missing or unreadable; an empty array stands in
        // so callers can take the length.
        File[] files = new File(App.getContext().getAudioPath()).listFiles((dir, name) -> name.endsWith(".png"));
        return files == null ? new File[0] : files;
    }
}
