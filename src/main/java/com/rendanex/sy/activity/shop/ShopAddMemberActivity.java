/*
 * Screen for adding or editing one contact of a shop. The mode depends on whether the intent
 * carries a ShopDetailActivity.MemberBean under ExtraUserInfo. The shop extra
 * "ShopDetailActivity_ExtraShopBean" must always be present, because its id is read on submit. In
 * edit mode, the right title action opens ShopMemberSellListActivity with this intent's extras.
 * Submitting validates the ShopUserInfo panel and posts the four contact values, plus the member
 * id when editing, as JSON to addOrEditShopCustomer. On success it posts a ShopDetailChange event
 * and closes.
 */
package com.rendanex.sy.activity.shop;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.flyco.roundview.RoundTextView;
import com.rendanex.sy.R;
import com.rendanex.sy.view.ShopUserInfo;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBean;
import com.selvovel.common.keep.http.callback.HttpCallBack;
import com.selvovel.common.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class ShopAddMemberActivity extends BaseHeadActivity {
    /**
     * Intent key for the contact being edited; if it is absent, the screen adds a new contact.
     */
    public static final String ExtraUserInfo = "ShopAddMemberActivity_ExtraUserInfo";

    @BindView(R.id.shop_user)
    ShopUserInfo shopUser;
    @BindView(R.id.shop_show_items)
    RoundTextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_add_member);
        ButterKnife.bind(this);

        setStatusBarColorPrimary();

        initView();
    }

    private void initView() {
        ShopDetailActivity.MemberBean obj = getIntent().getParcelableExtra(ExtraUserInfo);
        setTitle(obj == null ? "添加门店联系人" : "编辑门店联系人");
        // A contact's sales exist only once the contact does: null hides the entry.
        setTitleRight(obj == null ? null : "销量", 0);
        titleRight.setTextColor(getResources().getColor(R.color.my_color));

        // Receives null in add mode.
        shopUser.setViewValue(obj);
        shopUser.setHeaderLineVisible(false);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        Intent it = new Intent(ShopAddMemberActivity.this, ShopMemberSellListActivity.class);
        // Copies every extra, so the sales list gets both the member and the shop extras.
        it.putExtras(getIntent());
        startActivity(it);
    }

    @OnClick(R.id.shop_show_items)
    public void onViewClicked() {
        // Unlike ShopAddActivity, this screen always validates the panel, because it has no hidden
        // state.
        String tip = shopUser.checkDate();
        if (tip != null) {
            toast(tip);
            return;
        }
        if (ViewUtils.isFastClick()) {
            return;
        }
        String[] array = shopUser.getUserInfo();
        // A missing shop extra would make shopBean null, and getId() would then throw a
        // NullPointerException.
        ShopListActivity.ShopMemberItem shopBean = getIntent().getParcelableExtra("ShopDetailActivity_ExtraShopBean");
        JSONObject object = new JSONObject().fluentPut("shopId", shopBean.getId())
                .fluentPut("name", array[0])
                .fluentPut("position", array[1])
                .fluentPut("telphone", array[2])
                .fluentPut("wechatNo", array[3]);
        // Declared outside the callback and captured by it, so the success message reflects the
        // mode at submit time.
        ShopDetailActivity.MemberBean memberBean = getIntent().getParcelableExtra(ExtraUserInfo);
        if (memberBean != null) {
            object.fluentPut("id", memberBean.getId());
        }
        HttpX.postData("User/SearchShopManager/addOrEditShopCustomer")
                .params("customerPojo", object.toJSONString())
                .execute(new HttpCallBack<BaseBean>(this) {
                    @Override
                    protected void onSuccess(BaseBean bean) {
                        toast(memberBean != null ? "编辑联系人成功" : "添加联系人成功");
                        EventBus.getDefault().post(new ShopDetailActivity.ShopDetailChange());
                        close();
                    }
                });
    }
}
