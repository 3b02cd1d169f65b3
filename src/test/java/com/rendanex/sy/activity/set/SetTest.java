/*
 * Covers the settings screen reached from the "my" tab: changing the password under its rules, and
 * signing out. The password test changes a shared seed account and, in a finally block, sets it
 * back through the same account-update request, so later tests can still sign in. The sign-out
 * test compares the broker's connected client IDs before and after sign-in to find this session's
 * chat clients, then waits for them to leave. dropOldChats is public and is also used before a
 * withdrawal.
 */
package com.rendanex.sy.activity.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.chat.mqtt.ChatServiceTest;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.my.UserDataTest;
import com.rendanex.sy.activity.user.UserLoadActivity;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.common.utils.SPUtils;

import io.moquette.broker.ClientDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class SetTest {

    /**
     * Signs in, opens the "my" tab and taps its settings entry, returning the screen that tap
     * started.
     */
    private static Activity settings(String account) throws Exception {
        AppHost.start();
        UserDataTest.signIn(account);
        Activity main = UserDataTest.myTab();
        main.findViewById(R.id.goSet).performClick();
        return AppHost.next(main);
    }

    /**
     * Fills the old, new and repeated new passwords and submits. The idle lets the toast and any
     * finish happen before the caller asserts.
     */
    private static void submit(Activity a, String old, String pd, String again) throws Exception {
        ((EditText) a.findViewById(R.id.password1)).setText(old);
        ((EditText) a.findViewById(R.id.password2)).setText(pd);
        ((EditText) a.findViewById(R.id.password3)).setText(again);
        a.findViewById(R.id.submit).performClick();
        AppHost.idle();
    }

    /** Disconnects the chat clients that earlier tests left connected: they would take a new login as a conflict. */
    public static void dropOldChats() {
        // The IDs are a snapshot taken before any client is dropped.
        for (String id : chatClients())
            AppHost.drop(id);
    }

    private static Set<String> chatClients() {
        // Maps the embedded broker's connected client descriptors to a set of client IDs.
        return AppHost.broker.listConnectedClients().stream().map(ClientDescriptor::getClientID).collect(Collectors.toSet());
    }

    @Test
    public void passwordChangesOnlyWithTheRuleAndTheRightOldPassword() throws Exception {
        Activity set = settings("13800000002");
        set.findViewById(R.id.set_modify_pd).performClick();
        Activity pd = AppHost.next(set);
        try {
            // The checks run in order: a new password breaking the rule, then two new passwords
            // that differ, then a wrong old password, then success. Only the last one finishes the
            // screen.
            submit(pd, "design_2024", "new-2025x", "new-2025x");
            assertEquals("新密码不符合" + pd.getString(R.string.pd_rule), ShadowToast.getTextOfLatestToast());
            submit(pd, "design_2024", "design_2025", "design_2026");
            assertEquals("两次新密码不一致", ShadowToast.getTextOfLatestToast());
            submit(pd, "wrong_2024", "design_2025", "design_2025");
            assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
            assertFalse(pd.isFinishing());
            submit(pd, "design_2024", "design_2025", "design_2025");
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            assertTrue(pd.isFinishing());
        } finally {
            // Changes the password back to its seed value whether or not the asserts passed. The
            // response is closed once the request has run.
            HttpX.postData("User/UserManager/updateAccount")
                    .params("user", "{\"account\":\"13800000002\",\"oldPassword\":\"design_2025\",\"password\":\"design_2024\",\"accountType\":0}")
                    .execute().close();
        }
    }

    @Test
    public void signingOutClearsTheUserAndBankKeysLogsChatOutAndShowsLogin() throws Exception {
        AppHost.start();
        dropOldChats();
        // These IDs were connected before this sign-in. Removing them from the later set leaves
        // only this session's clients.
        Set<String> before = chatClients();
        Activity set = settings("13800000001");
        Application app = set.getApplication();
        // the main screen has logged the chat designer in to chat, and the app has taken the broker's answer (it
        // reports itself online), as a person signs out of a screen that has settled
        AppHost.await(() -> chatClients().size() > before.size() && ChatServiceTest.online());
        Set<String> ours = chatClients();
        ours.removeAll(before);
        // as a withdrawal leaves them
        SPUtils.getSharedPreferences(app).edit().putString("BalanceWithDrawActivity_SpKeyBankName", "林设计")
                .putString("BalanceWithDrawActivity_SpKeyBankName2", "工商银行")
                .putString("BalanceWithDrawActivity_SpKeyBankNo", "6222020200112233445").commit();

        // Sign-out asks for confirmation, and its positive button confirms.
        set.findViewById(R.id.set_logout).performClick();
        AppHost.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // Confirming clears the stored user and the three saved bank keys, then opens login with
        // the exit reason.
        assertNull(UserBeanUtils.getUserBean(app));
        SharedPreferences sp = SPUtils.getSharedPreferences(app);
        assertFalse(sp.contains("BalanceWithDrawActivity_SpKeyBankName"));
        assertFalse(sp.contains("BalanceWithDrawActivity_SpKeyBankName2"));
        assertFalse(sp.contains("BalanceWithDrawActivity_SpKeyBankNo"));
        Activity login = AppHost.next(set);
        assertTrue(login instanceof UserLoadActivity);
        assertEquals(UserBeanUtils.LoginForExit, login.getIntent().getIntExtra(UserBeanUtils.ExtraLoginFor, 0));
        // Passes once at least one of this session's clients has left the broker.
        AppHost.await(() -> !chatClients().containsAll(ours));
    }
}
