/*
 * Shows the wallet balance and links to the balance detail list and to withdrawal. The balance
 * first comes from the ExtraUserBalance string extra, and after a withdrawal returns RESULT_OK it
 * is fetched again from the server. Each time, the number is shown formatted while the raw string
 * is kept in walletMoney's tag, which onGoWithdrawClicked passes on under the same extra key.
 */
package com.rendanex.sy.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.callback.HttpCallBack;
import com.selvovel.common.utils.StringUtil;

public class WalletActivity extends BaseHeadActivity {

    @BindView(R.id.wallet_money)
    TextView walletMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        setTitle("钱包", 0);
        setStatusBarColorPrimary();
        initView();
    }

    /**
     * Also used as the key for passing the balance on to WalletWithDrawActivity.
     */
    public static final String ExtraUserBalance = "WalletActivity_ExtraUserBalance";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK) {
            switch (requestCode) {
                // RequestCodeForWithDraw can serve as a case label because it is a static final
                // int constant.
                case RequestCodeForWithDraw:
                    loadUserBalance();
                    break;
            }
        }
    }

    private void loadUserBalance() {
        HttpX.postData("Fund/AndroidDesigner/FundManager/getInfo")
                .execute(new HttpCallBack<BaseBeanT<JSONObject>>(this) {
                    @Override
                    protected void onSuccess(BaseBeanT<JSONObject> baseBean) {
                        JSONObject value = baseBean.getData();
                        String balance = value.getString("balance");
                        // Float.parseFloat throws on a null or non-numeric balance.
                        float parseFloat = Float.parseFloat(balance);
                        walletMoney.setText(StringUtil.formatPrice(parseFloat, "", 2));
                        walletMoney.setTag(balance);
                    }
                    @Override
                    protected boolean onErrorCode(int code) {
                        // Returns true for every error code; what that means is decided by
                        // HttpCallBack.
                        return true;
                    }
                }.setShowProgress(false))
        ;
    }

    private void initView() {
        Intent intent = getIntent();
        String extraUserBalance = intent.getStringExtra(ExtraUserBalance);
        // The starting activity must supply a numeric string, since Float.parseFloat throws on
        // null or non-numeric text. For example, "12.5" is shown through StringUtil.formatPrice
        // and the tag keeps "12.5".
        float parseFloat = Float.parseFloat(extraUserBalance);
        walletMoney.setText(StringUtil.formatPrice(parseFloat,"",2));
        walletMoney.setTag(extraUserBalance);
    }


    @OnClick(R.id.go_details)
    public void onGoDetailsClicked() {
        startActivity(new Intent(this, WalletBalanceListActivity.class));
    }

    private static final int RequestCodeForWithDraw = 3256;

    @OnClick(R.id.go_withdraw)
    public void onGoWithdrawClicked() {
        Intent intent = new Intent(this, WalletWithDrawActivity.class);
        // Passes the unformatted tag string, not the displayed text, so the next screen gets the
        // value exactly as it was received.
        intent.putExtra(ExtraUserBalance, ((String) walletMoney.getTag()));
        startActivityForResult(intent, RequestCodeForWithDraw);
    }
}
