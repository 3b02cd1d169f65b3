/*
 * Runs the app once to look at its screens: AppHost brings up the servers and the settings and
 * launches the LAUNCHER activity, then each child of the bottom bar is clicked in turn. After each
 * click the app is settled, and the same decor root is printed by dump() and drawn to a PNG by
 * writePng().
 */
package com.rendanex.sy;

import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the backend's replacement and the broker, then the app from its manifest (SyApp, then the
 * LAUNCHER activity); each of the five tabs is clicked as a user would, its view tree printed and a
 * screenshot written to target/screenshots/. Not one of surefire's default includes: run it with
 * `mvn -q test-compile exec:exec@launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Has to come before the application is touched: with lazy loading, the settings file it
        // writes is in place when the app first reads it.
        AppHost.start();
        System.out.println("Backend: " + AppHost.server.url() + ", broker: ws://127.0.0.1:" + AppHost.brokerPort + "/mqtt");
        Activity activity = AppHost.launch();
        RadioGroup bar = activity.findViewById(R.id.main_bar);
        // Tabs are numbered by child position from 1, so a bar of n buttons writes tab1.png to
        // tabn.png.
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).performClick();
            // Lets the looper, the started services and the HTTP calls finish, so the dump shows
            // the tab after its work has run rather than midway.
            AppHost.idle();
            View root = activity.getWindow().getDecorView().getRootView();
            StringBuilder out = new StringBuilder("== ").append(activity.getClass().getName())
                    .append(", tab ").append(i + 1).append(" (application ")
                    .append(activity.getApplication().getClass().getName()).append(")\n");
            dump(root, 0, out);
            out.append("Screenshot: ").append(writePng(root, "tab" + (i + 1) + ".png").getAbsolutePath()).append('\n');
            System.out.print(out);
        }
    }

    private static void dump(View v, int depth, StringBuilder out) {
        // Skips views that take no room: GONE ones and 0x0 ones; && binds tighter than ||, so a
        // view 0 wide but 10 high is still printed.
        if (v.getVisibility() == View.GONE || v.getWidth() == 0 && v.getHeight() == 0)
            return;
        for (int i = 0; i < depth; i++)
            out.append("  ");
        out.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // An id that no resource names makes getResourceEntryName throw, and the view is
                // then printed without an id.
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made in code
            }
        }
        // The position is relative to the parent, giving lines such as [0,48 360x56].
        out.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView)
            out.append(" \"").append(((TextView) v).getText()).append('"');
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                dump(g.getChildAt(i), depth + 1, out);
        }
    }

    private static File writePng(View root, String name) throws Exception {
        // Sized to the laid-out root; with this class's w360dp-h640dp-xhdpi config that is about
        // 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File png = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
