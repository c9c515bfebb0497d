package com.lorvebex.alphasharkbettingtips;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

import tipsserver.TipsServer;

/** MainActivity as a user meets it, with the tips server stand-in on loopback at the JVM's http.proxyPort. */
public class App {

    private static boolean serverStarted;

    public final MainActivity activity;

    public App() {
        if (!serverStarted) {
            try {
                TipsServer.start(Integer.getInteger("http.proxyPort"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            serverStarted = true;
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** A launch past the consent screen, the download answered. */
    public static App started() {
        App app = new App();
        return app.find("bt_continue") == null ? app : app.tap("bt_continue");
    }

    /** Runs the main thread until the downloads under way have answered and a second has passed. */
    public void idle() {
        do {
            while (downloading())
                Thread.onSpinWait();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } while (downloading());
    }

    private static boolean downloading() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().equals("IgnitionDownload"));
    }

    /** Clicks the shown views with these id names in turn, the topmost where several are shown. */
    public App tap(String... idNames) {
        for (String idName : idNames) {
            View view = find(idName);
            assertNotNull(idName + " is not on screen", view);
            view.performClick();
            idle();
        }
        return this;
    }

    public App type(String idName, String text) {
        this.<TextView>find(idName).setText(text);
        return this;
    }

    public String text(String idName) {
        return this.<TextView>find(idName).getText().toString();
    }

    /** The topmost shown view with this id name, or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(String idName) {
        return (T) find(activity.getWindow().getDecorView(), activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    private static View find(View view, int id) {
        if (!view.isShown())
            return null;
        if (view.getId() == id)
            return view;
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null)
                return found;
        }
        return null;
    }
}
