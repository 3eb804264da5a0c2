package com.frank.ffmpeg;

import android.app.Application;

import com.frank.ffmpeg.util.RxHttpManager;

import org.litepal.LitePal;

import java.io.File;

/**
 * The Application. Sets up RxHttp and the database before any screen runs; Umeng and the ad SDK
 * are set up by LauncherActivity.
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before the library setup below, so code run by that setup can already
        // reach the app; before onCreate both getters return null.
        instance = this;
        RxHttpManager.init(this);
        LitePal.initialize(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static App getContext() {
        return instance;
    }

    /**
     * The app's audio folder on external storage, ending in a separator so callers can append a
     * file name.
     */
    public String getAudioPath() {
        // The folder is not created here. For example, a caller appends "a.mp3" to get the file
        // path inside it.
        return getExternalFilesDir(null).getAbsolutePath() + File.separator + "audio" + File.separator;
    }
}
