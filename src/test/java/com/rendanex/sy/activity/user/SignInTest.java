/*
 * Checks that both sign-in routes end where they began. With no user stored, the home tab's order
 * entry raises a login prompt that leads to the login screen, and a successful sign-in returns
 * RESULT_OK to the main screen, whose my tab then holds the user. One test signs in with a
 * password; the other signs in with an SMS code read from the test server.
 */
package com.rendanex.sy.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.user.UserBeanUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class SignInTest {

    /** The app started with no user stored; the home tab's order entry asks for one and 登录 is tapped. */
    private static Activity askForLogin() throws Exception {
        AppHost.start();
        // Clearing the stored user makes the order entry prompt instead of opening.
        UserBeanUtils.setUserBean(RuntimeEnvironment.getApplication(), null);
        Activity main = AppHost.launch();
        main.findViewById(R.id.order_management).performClick();
        AppHost.idle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先登录账号", shadowOf(prompt).getMessage().toString());
        // The positive button starts the login screen from main; callers take it with
        // AppHost.next(main).
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return main;
    }

    /** The my tab (loaded by the login's result, not yet shown) holds the user, 13800000002 of userType 4. */
    private static void assertMyTabShowsTheUser(Activity main) {
        // user_nick shows the nick followed by a comma, and go_memberlist is visible for this
        // user's type.
        assertTrue(AppHost.shows(main.findViewById(R.id.user_nick), "王设计,"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.go_memberlist).getVisibility());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void passwordSignInAnswersTheScreenThatAsked() throws Exception {
        Activity main = askForLogin();
        UserLoadActivity login = AppHost.next(main);
        // An empty phone is refused before any request; a wrong password is refused by the server,
        // and the screen stays open.
        type(login, R.id.phone, "");
        login.findViewById(R.id.submit).performClick();
        AppHost.idle();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone, "13800000002");
        type(login, R.id.password, "wrong_2024");
        login.findViewById(R.id.submit).performClick();
        AppHost.idle();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        type(login, R.id.password, "design_2024");
        login.findViewById(R.id.submit).performClick();
        AppHost.idle();
        assertTrue(login.isFinishing());
        // The login finishes with RESULT_OK, which AppHost.result then delivers to main.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        AppHost.result(login, main);
        assertMyTabShowsTheUser(main);
    }

    @Test
    public void smsCodeSignInAnswersTheScreenThatAsked() throws Exception {
        Activity main = askForLogin();
        UserLoadActivity login = AppHost.next(main);
        login.findViewById(R.id.loadBySmsCode).performClick();
        UserSmsCodeLoadActivity sms = AppHost.next(login);
        TextView get = sms.findViewById(R.id.verfy_get);
        // A ten-digit number is refused on the device with a toast.
        type(sms, R.id.phone, "1380000000");
        get.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.phone, "13800000002");
        String host = HttpX.Api_Host;
        // Pointing Api_Host at a path that answers 404 makes the code request fail, after which
        // the get button must be enabled again for a retry; the host is restored before the retry,
        // or that request would fail too.
        HttpX.Api_Host = host + "/files"; // the server answers 404
        get.performClick();
        AppHost.idle();
        HttpX.Api_Host = host;
        assertTrue(get.isEnabled());
        get.performClick();
        AppHost.idle();
        // A sent code disables the button and shows a countdown: a number followed by s.
        assertFalse(get.isEnabled());
        assertTrue(get.getText().toString().matches("\\d+s"));

        // The code is taken from the test server for this phone.
        type(sms, R.id.password, AppHost.server.smsCode("13800000002"));
        sms.findViewById(R.id.submit).performClick();
        AppHost.idle();
        assertTrue(sms.isFinishing());
        // As Android routes it: started with FORWARD_RESULT, the SMS screen answers the request the
        // password screen was started for; otherwise the password screen, which is gone.
        if ((sms.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0)
            shadowOf(main).receiveResult(login.getIntent(), shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
        else
            AppHost.result(sms, login);
        AppHost.idle();
        assertMyTabShowsTheUser(main);
    }
}
