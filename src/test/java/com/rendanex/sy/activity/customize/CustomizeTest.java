/*
 * Tests the customization screen's pickers end to end: open() reaches it from the home tab, and
 * pick() with back() takes a row's select button through the list and detail screens and hands the
 * returning intent to the same CustomizeActivity, whose rows must then show what was picked. The
 * controller is kept from open() because each return arrives as a new intent for that activity,
 * not as a second one. Rows are read through ShopMallTest's rows and title helpers, and styleRow
 * finds a style by title. The second test walks the addition screen's checks on engraving text and
 * image.
 */
package com.rendanex.sy.activity.customize;

import static com.rendanex.sy.activity.shopmall.ShopMallTest.rows;
import static com.rendanex.sy.activity.shopmall.ShopMallTest.tap;
import static com.rendanex.sy.activity.shopmall.ShopMallTest.title;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.main.CateListFragment;
import com.rendanex.sy.activity.set.SetTest;
import com.rendanex.sy.activity.shopmall.ShopMallTest;
import com.rendanex.sy.activity.shopmall.SlingPackDetailSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class CustomizeTest {

    /** The home tab's "my customization", kept as a controller to deliver the single-top intents. */
    static ActivityController<CustomizeActivity> open() throws Exception {
        // Servers start once per JVM, but the settings are rewritten each time, so every test can
        // call this.
        AppHost.start();
        SetTest.dropOldChats();
        Activity main = ShopMallTest.tab(0, "13800000001");
        main.findViewById(R.id.my_customization).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        // Built from the started intent instead of AppHost.next so that the controller is kept for
        // newIntent in back().
        ActivityController<CustomizeActivity> c = Robolectric.buildActivity(CustomizeActivity.class, i).setup();
        AppHost.idle();
        return c;
    }

    /** A row's pick, then the list's row at the position, then the detail's doSelect. */
    static Activity pick(ActivityController<CustomizeActivity> c, int row, int position) throws Exception {
        // Each row view holds its own goSelect, so the search starts at the row to reach that
        // row's button.
        c.get().findViewById(row).findViewById(R.id.goSelect).performClick();
        Activity list = AppHost.next(c.get());
        tap(list.findViewById(R.id.lrv), position);
        Activity detail = AppHost.next(list);
        // The select bar must be shown; a detail opened without it fails here instead of quietly
        // never coming back.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.doSelectLayout).getVisibility());
        detail.findViewById(R.id.doSelect).performClick();
        AppHost.idle();
        return detail;
    }

    /**
     * A pick ends by starting CustomizeActivity; the assertion catches one that went elsewhere,
     * and newIntent hands the intent to the kept activity so the earlier rows keep their picks.
     */
    static void back(ActivityController<CustomizeActivity> c, Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(CustomizeActivity.class.getName(), i.getComponent().getClassName());
        c.newIntent(i);
        AppHost.idle();
    }

    /**
     * Returns the first row, top down, whose title equals any of the names, which are
     * alternatives; the count is read again on each pass, and a list with no match fails naming
     * only the first one.
     */
    static int styleRow(Activity list, String... names) {
        for (int i = 0; i < rows(list.getWindow().getDecorView(), R.id.lrv).size(); i++)
            for (String n : names)
                if (n.equals(title(list.getWindow().getDecorView(), R.id.lrv, i)))
                    return i;
        throw new AssertionError("no row " + names[0]);
    }

    @Test
    public void rawThenMatchingStyleThenSlingComeBackToTheirRows() throws Exception {
        ActivityController<CustomizeActivity> c = open();
        Activity raw = pick(c, R.id.customize_raw, 0);
        back(c, raw);
        String rawName = ((android.widget.TextView) raw.findViewById(R.id.base_detail_name)).getText().toString();
        assertTrue(AppHost.shows(c.get().findViewById(R.id.customize_raw), rawName));

        c.get().findViewById(R.id.customize_style).findViewById(R.id.goSelect).performClick();
        Activity styles = AppHost.next(c.get());
        View s = styles.getWindow().getDecorView();
        assertEquals(View.VISIBLE, s.findViewById(R.id.filter_match).getVisibility());
        // Counted before filtering so that the check below can prove the filter removed some rows
        // but kept at least one.
        int all = rows(s, R.id.lrv).size();
        s.findViewById(R.id.filter_match).performClick();
        // The filter's choices open in a popup, which Robolectric records as the application's
        // latest popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.cate_list_item_match_match).performClick();
        AppHost.idle();
        int matched = rows(s, R.id.lrv).size();
        assertTrue(matched > 0 && matched < all);
        // Every row left must report a match flag of 1 when asked with true.
        for (Object o : rows(s, R.id.lrv))
            assertEquals(1, ((CateListFragment.ContentBean) o).getMatchFlag(true));
        tap(s.findViewById(R.id.lrv), 0);
        Activity style = AppHost.next(styles);
        // Clicked without pick() because this list was filtered first; the doSelectLayout check is
        // skipped on this path.
        style.findViewById(R.id.doSelect).performClick();
        back(c, style);
        String styleName = ((android.widget.TextView) style.findViewById(R.id.base_detail_name)).getText().toString();
        assertTrue(AppHost.shows(c.get().findViewById(R.id.customize_style), styleName));

        Activity sling = pick(c, R.id.customize_sling, 0);
        // Choosing a sling does not return at once: its detail opens a further sheet of options.
        SlingPackDetailSelectActivity sheet = AppHost.next(sling);
        ViewGroup tags = sheet.findViewById(R.id.tfl);
        // Child 1 is the second tag of the tag layout; the check below expects the sheet to show
        // that tag's text.
        tags.getChildAt(1).performClick();
        AppHost.idle();
        assertTrue(AppHost.shows(sheet.getWindow().getDecorView(), "颜色:黑"));
        sheet.findViewById(R.id.submit).performClick();
        // The sheet, not the sling detail, is what starts CustomizeActivity again.
        back(c, sheet);
        View slingRow = c.get().findViewById(R.id.customize_sling);
        assertTrue(AppHost.shows(slingRow, ((android.widget.TextView) sling.findViewById(R.id.base_detail_name)).getText().toString()));
        // The row must show both the detail's name and the price that the sheet showed for the
        // chosen tag.
        assertTrue(AppHost.shows(slingRow, ((android.widget.TextView) sheet.findViewById(R.id.slingpack_detail_select_price)).getText().toString()));
    }

    @Test
    public void styleWithEngravingWantsTextAndImage() throws Exception {
        ActivityController<CustomizeActivity> c = open();
        c.get().findViewById(R.id.customize_style).findViewById(R.id.goSelect).performClick();
        Activity styles = AppHost.next(c.get());
        // Either of two style titles is accepted, whichever the list holds; this test expects that
        // style to ask for engraving.
        tap(styles.findViewById(R.id.lrv), styleRow(styles, "简约吊坠9款", "简约吊坠3款"));
        Activity style = AppHost.next(styles);
        style.findViewById(R.id.doSelect).performClick();
        back(c, style);
        // Once the style comes back, the customization screen itself opens StyleAdditionActivity.
        StyleAdditionActivity add = AppHost.next(c.get());
        ((com.selvovel.view.CountEditText) add.findViewById(R.id.et)).setText("平");
        add.findViewById(R.id.submit).performClick();
        AppHost.idle();
        // One character of text is rejected, while the second try with two characters passes the
        // text check and fails on the missing image instead.
        assertEquals("样式必须选择雕刻文字", ShadowToast.getTextOfLatestToast());
        ((com.selvovel.view.CountEditText) add.findViewById(R.id.et)).setText("平安");
        add.findViewById(R.id.submit).performClick();
        AppHost.idle();
        assertEquals("样式必须选择雕刻图像", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.img).performClick();
        AppHost.idle();
        // The image button starts an activity for a result; its intent is needed to answer that
        // request below.
        Intent gallery = shadowOf(add).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7001");
        // These five bytes are what the content resolver returns for the picked URI; the last
        // assertion wants the saved file to hold exactly them.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2};
        shadowOf(add.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        // Answered on the shadow with the URI in the result's data, as a picker app returns its
        // choice.
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        add.findViewById(R.id.submit).performClick();
        AppHost.idle();
        // With text and image present, submit finishes the screen; AppHost.result then hands its
        // result to the customization activity.
        assertTrue(add.isFinishing());
        AppHost.result(add, c.get());
        com.rendanex.sy.view.CustomizeItemView.ItemData item = c.get().<com.rendanex.sy.view.CustomizeItemView>findViewById(R.id.customize_style).getItemData();
        assertEquals("平安", item.getItemTagStyleUploadText());
        // The item keeps a path to a local file holding the picked image's bytes, not the content
        // URI.
        assertArrayEquals(bytes, Files.readAllBytes(new File(item.getItemTagStyleUploadImg()).toPath()));
    }
}
