/*
 * Drives each audio tool screen the way a user would, from choosing an input to the saved work,
 * using real media files. Inputs come from running the ffmpeg command-line tool into a temporary
 * folder or a media store path, and each file's measured duration is then registered with
 * Robolectric's metadata reader. Exports land in the app's audio folder. onlyWork checks that the
 * works list opened next and that exactly one type-1 LitePal entry matches its file's size, and
 * ffprobe measures the output. The tests need ffmpeg and ffprobe on the PATH, since run fails on
 * any non-zero exit.
 */
package com.frank.ffmpeg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.Screens;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.view.SeekBarAutoPlay;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The audio tools as a user runs them: cut, speed, concat, extract, materials and my works. Inputs
 * are made with ffmpeg; outputs are checked with ffprobe and against the saved 我的作品 entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioToolsTest {

    /**
     * Holds generated inputs; JUnit creates it before each test and deletes it afterwards, so
     * files made here do not carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The application Robolectric builds for each test; its getAudioPath names the folder where
     * the tests expect exports.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void cutExportsTheRangeSetOnTheBarAsAWork() throws Exception {
        // A 6 s tone at the path the media store keeps for song.mp3, so the audio picker lists it
        // as its first row. Both storage permissions are granted before the picker starts.
        tone(inMediaStore(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "song.mp3", 6000), 6);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        audioFolder().mkdirs();

        PickAudioActivity picker = start(PickAudioActivity.class, new Intent(app, PickAudioActivity.class));
        clickRow(picker.findViewById(R.id.recycler_picker_video), 0);
        picker.findViewById(R.id.ib_picker_video).performClick();
        // The picker's confirm button starts the cut screen; its Intent is kept so the cut screen
        // can be opened twice.
        Intent cutIntent = Screens.nextStarted(picker);

        AudioCutActivity cut = start(AudioCutActivity.class, cutIntent);
        SeekBarAutoPlay bar = cut.seekBar;
        // Presses at x=1 and x=w−1 grab the start and end thumbs at the bar's two edges. On a 6 s
        // bar, w·1.5/6 and w·4.5/6 land at 1.5 s and 4.5 s, which the bar reports as whole seconds
        // 1 and 4, so the export should last 4 − 1 = 3 s.
        int w = bar.getWidth();
        drag(bar, 1, w * 1.5f / 6);          // start thumb to 1.5 s
        drag(bar, w - 1, w * 4.5f / 6);      // end thumb to 4.5 s
        Screens.save(cut.getWindow().getDecorView(), "audio-cut");
        assertEquals(1, bar.getSeekStart());
        assertEquals(4, bar.getSeekEnd());
        cut.findViewById(R.id.btnExport).performClick();
        // Exporting finishes the cut screen; onlyWork then checks that the works list was the
        // screen started next.
        assertTrue(cut.isFinishing());

        AudioEntityVo work = onlyWork(Screens.nextStarted(cut));
        File out = new File(work.getFilePath());
        assertEquals(audioFolder(), out.getParentFile());
        assertTrue(out.getName().endsWith(".mp3"));
        // Measured by ffprobe, with 0.15 s of tolerance on the encoded length.
        assertEquals(3.0, seconds(out), 0.15);
        assertEquals(out.length(), work.getFileSize());

        // Start and end on the same second: a toast, and nothing is cut.
        AudioCutActivity again = start(AudioCutActivity.class, cutIntent);
        // Dragging the end thumb from the right edge to x=0 pushes the start thumb along with it,
        // so both sit on the same second and the range is empty.
        drag(again.seekBar, again.seekBar.getWidth() - 1, 0);
        assertEquals(again.seekBar.getSeekStart(), again.seekBar.getSeekEnd());
        again.findViewById(R.id.btnExport).performClick();
        assertEquals("裁剪时长必须大于1秒", ShadowToast.getTextOfLatestToast());
        // Only the file from the first export is in the audio folder.
        assertEquals(1, audioFolder().list().length);

        // Played to the range's end, then paused before the restart due a second later: it stays paused.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cutIntent.getStringExtra("filePath")), new ShadowMediaPlayer.MediaInfo(6000, 0));
        // With the file's media info registered (6000 ms, no preparation delay), the play button
        // can start a shadow player on it.
        again.findViewById(R.id.ivPlay).performClick();
        Thread.sleep(500);                   // the first tick, at once, finds the end reached
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.ivPlay).performClick();
        // Runs two seconds of posted main-looper work, past the moment the restart would have been
        // due; the test passes as long as that work raises nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void speedTwiceMakesTheChosenMaterialHalfAsLong() throws Exception {
        // A 4 s tone is added as the only material, so row 0 of the material list is that file.
        File song = tone("song.mp3", 4);
        material(song);
        ActivityController<MainActivity> mainController =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.tvSpeed).performClick();
        // The speed entry asks for a result; requested takes that request off both
        // started-activity records.
        ShadowActivity.IntentForResult choose = requested(main);

        AudioSourceActivity materials = start(AudioSourceActivity.class, choose.intent);
        clickRow(materials.list, 0);
        // Hands the material list's result code and Intent back to MainActivity, which answers by
        // starting the speed screen with the chosen path.
        shadowOf(main).receiveResult(choose.intent, shadowOf(materials).getResultCode(), shadowOf(materials).getResultIntent());
        Intent speedIntent = Screens.nextStarted(main);
        mainController.destroy();   // its home page leaves EventBus
        assertEquals(song.getPath(), speedIntent.getStringExtra("filePath"));

        AudioSpeedActivity speed = start(AudioSpeedActivity.class, speedIntent);
        // tv4 is the choice that, by the assertion below, makes the 4 s input last 2 s.
        speed.findViewById(R.id.tv4).performClick();
        speed.findViewById(R.id.btnExport).performClick();
        AudioEntityVo work = onlyWork(Screens.nextStarted(speed));
        assertEquals(2.0, seconds(new File(work.getFilePath())), 0.15);
    }

    @Test
    public void concatJoinsTwoChosenMaterialsInOneFile() throws Exception {
        // Two materials of 2 s and 3 s, so the joined file should last 2 + 3 = 5 s; the second is
        // a WAV, so the inputs also differ in format.
        material(tone("a.mp3", 2));
        material(tone("b.wav", 3));
        audioFolder().mkdirs();
        AudioConcatActivity concat = start(AudioConcatActivity.class, new Intent(app, AudioConcatActivity.class));
        concat.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        ShadowActivity.IntentForResult choose = requested(concat);
        // 8888 is the request code that comes back with the chosen materials.
        assertEquals(8888, choose.requestCode);

        AudioSourceActivity multi = start(AudioSourceActivity.class, choose.intent);
        clickRow(multi.list, 0);
        clickRow(multi.list, 1);
        // Both rows are tapped before confirming, and the list answers RESULT_OK with both.
        multi.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(multi).getResultCode());
        shadowOf(concat).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(multi).getResultIntent());
        // Idle so the concat list lays out the rows the result added; its first row shows b.wav,
        // the material added last.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, concat.list.getChildCount());
        assertEquals("b.wav", ((TextView) concat.list.getChildAt(0).findViewById(R.id.tvAudioName)).getText().toString());

        concat.findViewById(R.id.btnExport).performClick();
        AudioEntityVo work = onlyWork(Screens.nextStarted(concat));
        assertEquals(5.0, seconds(new File(work.getFilePath())), 0.15);
        // The converted parts are gone: only the joined file stays.
        assertEquals(Collections.singletonList(new File(work.getFilePath()).getName()), Arrays.asList(audioFolder().list()));

        // The play button's ticks end with the screen, however often it was tapped.
        ActivityController<AudioConcatActivity> screen = Robolectric.buildActivity(AudioConcatActivity.class).setup();
        // Two taps in a row on a fresh concat screen, then its full teardown; after a real 300 ms
        // pause the main looper must have no work left.
        screen.get().findViewById(R.id.ivPlay).performClick();
        screen.get().findViewById(R.id.ivPlay).performClick();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void extractSavesTheVideosSoundAsAac() throws Exception {
        // A 3 s clip with a 160×120 test pattern at 10 frames a second and a 440 Hz tone, encoded
        // as MPEG-4 video and AAC audio; -shortest ends it with the shorter stream. The store row
        // gives the picker its 3000 ms duration.
        media(inMediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", 3000),
                "-f", "lavfi", "-i", "testsrc=duration=3:size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-c:v", "mpeg4", "-c:a", "aac", "-shortest");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        audioFolder().mkdirs();

        PickerVideoActivity picker = start(PickerVideoActivity.class, new Intent(app, PickerVideoActivity.class));
        clickRow(picker.findViewById(R.id.recycler_picker_video), 0);
        picker.findViewById(R.id.ib_picker_video).performClick();
        AudioExtractActivity extract = start(AudioExtractActivity.class, Screens.nextStarted(picker));
        // Confirming on the extract screen writes the work and opens the works list.
        extract.findViewById(R.id.btnConfirm).performClick();

        File out = new File(onlyWork(Screens.nextStarted(extract)).getFilePath());
        assertTrue(out.getName().endsWith(".aac"));
        // ffprobe prints one line per stream, so a single trimmed "audio" line means the output
        // holds one stream and it is audio.
        assertEquals("audio", probe(out, "stream=codec_type").trim());
        assertEquals("aac", probe(out, "stream=codec_name").trim());
        assertEquals(3.0, seconds(out), 0.2);
    }

    @Test
    public void materialsTakeOnlyAudioAndWorksPlayShareRenameDelete() throws Exception {
        File song = tone("song.mp3", 2);
        // newFile creates an empty notes.txt, which the material list must refuse.
        File notes = tmp.newFile("notes.txt");
        AudioSourceActivity materials = start(AudioSourceActivity.class, new Intent(app, AudioSourceActivity.class));
        pick(materials, notes);
        assertEquals(app.getString(R.string.wrong_audio_format), ShadowToast.getTextOfLatestToast());
        // Nothing reaches LitePal for the refused file.
        assertTrue(LitePal.findAll(AudioEntityVo.class).isEmpty());
        pick(materials, song);
        List<AudioEntityVo> saved = LitePal.findAll(AudioEntityVo.class);
        assertEquals(1, saved.size());
        assertEquals("song.mp3", saved.get(0).getName());
        // Type 0 marks a material and type 1 a work, as works() filters. Duration is kept in whole
        // seconds: the 2 s tone, registered as its rounded millisecond length, is saved as 2.
        assertEquals(0, saved.get(0).getType());
        assertEquals(2, saved.get(0).getDuration());
        shadowOf(Looper.getMainLooper()).idle();
        // Idle so the list shows the saved material.
        assertEquals(1, materials.list.getChildCount());

        // My works: a work made earlier, in the audio folder.
        audioFolder().mkdirs();
        // The work is made in tmp, moved into the audio folder and saved by hand as a type-1
        // entry.
        File made = tone("work.mp3", 2);
        File workFile = new File(audioFolder(), "work.mp3");
        assertTrue(made.renameTo(workFile));
        AudioEntityVo vo = new AudioEntityVo();
        vo.setName(workFile.getName());
        vo.setFilePath(workFile.getPath());
        vo.setType(1);
        vo.save();
        // showMyProduct starts the works list from the material screen, and that Intent is used to
        // open it.
        AudioSourceActivity.showMyProduct(materials);
        AudioSourceActivity works = start(AudioSourceActivity.class, shadowOf(materials).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, works.list.getChildCount());

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is collected, so the first one can be checked after
        // the play tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(workFile.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        works.list.getChildAt(0).findViewById(R.id.ivPlay).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(DataSource.toDataSource(workFile.getPath()), players.get(0).getDataSource());

        // Menu item 0 shares: the started Intent wraps an ACTION_SEND in EXTRA_INTENT, and its
        // stream is a content Uri from the app's file provider whose SIZE column matches the file.
        menu(works, 0);
        Intent send = shadowOf(works).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("xiami.erinel.yinyue.fileprovider", stream.getAuthority());
        try (Cursor shared = app.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(workFile.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }

        // Menu item 1 renames: the dialog's view is the EditText, and the saved name keeps the
        // .mp3 extension after the typed text.
        menu(works, 1);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("新名字");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新名字.mp3", works().get(0).getName());
        // A work cut from a file with no extension has no dot in its name, and gets none.
        AudioEntityVo plain = works().get(0);
        // Renamed in LitePal to a name without a dot, then the works list is reopened so its rows
        // read the new name.
        plain.setName("录音");
        plain.update(plain.getId());
        works = start(AudioSourceActivity.class, works.getIntent());
        menu(works, 1);
        rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("新名字");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新名字", works().get(0).getName());

        // Menu item 2 deletes the work: its entry and file go, and only the material's entry stays
        // in LitePal.
        menu(works, 2);
        assertEquals(1, LitePal.findAll(AudioEntityVo.class).size());
        assertFalse(workFile.exists());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, works.list.getChildCount());
    }

    /**
     * The end thumb of the range bar can be dragged, and a tap beside it moves it (getAreaFlag
     * once answered the low thumb's flags for both); dragging the end below the start pushes the
     * start along; a bar that cannot be touched, as on the speed screen, ignores drags.
     */
    @Test
    public void rangeBarDragsBothThumbsAndKeepsStartBeforeEnd() {
        // A bar measured and laid out 208 px wide with a 10 s range, and drawn once before any
        // touch, as a frame would draw it.
        SeekBarAutoPlay bar = new SeekBarAutoPlay(app);
        bar.measure(View.MeasureSpec.makeMeasureSpec(208, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        bar.layout(0, 0, 208, bar.getMeasuredHeight());
        bar.setProgressHigh(10);
        drawn(bar);
        assertEquals(10, bar.getSeekEnd());
        // Thumb centres run from 4 to 204 px: 20 px a second.
        drag(bar, 204, 154);                 // end thumb to 7.5 s
        // (154 − 4) / 20 = 7.5 s, reported as 7: positions are cut down to whole seconds.
        assertEquals(0, bar.getSeekStart());
        assertEquals(7, bar.getSeekEnd());
        drag(bar, 4, 134);                   // start thumb to 6.5 s
        // (134 − 4) / 20 = 6.5 s, reported as 6.
        assertEquals(6, bar.getSeekStart());
        drag(bar, 154, 70);                  // end thumb to 3.3 s, below the start
        // (70 − 4) / 20 = 3.3 s, reported as 3; the end went below the start at 6, so the start
        // moved down to 3 as well.
        assertEquals(3, bar.getSeekStart());
        assertEquals(3, bar.getSeekEnd());
        drag(bar, 180, 180);                 // a tap right of the end thumb: end to 8.8 s
        // (180 − 4) / 20 = 8.8 s, reported as 8; the start stays at 3.
        assertEquals(3, bar.getSeekStart());
        assertEquals(8, bar.getSeekEnd());

        // With touch turned off, a drag to the far right leaves the end at 8.
        bar.setCanTouch(false);
        drag(bar, 70, 204);
        assertEquals(8, bar.getSeekEnd());
    }

    // --- helpers ---

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Builds the activity from the Intent and runs setup, which takes it through create, start
        // and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private File audioFolder() {
        // Exports are compared with this folder by File equality, so their paths must match
        // getAudioPath exactly.
        return new File(app.getAudioPath());
    }

    /** The one type-1 entry, after checking that the works list was opened for it. */
    private static AudioEntityVo onlyWork(Intent opened) {
        // The Intent must open AudioSourceActivity with sourceType 1, the works list. There must
        // be exactly one type-1 entry, and its saved size must equal its file's length.
        assertEquals(AudioSourceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("sourceType", 0));
        List<AudioEntityVo> works = works();
        assertEquals(1, works.size());
        AudioEntityVo work = works.get(0);
        assertEquals(new File(work.getFilePath()).length(), work.getFileSize());
        return work;
    }

    private static List<AudioEntityVo> works() {
        // Keeps only type-1 entries, the works; materials are type 0.
        List<AudioEntityVo> works = new ArrayList<>();
        for (AudioEntityVo vo : LitePal.findAll(AudioEntityVo.class)) {
            if (vo.getType() == 1) works.add(vo);
        }
        return works;
    }

    /** Adds the file as a material, as the 我的素材 add button does. */
    private void material(File file) throws Exception {
        // A fresh material screen for each file; each call adds one more saved material.
        AudioSourceActivity materials = start(AudioSourceActivity.class, new Intent(app, AudioSourceActivity.class));
        pick(materials, file);
    }

    /** Taps the add button and answers the system picker with the file. */
    private static void pick(AudioSourceActivity materials, File file) {
        materials.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        ShadowActivity.IntentForResult request = requested(materials);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(materials).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** What the activity started for a result, taken off both of its records of started activities. */
    private static ShadowActivity.IntentForResult requested(Activity activity) {
        // Robolectric records a for-result start in two lists; taking it off both keeps a later
        // getNextStartedActivity from returning this request instead of the screen started next.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(request.intent.filterEquals(shadowOf(activity).getNextStartedActivity()));
        return request;
    }

    /** Taps the first row of the works list and picks the menu item. */
    private static void menu(AudioSourceActivity works, int item) {
        // Idle first so row 0 exists, and again afterwards so the chosen item's work has run
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        works.list.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(RecyclerView list, int row) {
        // Waits until the list has laid out that row, then taps it and runs what the tap posted.
        Screens.waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses at fromX, moves to toX and lets go, then draws the bar as a frame would. */
    private static void drag(SeekBarAutoPlay bar, float fromX, float toX) {
        // All three events share one timestamp and the bar's vertical middle; a drag whose fromX
        // equals toX acts as a tap.
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (Object[] step : new Object[][]{{MotionEvent.ACTION_DOWN, fromX}, {MotionEvent.ACTION_MOVE, toX}, {MotionEvent.ACTION_UP, toX}}) {
            MotionEvent event = MotionEvent.obtain(t, t, (Integer) step[0], (Float) step[1], y, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
        drawn(bar);
    }

    private static void drawn(View view) {
        // Draws into a bitmap of the view's own size; Bitmap.createBitmap rejects a zero width or
        // height, so the view must be laid out first.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Adds a row to the media store and gives the path it keeps for the file (made next). */
    private File inMediaStore(Uri collection, String name, long durationMs) {
        // The new row's DATA column holds the path the store chose; no file exists there until
        // tone or media writes it.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.DURATION, durationMs);
        Uri row = app.getContentResolver().insert(collection, values);
        try (Cursor cursor = app.getContentResolver().query(row, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return new File(cursor.getString(0));
        }
    }

    /** A sine tone of the given length; its duration is known to the platform's metadata reader. */
    private File tone(File file, int seconds) throws Exception {
        // A 440 Hz sine from ffmpeg's lavfi source, lasting the given number of seconds.
        return media(file, "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds);
    }

    private File tone(String name, int seconds) throws Exception {
        return tone(new File(tmp.getRoot(), name), seconds);
    }

    /**
     * Runs ffmpeg with -y to overwrite and -v error to print only errors, inputs first and the
     * output path last. The duration ffprobe then measures is registered in rounded milliseconds,
     * so 2.0016 s becomes 2002.
     */
    private File media(File file, String... input) throws Exception {
        file.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        cmd.addAll(Arrays.asList(input));
        cmd.add(file.getPath());
        run(cmd);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(Math.round(seconds(file) * 1000)));
        return file;
    }

    private static double seconds(File file) throws Exception {
        // Parses the container duration, in seconds, that ffprobe prints.
        return Double.parseDouble(probe(file, "format=duration").trim());
    }

    private static String probe(File file, String entries) throws Exception {
        // nw=1:nk=1 drops the section wrappers and keys, leaving one bare value per line.
        return run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1", file.getPath()));
    }

    private static String run(List<String> cmd) throws Exception {
        // stdin reads /dev/null so the tool never waits on input, and stderr is merged into
        // stdout. All output is read before waitFor, so a full pipe cannot stall the process; a
        // non-zero exit fails the test with the command and its output.
        Process p = new ProcessBuilder(cmd).redirectInput(new File("/dev/null")).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(cmd + ": " + out, 0, p.waitFor());
        return out;
    }
}
