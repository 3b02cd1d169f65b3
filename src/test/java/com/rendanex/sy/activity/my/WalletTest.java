/*
 * Drives the wallet screens of a signed-in account through Robolectric. One test checks the shown
 * balance against the balance the wallet was started with, then narrows the balance detail list to
 * a picked date range. The other walks a withdrawal from an overdraw refusal to a saved payout.
 * Both reach the wallet the same way: sign in, open the "my" tab and tap its wallet entry, then
 * take each new screen from the one that started it. Amounts are handled as cents and divided by
 * 100 only to compare with the two-decimal text.
 */
package com.rendanex.sy.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.set.SetTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class WalletTest {

    /**
     * Starts the app host, signs the given account in, opens the "my" tab and taps its wallet
     * entry. It returns the activity that tap started.
     */
    private static Activity wallet(String account) throws Exception {
        AppHost.start();
        UserDataTest.signIn(account);
        Activity main = UserDataTest.myTab();
        main.findViewById(R.id.go_wallet).performClick();
        return AppHost.next(main);
    }

    /**
     * Taps the picker field with the given id to bring up its date dialog, then sets that dialog
     * to today minus daysAgo. Calendar.add rolls over months and years, so 20 days back from the
     * 3rd lands in the previous month. The idle lets the dialog appear before its DatePicker is
     * looked up.
     */
    private static void pickDay(Activity picker, int id, int daysAgo) throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        picker.findViewById(id).performClick();
        AppHost.idle();
        ((DatePicker) picker.findViewById(R.id.data_pick)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void balanceEntriesShowStateSignAndNarrowToAPickedRange() throws Exception {
        Activity wallet = wallet("13800000002");
        // The wallet receives the balance as a string of cents in its intent. For example, "12345"
        // must be shown as "123.45".
        long passed = Long.parseLong(wallet.getIntent().getStringExtra(WalletActivity.ExtraUserBalance));
        assertTrue(AppHost.shows(wallet.findViewById(R.id.wallet_money), String.format("%.2f", passed / 100.0)));
        wallet.findViewById(R.id.go_details).performClick();
        WalletBalanceListActivity list = AppHost.next(wallet);
        RecyclerView rows = list.findViewById(R.id.lrv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // The first page of the detail list holds ten entries.
        assertEquals(10, adapter.getData().size());

        // The right nav button opens the range picker. Its result comes back to the list, which
        // then holds only the entries in range.
        list.findViewById(R.id.base_nav_right).performClick();
        Activity picker = AppHost.next(list);
        // The range runs from 20 days back to 11 days back.
        pickDay(picker, R.id.date_begin, 20);
        pickDay(picker, R.id.date_end, 11);
        picker.findViewById(R.id.submit).performClick();
        AppHost.result(picker, list);
        // days -20 … -11 of the seed: a withdrawal of 500.00 and four incomes
        assertEquals(5, adapter.getData().size());
        // Withdrawal rows show their type and state together. Amounts carry a sign: minus for
        // money out, plus for income.
        assertTrue(AppHost.shows(rows, "提现 交易完成"));
        assertTrue(AppHost.shows(rows, "-500.00"));
        assertTrue(AppHost.shows(rows, "+256.00"));
    }

    @Test
    public void withdrawalRefusesPastTheBalanceThenMovesTheMoneyAndRemembersTheBank() throws Exception {
        AppHost.start();
        // Drops chat clients left connected by earlier tests before this account signs in.
        SetTest.dropOldChats();
        Activity wallet = wallet("13800000003");
        // The wallet keeps the exact balance in cents as the view's tag. The test reads the tag so
        // it does not have to parse the formatted text.
        long balance = Long.parseLong((String) wallet.findViewById(R.id.wallet_money).getTag());
        wallet.findViewById(R.id.go_withdraw).performClick();
        // started by hand to keep its controller: the screen is shown again below
        Intent intent = shadowOf(wallet).getNextStartedActivityForResult().intent;
        // Building the activity directly keeps its controller, so the same screen can later be
        // paused, stopped, restarted and resumed.
        org.robolectric.android.controller.ActivityController<WalletWithDrawActivity> c =
                Robolectric.buildActivity(WalletWithDrawActivity.class, intent).setup();
        WalletWithDrawActivity draw = c.get();
        ((EditText) draw.findViewById(R.id.bankcard_name)).setText("陈设计");
        ((EditText) draw.findViewById(R.id.bankcard_bankname)).setText("工商银行");
        ((EditText) draw.findViewById(R.id.bankcard_no)).setText("6222020200112233445");
        EditText money = draw.findViewById(R.id.wallet_withdraw_money);
        // "Withdraw all" fills in the whole balance with two decimals.
        draw.findViewById(R.id.wallet_balance_withdraw_all).performClick();
        AppHost.idle();
        assertEquals(String.format("%.2f", balance / 100.0), money.getText().toString());
        // Types one whole unit above the balance. With 1234 cents, balance / 100 + 1 is 13, which
        // is more than 12.34. The screen toasts the overdraw message and resets the field to the
        // full balance.
        money.setText(String.valueOf(balance / 100 + 1));
        assertEquals("提现余额已超限", ShadowToast.getTextOfLatestToast());
        assertEquals(String.format("%.2f", balance / 100.0), money.getText().toString());
        // A second screen, started with a balance of 52 cents, shows the cap also holds below one
        // unit: typing 0.53 is cut back to 0.52.
        EditText cents = Robolectric.buildActivity(WalletWithDrawActivity.class, new Intent(intent)
                .putExtra("WalletActivity_ExtraUserBalance", "52")).setup().get().findViewById(R.id.wallet_withdraw_money);
        cents.setText("0.53");
        assertEquals("0.52", cents.getText().toString());

        // shown again (back from another app): no stray request
        c.pause().stop().restart().resume();
        AppHost.idle();
        // The latest toast is still the overdraw message, so showing the screen again produced no
        // new message.
        assertEquals("提现余额已超限", ShadowToast.getTextOfLatestToast());

        // 9.90 is 990 cents, the amount subtracted in the checks below.
        money.setText("9.90");
        draw.findViewById(R.id.wallet_submit).performClick();
        AppHost.idle();
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        AppHost.result(draw, wallet);
        // Once the result reaches the wallet, both the cents tag and the shown text drop by
        // exactly 990.
        assertEquals(String.valueOf(balance - 990), wallet.findViewById(R.id.wallet_money).getTag());
        assertTrue(AppHost.shows(wallet.findViewById(R.id.wallet_money), String.format("%.2f", (balance - 990) / 100.0)));

        // Reopening the withdrawal screen prefills the bank name and card number saved by the
        // successful withdrawal. The number is shown in groups of four, with a shorter last group.
        wallet.findViewById(R.id.go_withdraw).performClick();
        WalletWithDrawActivity again = AppHost.next(wallet);
        assertEquals("工商银行", ((TextView) again.findViewById(R.id.bankcard_bankname)).getText().toString());
        assertEquals("6222 0202 0011 2233 445", ((TextView) again.findViewById(R.id.bankcard_no)).getText().toString());
    }
}
