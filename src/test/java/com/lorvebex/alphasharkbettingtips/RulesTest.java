/*
 * Checks two rules directly: when AppUtils counts the first day of tips as settled, and that
 * IgnitionDownloadManager tries its paths in order until one answers.
 */
package com.lorvebex.alphasharkbettingtips;

import static org.junit.Assert.*;

import com.lorvebex.sdk.helpers.AppUtils;
import com.lorvebex.sdk.helpers.IgnitionDownloadManager;
import com.lorvebex.sdk.storage.Tip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The rules under the jobs that the job tests do not reach. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Sets only the start time and result, the two fields the rule reads here.
     */
    private static Tip tip(String time, String win) {
        Tip tip = new Tip();
        tip.time = time;
        tip.win = win;
        return tip;
    }

    @Test
    public void firstDayIsSettledWhenEachOfItsTipsIs() {
        // Three tips with results "", "1" and "2" count as settled; adding a tip on the later day
        // with a null result makes the check fail.
        ArrayList<Tip> tips = new ArrayList<>(List.of(tip("2026-01-01 10:00", ""), tip("2026-01-02 10:00", "1"), tip("2026-01-02 12:00", "2")));
        assertTrue(AppUtils.isFirstDayValidated(tips));
        tips.add(tip("2026-01-02 20:00", null));
        assertFalse(AppUtils.isFirstDayValidated(tips));
    }

    @Test
    public void downloadFallsBackToTheSecondPath() throws Exception {
        App app = App.started();
        int deadPort;
        // Closing the socket at once leaves a port with nothing listening, so the first path fails
        // to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            deadPort = free.getLocalPort();
        }
        // A one-slot array lets the callback hand back the response it gets.
        IgnitionDownloadManager.Response[] answer = new IgnitionDownloadManager.Response[1];
        new IgnitionDownloadManager().downloadFromPaths(new String[]{"http://127.0.0.1:" + deadPort + "/", "http://tips-host.example/syndicate/longshot/api.php"},
                app.activity, response -> answer[0] = response);
        // idle waits for the download thread and runs the main looper, so the callback has run
        // before the checks.
        app.idle();
        assertNull(answer[0].err);
        assertTrue(answer[0].body.startsWith("{"));
    }
}
