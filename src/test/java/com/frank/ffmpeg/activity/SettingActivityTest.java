/*
 * Robolectric tests that walk the settings screen's rows and the start screen's privacy dialog
 * links. The open helper taps a view, takes the intent it started from Screens.nextStarted, checks
 * the target class and builds that activity from the intent. No page really loads in a Robolectric
 * WebView, so loadedPage fires onPageFinished by hand, checks the script the activity then
 * evaluates, and returns the URL it loaded. The first test opens three screens from one
 * SettingActivity; the second finds each link's ClickableSpan in the dialog message and follows it
 * into PrivacyActivity.
 */
package com.frank.ffmpeg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.Screens;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * 设置's rows (policy page, about, feedback) and the privacy dialog's two links.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Taps the view with this id and builds the screen it started. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        // The click has to come first, because nextStarted reads an intent that only exists once
        // the click has started it.
        from.findViewById(id).performClick();
        Intent next = Screens.nextStarted(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands the new screen its extras; setup takes it
        // through create, start and resume.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The page a PrivacyActivity loaded; after load it fills in the company and app names. */
    private static String loadedPage(PrivacyActivity page) {
        WebView webView = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        // Calling the client directly is what makes the activity run its after-load script.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        // Only the latest evaluated script is compared, so textModify with the app name must be
        // the last call made in onPageFinished.
        assertEquals("textModify('" + page.getString(R.string.app_name) + "')", shadow.getLastEvaluatedJavascript());
        return shadow.getLastLoadedUrl();
    }

    @Test
    public void rowsOpenPolicyAboutAndFeedback() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PrivacyActivity policy = open(settings, R.id.layoutPrivacy, PrivacyActivity.class);
        assertEquals("file:///android_asset/privacy_policy.html", loadedPage(policy));
        // The pages define the two functions called after load (no JavaScript engine here).
        for (String page : new String[]{"privacy_policy.html", "user_agreement.html"}) {
            try (InputStream in = App.getInstance().getAssets().open(page)) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Only the text is checked; the function bodies are never run.
                assertTrue(page, html.contains("function setCompany(") && html.contains("function textModify("));
            }
        }

        AboutActivity about = open(settings, R.id.layoutAbout, AboutActivity.class);
        assertEquals("V1.5", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());

        FeedbackActivity feedback = open(settings, R.id.layoutFeedback, FeedbackActivity.class);
        feedback.findViewById(R.id.btnSubmit).performClick();
        // An empty submission only shows this toast and leaves the screen open.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("  剪辑很好用  ");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // The feedback goes out through a chooser that wraps the send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text was typed with spaces on both sides, so the sent text shows they are trimmed.
        assertEquals("剪辑很好用", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void privacyDialogLinksOpenAgreementAndPolicy() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // StartActivity shows the privacy dialog during setup, so the latest dialog is that one.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        String[][] links = {{"用户协议", "file:///android_asset/user_agreement.html"},
                {"隐私政策", "file:///android_asset/privacy_policy.html"}};
        for (String[] link : links) {
            // The +1 steps past 《, so at is the first character of the title; if 《用户协议》 starts at
            // 10, the span range checked is 11 to 15.
            int at = text.toString().indexOf("《" + link[0] + "》") + 1;
            ClickableSpan[] spans = text.getSpans(at, at + link[0].length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            // The span must cover just the title, without the brackets.
            assertEquals(link[0], text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
            spans[0].onClick(message);
            Intent next = Screens.nextStarted(start);
            assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
            // The same loadedPage check ties each link to its own asset page.
            assertEquals(link[1], loadedPage(Robolectric.buildActivity(PrivacyActivity.class, next).setup().get()));
        }
    }
}
