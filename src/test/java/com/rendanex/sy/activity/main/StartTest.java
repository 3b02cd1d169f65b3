package com.rendanex.sy.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class StartTest {

    @Test
    public void mainShowsFiveTabsWithTheReplacementsData() throws Exception {
        AppHost.start();
        Activity main = AppHost.launch();
        RadioGroup bar = main.findViewById(R.id.main_bar);
        assertEquals(5, bar.getChildCount());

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
}
