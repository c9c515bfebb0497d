/*
 * Runs each user job end to end on a fresh App: launch, taps and typing, then checks of what the
 * screen, stored preferences, toasts, dialogs and started activities show. The tips server answers
 * from TipsServer.data on the http.proxyPort given to the JVM; some tests serve other data or
 * point the port at nothing, and serverBack restores both after every test. Helpers turn the next
 * started activity into one comparable string and bind list rows straight from the adapter.
 */
package com.lorvebex.alphasharkbettingtips;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.lorvebex.sdk.singleton.GlobalSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import tipsserver.TipsServer;

/** The jobs of ../shared/jobs.md, each from the start as a user meets it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The store page of this app's package, expected from rate, share, banner and update actions.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.lorvebex.alphasharkbettingtips";
    /**
     * Captured per test instance so serverBack can undo a test that points the port at a closed
     * socket.
     */
    private final String port = System.getProperty("http.proxyPort");

    @After
    public void serverBack() {
        // Puts the default data back so a changed answer does not leak into the next test.
        TipsServer.data = "stubs/tips.json";
        System.setProperty("http.proxyPort", port);
    }

    /**
     * Writes the body to a temp file, deleted on JVM exit, and makes its path the served data; it
     * returns that path.
     */
    private static String serve(String data) throws Exception {
        File file = File.createTempFile("tips", ".json");
        file.deleteOnExit();
        return TipsServer.data = Files.writeString(file.toPath(), data).toString();
    }

    private static String opened(App app) {
        // getNextStartedActivity consumes the intent, so each call checks the next activity the
        // app started since the last one.
        Intent intent = shadowOf(app.activity).getNextStartedActivity(), chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // A chooser carries the real intent as EXTRA_INTENT and reports its type and text, for
        // example "chooser text/plain " plus the store link; otherwise the action and data are
        // joined by a space.
        return chosen == null ? intent.getAction() + " " + intent.getData() : "chooser " + chosen.getType() + " " + chosen.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The list's row at this position, as its adapter binds it. */
    private static View row(App app, int position) {
        ListView list = app.find("list");
        // A null convertView makes the adapter build a new row, so any position can be checked,
        // even off screen, and each call reflects the data at that moment.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void consentFirstThenDownloadAndMenu() {
        App app = new App();
        assertEquals("http://app-terms.example/syndicate/longshot/static/tc.html", shadowOf(app.<android.webkit.WebView>find("web")).getLastLoadedUrl());
        // Choosing no before exit is stored at once, which is why the next launch shows the no
        // mark.
        assertTrue(app.tap("parent_ads_no", "bt_exit").activity.isFinishing());
        app = new App();
        assertNotNull(app.<ImageView>find("img_ads_no").getDrawable());
        app.tap("bt_continue");
        // Continue keeps the "1" stored by the tap in the earlier launch.
        assertEquals("1", GlobalSingleton.getStringPersistant("npa", app.activity, null));
        assertNull(app.find("bt_continue"));
        // The default data holds five tips in games_1, loaded as soon as consent is given.
        assertEquals(5, GlobalSingleton.getInstance().games_1.size());
        app = new App();
        assertNull(app.find("bt_continue"));
        assertEquals("FREE TIPS", app.text("bt2"));
    }

    @Test
    public void downloadShowsServerMessageBadBodyAndNoAnswer() throws Exception {
        serve("{\"status\": 503, \"message\": \"Down for maintenance\"}");
        App.started();
        assertEquals("Down for maintenance", ShadowToast.getTextOfLatestToast());
        serve("<html>busy</html>");
        assertNull(new App().find("bt2"));
        assertEquals("Service temporary unavailable. Please try again Later.", ShadowToast.getTextOfLatestToast());
        // Port 0 picks a free port, and closing the socket leaves nothing listening on it, so the
        // download fails to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
        assertTrue(new App().text("loading").startsWith("No connection."));
    }

    @Test
    public void freeTipsNewestDayFirstWithBadgesLiveScoreAndRatePrompt() {
        App app = App.started().tap("bt2");
        assertEquals("FREE TIPS", app.text("title"));
        View first = row(app, 0), second = row(app, 1);
        assertEquals("Napoli", text(first, R.id.team_1));
        assertEquals("Odds  1.70  /  59%", text(first, R.id.odd));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tx_date).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tx_date).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.rateView).getVisibility());
        first.findViewById(R.id.sofa).performClick();
        assertEquals(Intent.ACTION_VIEW + " http://tips-host.example/livescore", opened(app));
        // The rate prompt is hidden on the first row but shown on the second, and it opens the
        // store page.
        second.findViewById(R.id.rateView).performClick();
        assertEquals(Intent.ACTION_VIEW + " " + STORE, opened(app));
        assertEquals("0", text(row(app, 2), R.id.score_2));
        assertEquals("", text(row(app, 0), R.id.score_1));
        assertEquals("Odds  push  /  ", text(row(app, 4), R.id.odd));
        ImageView lost = row(app, 2).findViewById(R.id.img_won);
        assertEquals(R.drawable.lost, shadowOf(lost.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void vipRowsAskLoginThenCredits() {
        App app = App.started().tap("bt1");
        assertEquals("Login in order to unlock VIP games", text(row(app, 0), R.id.txt_buy));
        ListView list = app.find("list");
        // Scrolls the list first, so the click is checked with the list away from its top.
        list.scrollListBy(200);
        list.performItemClick(row(app, 0), 0, 0);
        app.idle();
        // The row click opened the login screen, and bt_switch turns it into sign-up before the
        // fields are filled.
        app.tap("bt_switch").type("email", "vip@mail.example").type("password", "pw").tap("bt_submit");
        assertEquals("Unlock this match for 1 credit", text(row(app, 0), R.id.txt_buy));
        list.performItemClick(row(app, 0), 0, 0);
        app.idle();
        assertEquals("Not enough credits: this match needs 1, you have 0.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeVipListsOpenAtOnceOrAfterTheVideo() {
        App app = App.started().tap("bt3", "bt1");
        assertEquals("SAFE TIPS", app.text("title"));
        assertEquals(View.VISIBLE, row(app, 0).findViewById(R.id.parent_no_games).getVisibility());
        app.activity.onBackPressed();
        assertEquals("SPECIAL TIPS", app.tap("bt2").text("title"));
    }

    @Test
    public void bannersPadTheListSlideAwayAndOpenTheirLink() {
        App app = App.started();
        assertEquals("Live scores of every match", ((TextView) app.<ViewGroup>find("ad_banner").getChildAt(0)).getText());
        View banner = app.tap("bt2").<ViewGroup>find("cont_banner").getChildAt(0);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
        assertEquals(params.height + 2 * params.topMargin, row(app, 0).findViewById(R.id.padding_top).getLayoutParams().height);
        app.<ListView>find("list").scrollListBy(200);
        app.idle();
        assertEquals(View.GONE, banner.getVisibility());
        app.<ListView>find("list").scrollListBy(-200);
        app.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals(Intent.ACTION_VIEW + " http://tips-host.example/free", opened(app));
    }

    @Test
    public void sideMenuClosesItselfAndTheEarlierMenuScreen() {
        App app = App.started().tap("bt_menu");
        DrawerLayout drawer = app.find("drawer");
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Privacy Policy", app.tap("menu_pp").text("title"));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("http://tips-host.example/syndicate/longshot/static/tc.html",
                shadowOf(app.tap("bt_menu", "menu_terms").<android.webkit.WebView>find("web")).getLastLoadedUrl());
        assertEquals("Terms & Conditions", app.text("title"));
        assertEquals(2, app.activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("chooser text/plain " + STORE, opened(app.tap("bt_menu", "menu_share")));
        assertEquals(1, app.activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("chooser message/rfc822 ", opened(app.tap("bt_menu", "menu_contact")));
        assertEquals(Intent.ACTION_VIEW + " " + STORE, opened(app.tap("bt_menu", "menu_rate")));
    }

    @Test
    public void accountSignsUpShowsAndLogsOut() {
        App app = App.started().tap("bt_menu", "txt_menu_acc", "bt_submit");
        assertEquals("Please enter your email and password.", ShadowToast.getTextOfLatestToast());
        app.type("email", "me@mail.example").type("password", "wrong").tap("bt_submit");
        assertEquals("Wrong email or password.", ShadowToast.getTextOfLatestToast());
        app.tap("bt_switch").type("email", "me@mail.example").type("password", "secret").tap("bt_submit");
        assertNotNull(app.activity.getSharedPreferences("fgwr4t6566678w", 0).getString("token", null));
        assertEquals("My Account", app.tap("bt_menu").text("txt_menu_acc"));
        assertEquals("me@mail.example\nCredits: 0", app.tap("txt_menu_acc").text("txt_account"));
        app.tap("bt_logout");
        assertNull(app.activity.getSharedPreferences("fgwr4t6566678w", 0).getString("token", null));
        assertEquals("Login", app.tap("bt_menu").text("txt_menu_acc"));
    }

    @Test
    public void optionsAndConsentKeepTheAdsChoiceInStep() {
        App app = new App().tap("bt_menu", "menu_app_options");
        FragmentManager fragments = app.activity.getSupportFragmentManager();
        View consent = fragments.findFragmentByTag("FRAGMENT_CONSENT").getView(), options = fragments.findFragmentByTag("MENU_TX").getView();
        assertEquals(View.GONE, options.findViewById(R.id.bt_continue).getVisibility());
        // tap hits the topmost parent_ads_no, which is the options screen's, so the consent
        // screen's mark shows that the event reached it.
        app.tap("parent_ads_no");
        assertEquals("1", GlobalSingleton.getStringPersistant("npa", app.activity, null));
        assertNotNull(((ImageView) consent.findViewById(R.id.img_ads_no)).getDrawable());
        // Clicked on the consent screen directly, to check the opposite direction.
        consent.findViewById(R.id.parent_ads_yes).performClick();
        assertEquals("0", GlobalSingleton.getStringPersistant("npa", app.activity, null));
        assertNotNull(((ImageView) options.findViewById(R.id.img_ads_yes)).getDrawable());
        assertNull(((ImageView) options.findViewById(R.id.img_ads_no)).getDrawable());
    }

    @Test
    public void syndicateOpensAndClearsItsNewBadge() {
        // The syndicate screen's text sits in the container's second child; after back its "new"
        // badge is gone, and app_icon adds the screen again.
        App app = App.started().tap("sy_btn");
        assertTrue(((TextView) app.<ViewGroup>find("container").getChildAt(1)).getText().toString().startsWith("Syndicate picks of the week"));
        app.activity.onBackPressed();
        app.idle();
        assertNull(app.find("sy_btn_new"));
        assertEquals(2, app.tap("app_icon").<ViewGroup>find("container").getChildCount());
    }

    @Test
    public void backClosesTheDrawerThenAScreenThenTheApp() {
        App app = App.started().tap("bt2", "bt_menu");
        DrawerLayout drawer = app.find("drawer");
        app.activity.onBackPressed();
        app.idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("FREE TIPS", app.text("title"));
        app.activity.onBackPressed();
        app.idle();
        assertNull(app.find("title"));
        assertFalse(app.activity.isFinishing());
        app.activity.onBackPressed();
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void updatePromptOpensTheStore() throws Exception {
        App app = App.started();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        serve(Files.readString(Path.of("stubs/tips.json")).replace("\"latest_version\": 24", "\"latest_version\": 25"));
        app = new App();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.idle();
        assertEquals(Intent.ACTION_VIEW + " " + STORE, opened(app));
    }
}
