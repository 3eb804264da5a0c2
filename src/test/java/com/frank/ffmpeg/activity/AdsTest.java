/*
 * Robolectric tests that run the launcher, the picture detail page and the audio cut page against
 * a MockWebServer, where the ad SDK never has an ad. The launcher's config requests reach this
 * server through the rxhttp.baseUrl system property. Splash requests are detected from lines under
 * the ad log tag. Static state that outlives a test, the property and AdConfig.adDisable, is reset
 * after each one. The assertions count server requests, check toasts and started activities, and
 * check that nothing is written to the audio folder.
 */
package com.frank.ffmpeg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.Screens;
import com.frank.ffmpeg.ad.AdConfig;
import com.frank.ffmpeg.ad.TTAdManagerHolder;

import java.io.File;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Ads as the app meets them with no ad to be had: the launcher's config tries and splash request,
 * actions behind a video ad, and a dialog ad that never comes.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** A 1x1 picture, as the wallpaper server would send. */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
    /**
     * The download test binds it to 8089, the port the pictures' urls use; the other tests take
     * any free port.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // adDisable is static, so a test that turns ads off would otherwise keep them off for the
        // tests after it.
        AdConfig.adDisable = false;
        System.clearProperty("rxhttp.baseUrl");
        server.shutdown();
    }

    private LauncherActivity launch() {
        // Set before setup() runs the launcher, so its config request goes to this server.
        System.setProperty("rxhttp.baseUrl", server.url("/").toString());
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private static boolean splashAsked() {
        // True when any line under that tag holds the splash code id, meaning the SDK was asked
        // for a splash ad.
        return ShadowLog.getLogsForTag("广告TAG").stream().anyMatch(l -> l.msg.contains(AdConfig.getSplashCodeId()));
    }

    @Test
    public void launchTriesConfigThreeTimesThenAsksForSplashAndOpensMain() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A server error, then a body that is not JSON: each is a failed try.
                return tries.incrementAndGet() % 2 == 1 ? new MockResponse().setResponseCode(500)
                        : new MockResponse().setBody("{\"code\":");
            }
        });
        server.start();
        LauncherActivity launcher = launch();
        Intent next = Screens.nextStarted(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Three requests show that the launcher stops after three failed tries and still opens the
        // main screen.
        assertEquals(3, server.getRequestCount());
        RecordedRequest first = server.takeRequest();
        assertEquals("/api/queryConfigByKey", first.getPath());
        // The config is asked for with a form body holding the ad app id as key.
        assertEquals("key=" + AdConfig.getAdAppId(), first.getBody().readUtf8());
        // Umeng was set up on the way (it cannot start here: no umeng-asms), then the SDK was asked.
        assertTrue(splashAsked());
        // Failed tries leave the ads on; only a config reply can turn them off, as in the next
        // test.
        assertFalse(AdConfig.adDisable);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void configSwitchingAdsOffOpensMainWithoutAskingForSplash() throws Exception {
        // This channel's entry "1.5" turns the ads off.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"obj\":{\"huawei\":\"1.5\"}}"));
        server.start();
        Intent next = Screens.nextStarted(launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // One request: a successful reply ends the tries.
        assertEquals(1, server.getRequestCount());
        assertTrue(AdConfig.adDisable);
        assertFalse(splashAsked());
    }

    @Test
    public void actionBehindVideoAdRunsOnceWithNoAdAndWithAdsOff() throws Exception {
        // Counts the downloads (OkHttp), not the pictures Glide shows on the page.
        AtomicInteger downloads = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // String.valueOf turns a missing header into "null", so such requests are not
                // counted.
                if (String.valueOf(request.getHeader("User-Agent")).startsWith("okhttp")) downloads.incrementAndGet();
                // Every path answers the same 1x1 PNG, for both the page's pictures and the
                // downloads.
                return new MockResponse().setBody(new Buffer().write(Base64.getDecoder().decode(PNG)));
            }
        });
        server.start(8089);
        App app = App.getInstance();
        new File("/data/data/" + app.getPackageName()).mkdirs();
        // The device's shared storage, and the user's grant of 所有文件访问权限.
        ShadowEnvironment.addExternalDir(app.getExternalFilesDir(null).getAbsolutePath());
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Set up before the activity, so its actions reach the ad SDK, which has no ad here.
        TTAdManagerHolder.init();
        // Position 0 opens the first picture of the list.
        Intent intent = new Intent(app, ImgDetailActivity.class).putExtra("position", 0);
        ImgDetailActivity detail = Robolectric.buildActivity(ImgDetailActivity.class, intent).setup().get();

        // total is cumulative: each tap must add exactly one download. The third tap, with
        // adDisable true, shows the action also runs once with ads off.
        tapAndExpectOneDownload(detail, R.id.ivDownload, downloads, 1, "下载成功");
        tapAndExpectOneDownload(detail, R.id.ivSetting, downloads, 2, "设置成功");
        AdConfig.adDisable = true;
        tapAndExpectOneDownload(detail, R.id.ivDownload, downloads, 3, "下载成功");
    }

    /**
     * Resets the toast record so an earlier toast with the same text cannot end the wait. It then
     * taps and waits for the toast, then idles 500 ms so a second run would have time to add a
     * request before the count is checked.
     */
    private static void tapAndExpectOneDownload(ImgDetailActivity detail, int id, AtomicInteger downloads, int total, String toast) {
        ShadowToast.reset();
        detail.findViewById(id).performClick();
        Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        idle(500);
        assertEquals(total, downloads.get());
    }

    @Test
    public void dialogAdThatNeverComesRunsNothing() throws Exception {
        TTAdManagerHolder.init();
        File src = new File(App.getInstance().getCacheDir(), "in.mp3");
        // Makes a real 4-second sine mp3 with the host's ffmpeg binary, so the test needs ffmpeg
        // on the PATH.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=4", src.getAbsolutePath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        // Robolectric's retriever reads no real files, so the 4000 ms duration is registered for
        // this path.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(src.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Intent intent = new Intent(App.getInstance(), AudioCutActivity.class).putExtra("filePath", src.getAbsolutePath());
        AudioCutActivity cut = Robolectric.buildActivity(AudioCutActivity.class, intent).setup().get();
        // Waits until the ad manager has logged a request for the dialog code id; the idle after
        // it gives a cut, if one ran, time to finish.
        Screens.waitFor(() -> ShadowLog.getLogsForTag("AdManager").stream()
                .anyMatch(l -> l.msg.contains(AdConfig.getDialogCodeId())));
        idle(1000);
        // A cut would have written into the audio folder and opened 我的作品.
        String[] made = new File(App.getInstance().getAudioPath()).list();
        // list() gives null when the folder does not exist, which also counts as nothing made.
        assertTrue(made == null || made.length == 0);
        assertNull(shadowOf(cut).getNextStartedActivity());
    }

    private static void idle(long ms) {
        // Steps of 100 ms, e.g. 500 gives five idles, each followed by a 20 ms real sleep that
        // lets background threads post back.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(20);
        }
    }
}
