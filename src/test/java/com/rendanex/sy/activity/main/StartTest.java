/*
 * Drives the launched main screen under Robolectric. One test switches tabs in the bottom
 * RadioGroup and checks what the second and fourth pages show. The other adds a row to the served
 * versions table and checks the update dialog and the view intent that its positive button starts.
 * Each test calls AppHost.start() before launching, and the update test launches twice so that the
 * first launch runs before the new version row exists.
 */
package com.rendanex.sy.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class StartTest {

    @Test
    public void mainShowsFiveTabsWithTheReplacementsData() throws Exception {
        AppHost.start();
        Activity main = AppHost.launch();
        RadioGroup bar = main.findViewById(R.id.main_bar);
        assertEquals(5, bar.getChildCount());

        // Child 1 of the bar is the second tab, and its page is read from child 1 of the vp group,
        // so the test expects tab order and page order to match.
        bar.getChildAt(1).performClick();
        AppHost.idle();
        ViewGroup pages = main.findViewById(R.id.vp);
        RecyclerView tiles = pages.getChildAt(1).findViewById(R.id.lrv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) tiles.getAdapter();
        assertEquals(5, adapter.getData().size());

        bar.getChildAt(3).performClick();
        AppHost.idle();
        assertTrue(AppHost.shows(pages.getChildAt(3), "简约吊坠12款"));
    }

    @Test
    public void mainOffersANewerVersionASecondAfterItOpens() throws Exception {
        AppHost.start();
        AppHost.launch();
        long opened = SystemClock.uptimeMillis();
        // Passes AppHost.await a condition on uptime, more than 1500 ms after the launch call, so
        // the null check below comes only after the delay the test name speaks of.
        AppHost.await(() -> SystemClock.uptimeMillis() - opened > 1500);
        assertNull("the app's own version offers nothing", ShadowAlertDialog.getLatestAlertDialog());

        String apk = AppHost.server.url() + "/files/sy-design-1.1.apk";
        // versionCode 2 makes this row newer than the app, and the second launch is needed because
        // the null check above covered a launch made before this row existed.
        AppHost.table("versions").add(new JSONObject().fluentPut("versionCode", 2).fluentPut("versionName", "1.1")
                .fluentPut("notes", "订单可按门店筛选").fluentPut("downloadUrl", apk));
        Activity main = AppHost.launch();
        AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The expected message is the version name and the notes, joined by a newline.
        assertEquals("发现新版本 1.1\n订单可按门店筛选", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button must start an ACTION_VIEW activity whose data is the apk url built
        // above.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apk, view.getDataString());
    }
}
