/*
 * Checks the two payment paths under Robolectric. The app-pay test registers this class on the
 * default EventBus so onPay collects each PayEventBusData posted. It pays once with the answer in
 * place and once after PayTaskAnswer.set swaps in a paid one. In finally it sets back what set
 * returned and unregisters. The H5 test opens WebViewForAPayActivity on a page served by
 * AppHost.server, then checks its title, the loaded url, link handling by its WebViewClient and
 * closing on the back key.
 */
package com.selvovel.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTaskAnswer;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.selvovel.pay.PayEventBusData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class AlipayTest {
    /**
     * Written by onPay and read by the test, which waits on its size through AppHost.await since
     * doPay may return before anything is posted.
     */
    private final List<PayEventBusData> posted = new ArrayList<>();

    @Subscribe
    public void onPay(PayEventBusData data) {
        posted.add(data);
    }

    @Test
    public void appPayPostsTheStandInsUnpaidAnswerAndAPaidOne() throws Exception {
        AppHost.start();
        Activity host = AppHost.launch();
        EventBus.getDefault().register(this);
        String unpaid = null;
        try {
            new APay(host).doPay("out_trade_no=SY1&total_amount=0.01");
            AppHost.await(() -> posted.size() == 1);
            assertEquals(1, posted.get(0).getState());
            assertEquals("用户中途取消", posted.get(0).getMsg());

            unpaid = PayTaskAnswer.set("resultStatus={9000};memo={};result={\"alipay_trade_app_pay_response\":{}}");
            new APay(host).doPay("out_trade_no=SY1&total_amount=0.01");
            AppHost.await(() -> posted.size() == 2);
            // resultStatus 9000 comes back as state 0 with the success message.
            assertEquals(0, posted.get(1).getState());
            assertEquals("支付成功", posted.get(1).getMsg());
        } finally {
            // Null only when set was never reached or threw; then there is nothing to put back.
            if (unpaid != null)
                PayTaskAnswer.set(unpaid);
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void h5PayShowsThePageLoadsWhatTheStandInLeavesAndBackCloses() throws Exception {
        Application app = AppHost.start();
        String page = AppHost.server.url() + "/pay/h5.html";
        Intent intent = new Intent(app, WebViewForAPayActivity.class)
                .putExtra(WebViewForAPayActivity.ExtraUrl, page)
                .putExtra(WebViewForAPayActivity.ExtraTitle, "支付宝支付");
        WebViewForAPayActivity pay = AppHost.setup(intent);
        AppHost.idle();
        assertTrue(AppHost.shows(pay.getWindow().getDecorView(), "支付宝支付"));
        ViewGroup layout = pay.findViewById(R.id.layout);
        // The WebView is the first child of layout's first child.
        WebView web = (WebView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        String link = AppHost.server.url() + "/pay/h5-next.html";
        // true means the client took the link over; it must also have loaded that link into the
        // same WebView itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        // One back key down closes the screen even after a second page was loaded.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pay.isFinishing());
    }
}
