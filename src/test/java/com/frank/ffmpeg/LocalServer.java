package com.frank.ffmpeg;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The server the assets point at (http://localhost:8089): /ring/*.mp3 answers a real short mp3,
 * /wallpaper/*.png and /img/*.png a real small PNG, both made with ffmpeg; paths put in missing
 * answer 404, those in cut drop the connection halfway through the file. Records the paths the
 * app's own downloads (OkHttp) asked for.
 */
public final class LocalServer {
    /**
     * Made once, when the class loads, by running ffmpeg. The test host needs ffmpeg on its path;
     * a failure breaks class initialisation.
     */
    public static final byte[] MP3 = make("ring.mp3", "-f", "lavfi", "-i", "sine=frequency=440:duration=1");
    public static final byte[] PNG = make("wall.png", "-f", "lavfi", "-i", "color=c=red:s=48x32", "-frames:v", "1");
    public static final int PNG_WIDTH = 48;
    public static final int PNG_HEIGHT = 32;

    /**
     * Tests change these sets while the server's threads read them.
     */
    public final Set<String> missing = new CopyOnWriteArraySet<>();
    public final Set<String> cut = new CopyOnWriteArraySet<>();
    /** Paths asked for by OkHttp (the app's downloads), not by the image loader. */
    public final List<String> downloads = new CopyOnWriteArrayList<>();
    private MockWebServer server;

    public static LocalServer start() throws Exception {
        LocalServer local = new LocalServer();
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String agent = request.getHeader("User-Agent");
                // A request is recorded before the missing and cut checks, so failed downloads
                // count too.
                if (agent != null && agent.startsWith("okhttp")) local.downloads.add(path);
                if (local.missing.contains(path)) return new MockResponse().setResponseCode(404).setBody("not found");
                // The headers and part of the body go out, then the socket closes, and the client
                // sees a broken download.
                if (local.cut.contains(path)) return file(MP3, "audio/mpeg").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                if (path.startsWith("/ring/") && path.endsWith(".mp3")) return file(MP3, "audio/mpeg");
                if (path.endsWith(".png")) return file(PNG, "image/png");
                return new MockResponse().setResponseCode(404);
            }
        };
        // Another test run on this host may hold the port a moment: wait for it.
        for (int tries = 0; ; tries++) {
            try {
                // A fresh server on each try, rather than restarting one that failed to bind.
                local.server = new MockWebServer();
                local.server.setDispatcher(dispatcher);
                // The fixed port that the assets' urls name.
                local.server.start(8089);
                return local;
            } catch (BindException e) {
                // Gives up after about a minute of one-second waits.
                if (tries > 60) throw e;
                Thread.sleep(1000);
            }
        }
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private static MockResponse file(byte[] bytes, String type) {
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
    }

    private static byte[] make(String name, String... input) {
        try {
            File out = new File(Files.createTempDirectory("media").toFile(), name);
            // ffmpeg prints only errors.
            List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
            cmd.addAll(List.of(input));
            cmd.add(out.getPath());
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("ffmpeg failed for " + name);
            return Files.readAllBytes(out.toPath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
