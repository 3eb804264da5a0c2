/*
 * Stand-in for RxHttp, which is not served: an OkHttp cookie jar kept in memory and, for the
 * persistent cookies, in one file per host under the given folder (one Set-Cookie line a cookie).
 */
package rxhttp.wrapper.cookie;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File directory;
    private final Map<String, List<Cookie>> cookiesByHost = new HashMap<>();

    public CookieStore(File directory) {
        this.directory = directory;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> stored = cookiesOf(url);
        for (Cookie cookie : cookies) {
            // A new cookie replaces the one with the same name, domain and path.
            for (Iterator<Cookie> it = stored.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            stored.add(cookie);
        }
        directory.mkdirs();
        try (Writer writer = new FileWriter(new File(directory, url.host()))) {
            for (Cookie cookie : stored) {
                if (cookie.persistent()) {
                    writer.write(cookie.toString() + "\n");
                }
            }
        } catch (IOException e) {
            // Not persisted; the cookies stay in memory for this run.
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookiesOf(url)) {
            if (cookie.expiresAt() > now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * The host's cookies, read from its file on first use.
     */
    private List<Cookie> cookiesOf(HttpUrl url) {
        List<Cookie> cookies = cookiesByHost.get(url.host());
        if (cookies == null) {
            cookies = new ArrayList<>();
            File file = new File(directory, url.host());
            if (file.isFile()) {
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        Cookie cookie = Cookie.parse(url, line);
                        if (cookie != null) {
                            cookies.add(cookie);
                        }
                    }
                } catch (IOException e) {
                    // An unreadable file counts as no cookies.
                }
            }
            cookiesByHost.put(url.host(), cookies);
        }
        return cookies;
    }
}
