/*
 * Switches the API host and a test flag that are held in HttpX's static fields. The screen opens
 * with the radio buttons matching the current HttpX.Api_Host and HttpX.Test_Flag checked. On
 * submit it writes the choice into HttpX and saves it to the "config" shared preferences when it
 * differs from what is stored, clearing any saved user in that case. It then opens MainActivity,
 * or UserLoadActivity when BaseApplication.isDesign is set and no user is saved, and finishes
 * itself. The page URL constants are built on the fixed published hosts, not on the chosen host.
 */
package com.selvovel.common.keep.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chat.mqtt.ChatUtils;
import com.rendanex.sy.R;
import com.rendanex.sy.activity.main.MainActivity;
import com.rendanex.sy.activity.user.UserLoadActivity;
import com.selvovel.common.keep.app.BaseApplication;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.user.UserBeanUtils;

public class PickUrlActivity extends BaseHeadActivity {
    public static final String API_HOST_PUBLISH = "http://www.vendor.example";
    public static final String API_HOST_PUBLISH_IP = "http://www.vendor.example";// 公网
    public static final String API_HOST_DEV = "http://192.168.101.223:8980";
    public static final String API_HOST_DEV2 = "https://api.vendor.example/debug";
    /**
     * This and the page URLs below use API_HOST_PUBLISH, except Mall_DetailUrl, which uses
     * API_HOST_PUBLISH_IP. None follow the host picked on this screen.
     */
    public static final String URL_ROOT = API_HOST_PUBLISH + "/smart/html/";                //根目录
    public static final String URL_STATEMENT = URL_ROOT + "statement.html";                 //条款
    public static final String URL_ORDERSTATEMENT = URL_ROOT + "orderStatement.html";       //服务条款
    public static final String URL_USERBUY = URL_ROOT + "userbuy.html";
    public static final String URL_JADEMAINTENANCE = URL_ROOT + "JadeMaintenance.html";     //宝石保养
    public static final String URL_STONEMESSAGE = URL_ROOT + "stoneMessage.html";           //关于宝石
    public static final String URL_SAFETYGUARANTEE = URL_ROOT + "SafetyGuarantee.html";     //安全保障
    public static final String URL_NOTICE = URL_ROOT + "Notice.html";                       //消息页面
    public static final String Mall_OrderUrl = API_HOST_PUBLISH + "/mall/mobile/orderDetail?id=";    //订单详情页面
    public static final String Mall_DetailUrl = API_HOST_PUBLISH_IP + "/mall/mobile/productDetail/";

    @BindView(R.id.url_devTest)
    RadioButton urlDevTest;
    @BindView(R.id.url_public)
    RadioButton urlPublic;
    @BindView(R.id.url_dev)
    RadioButton urlDev;
    @BindView(R.id.url_dev2)
    RadioButton urlDev2;
    @BindView(R.id.url_layout)
    RadioGroup urlLayout;
    @BindView(R.id.test_flag0)
    RadioButton testFlag0;
    @BindView(R.id.test_flag1)
    RadioButton testFlag1;
    @BindView(R.id.test_flag_layout)
    RadioGroup testFlagLayout;

    /**
     * Returns the saved host, or API_HOST_DEV when nothing has been saved yet. Mode 0 is
     * MODE_PRIVATE.
     */
    public static String getUrl(Context context) {
        return context.getSharedPreferences("config", 0).getString("url", API_HOST_DEV);
    }

    /**
     * Saved test flag, defaulting to 0.
     */
    public static int getTestFlag(Context context) {
        return context.getSharedPreferences("config", 0).getInt("flag", 0);
    }

    private void putUrl(Context context, String url, int flag) {
        // Both keys are written in one edit so they stay in step. apply commits in the background.
        context.getSharedPreferences("config", 0).edit().putString("url", url).putInt("flag", flag).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_url);
        ButterKnife.bind(this);
        setTitle("选择环境");
        setStatusBarColorPrimary();
        initView();
    }

    private void initView() {
        // Each label keeps its layout text and gets its host appended on a second line.
        urlDev.setText(urlDev.getText() + "\n" + API_HOST_DEV);
        urlDev2.setText(urlDev2.getText() + "\n" + API_HOST_DEV2);
        urlDevTest.setText(urlDevTest.getText() + "\n" + API_HOST_PUBLISH);
        urlPublic.setText(urlPublic.getText() + "\n" + API_HOST_PUBLISH);

        // Checks the button for the in-memory host. If no constant matches, no host button starts
        // checked.
        if (HttpX.Api_Host.equals(API_HOST_DEV)) {
            urlDev.setChecked(true);
        } else if (HttpX.Api_Host.equals(API_HOST_DEV2)) {
            urlDev2.setChecked(true);
        } else if (HttpX.Api_Host.equals(API_HOST_PUBLISH)) {
            urlDevTest.setChecked(true);
        } else if (HttpX.Api_Host.equals(API_HOST_PUBLISH)) {
            urlPublic.setChecked(true);
        }
        // Any value other than 1 checks the flag-0 button.
        if (HttpX.Test_Flag == 1) {
            testFlag1.setChecked(true);
        } else {
            testFlag0.setChecked(true);
        }
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // With no host button checked, the id matches no case and Api_Host keeps its current
        // value.
        switch (urlLayout.getCheckedRadioButtonId()) {
            case R.id.url_dev:
                HttpX.Api_Host = API_HOST_DEV;
                break;
            case R.id.url_dev2:
                HttpX.Api_Host = API_HOST_DEV2;
                break;
            case R.id.url_devTest:
                HttpX.Api_Host = API_HOST_PUBLISH;
                // Only the published-host choices switch chat debug off, and the dev choices leave
                // it unchanged.
                ChatUtils.setAppIsDebug(false);
                break;
            case R.id.url_public:
                HttpX.Api_Host = API_HOST_PUBLISH;
                ChatUtils.setAppIsDebug(false);
                break;
        }
        HttpX.Test_Flag = testFlagLayout.getCheckedRadioButtonId() == R.id.test_flag1 ? 1 : 0;

        String url = getUrl(this);
        int testFlag = getTestFlag(this);
        // The comparison is against the saved values. When both match, nothing is written and the
        // saved user is kept.
        if (!url.equals(HttpX.Api_Host) || testFlag != HttpX.Test_Flag) {
            putUrl(this, HttpX.Api_Host, HttpX.Test_Flag);
            if (UserBeanUtils.getUserBean(this) != null) {// 如果用户登录了，退出登录，重新登录，更换token
                UserBeanUtils.clearUserBean(this);
            }
        }

        Class aClass = MainActivity.class;
        // The login check runs after a possible clear, so a changed host sends a design build to
        // UserLoadActivity.
        if (BaseApplication.isDesign) {
            aClass = UserBeanUtils.getUserBean(this) != null ? MainActivity.class : UserLoadActivity.class;
        }
        startActivity(new Intent(this, aClass));
        // Finishing removes this screen, so back from the next screen does not return here.
        finish();
    }
}
