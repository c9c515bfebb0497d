/*
 * Runs the app once from the command line for inspection: -Ddata picks the served file, and -Dtap
 * lists id names tapped in turn, each printed with the activity it started. It then prints the
 * visible texts and web pages of the topmost screen, the latest toast and dialog message, and
 * saves the window as target/screen.png. Native graphics mode is needed for the drawing to have
 * real pixels.
 */
package com.lorvebex.alphasharkbettingtips;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import tipsserver.TipsServer;

/** The start: -Ddata=FILE is served, -Dtap=id,id tapped in turn; prints the screen's texts, draws target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Without -Ddata the data already set is kept.
        TipsServer.data = System.getProperty("data", TipsServer.data);
        App app = new App();
        // Splitting an empty property gives one empty name, which the blank check skips, so no
        // taps happen.
        for (String idName : System.getProperty("tap", "").split(","))
            if (!idName.isBlank())
                System.out.println("tapped " + idName + ", opened " + shadowOf(app.tap(idName.trim()).activity).getNextStartedActivity());
        View root = app.activity.getWindow().getDecorView();
        print(root);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + "; dialog: " + (dialog == null ? null : shadowOf(dialog).getMessage()));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The shown texts, of the screens in the container only the topmost. */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown())
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof WebView && view.isShown())
            System.out.println("  [web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        // In the container the loop starts at the last, topmost child and i++ runs past the end
        // after it, so only that screen is printed; other groups start at 0 and visit every child,
        // and views that are not groups fail the instanceof check at once.
        for (int i = view.getId() == R.id.container ? ((ViewGroup) view).getChildCount() - 1 : 0; i >= 0 && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i));
    }
}
