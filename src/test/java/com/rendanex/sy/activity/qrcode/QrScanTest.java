/*
 * Follows a scan started from the main screen's scan button. A successful scanner result opens a
 * result screen showing the text and puts the same text on the clipboard. A failed scan starts
 * nothing. The scanned helper plays the scanner's part: it sets a result, finishes, and hands the
 * result back to the main screen.
 */
package com.rendanex.sy.activity.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class QrScanTest {

    @Test
    public void aScannedTextIsShownAndCopiedAFailedScanOpensNothing() throws Exception {
        Application app = AppHost.start();
        shadowOf(app).checkActivities(true); // an activity the manifest lacks fails as on a device
        Activity main = AppHost.launch();

        main.findViewById(R.id.photo_search).performClick();
        Activity camera = AppHost.next(main);
        assertTrue(camera instanceof CaptureActivity);
        // Result type 1 with a text is a successful scan.
        scanned(camera, main, 1, "https://sy.example/shop/7");
        Activity shown = AppHost.next(main);
        assertTrue(shown instanceof QrScanResultActivity);
        assertTrue(AppHost.shows(shown.findViewById(R.id.scan_result), "https://sy.example/shop/7"));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://sy.example/shop/7", clip.getPrimaryClip().getItemAt(0).getText().toString());

        main.findViewById(R.id.photo_search).performClick();
        // Result type 2 with an empty text is a failed scan, after which the main screen starts no
        // activity.
        scanned(AppHost.next(main), main, 2, "");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The scanner's result as lib_zxing hands it back. */
    private static void scanned(Activity camera, Activity main, int type, String text) throws Exception {
        // The extras result_type and result_string carry the outcome and the text. The scanner
        // finishes before its result is passed back.
        camera.setResult(Activity.RESULT_OK, new Intent().putExtra("result_type", type).putExtra("result_string", text));
        camera.finish();
        AppHost.result(camera, main);
    }
}
