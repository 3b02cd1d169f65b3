/*
 * Screen for creating a shop or editing one, chosen by whether the intent carries a
 * ShopListActivity.ShopMemberItem under "ShopDetailActivity_ExtraShopBean". When editing, the
 * fields are prefilled and the contact panel is hidden; when creating, the panel is shown and
 * validated. On submit the fields are checked and posted as JSON to the addOrUpdate endpoint. On
 * success a new shop may get a follow-up contact request using the returned shop id. A
 * ShopDetailChange event is then posted on EventBus and the activity finishes.
 */
package com.rendanex.sy.activity.shop;

import android.os.Bundle;
import android.view.View;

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
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.callback.HttpCallBack;
import com.selvovel.common.utils.ViewUtils;
import com.selvovel.view.TagEditView;

import org.greenrobot.eventbus.EventBus;

public class ShopAddActivity extends BaseHeadActivity {
    @BindView(R.id.shop_name)
    TagEditView shopName;
    @BindView(R.id.shop_location)
    TagEditView shopLocation;
    @BindView(R.id.shopUserInfo)
    ShopUserInfo userInfo;
    @BindView(R.id.shop_scope)
    TagEditView shopScope;
    @BindView(R.id.submit)
    RoundTextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_add);
        ButterKnife.bind(this);

        setStatusBarColorPrimary();

        initViewValue();
    }

    private void initViewValue() {
        ShopListActivity.ShopMemberItem obj = getIntent().getParcelableExtra("ShopDetailActivity_ExtraShopBean");
        // Passes true only when no shop extra is present, that is, when creating a shop.
        userInfo.setSubmitCheck(obj == null);
        if (obj != null) {
            shopName.setText(obj.getShopName());
            shopLocation.setText(obj.getShopAddr());
            // Hiding the panel matters later, because its visibility decides whether contact data
            // is validated on submit and sent after creation.
            userInfo.setVisibility(View.GONE);
            shopScope.setText(obj.getBusinessScope());
            setTitle("编辑门店", 0);
        } else {
            setTitle("新增门店", 0);
        }
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // Field validation runs before the repeated-tap guard.
        if (!checkSubmit()) {
            return;
        }
        if (ViewUtils.isFastClick()) {
            return;
        }
        // The panel is visible only in create mode, so an edit skips this contact check.
        if (userInfo.getVisibility() == View.VISIBLE) {
            String tip = userInfo.checkDate();
            if (tip != null) {
                toast(tip);
                return;
            }
        }
        JSONObject object = new JSONObject().fluentPut("shopName", shopName.getText())
                .fluentPut("shopAddr", shopLocation.getText())
                .fluentPut("businessScope", shopScope.getText());
        // Only an edited shop adds its id to the payload; a new shop sends just the three text
        // fields.
        ShopListActivity.ShopMemberItem obj = getIntent().getParcelableExtra("ShopDetailActivity_ExtraShopBean");
        if (obj != null) {
            object.put("id", obj.getId());
        }
        HttpX.postData("User/SearchShopManager/addOrUpdate")
                .params("searchShopPojo", object.toJSONString())
                .execute(new HttpCallBack<BaseBeanT<Long>>(this) {
                    @Override
                    protected void onSuccess(BaseBeanT<Long> bean) {
                        // The extra is read again here to pick the message and to decide whether
                        // the contact follow-up runs.
                        ShopListActivity.ShopMemberItem obj = getIntent().getParcelableExtra("ShopDetailActivity_ExtraShopBean");
                        if (obj != null) {
                            toast("编辑成功");
                        } else {
                            toast("新增成功");
                            // The response data is passed on as the shopId for the contact
                            // request. That request is started just before finish() runs below.
                            checkAddMember(bean.getData());
                        }
                        EventBus.getDefault().post(new ShopDetailActivity.ShopDetailChange());
                        finish();
                    }
                });
    }

    /**
     * Sends the contact panel's four values for a newly created shop. It returns silently, with no
     * toast, when the panel is hidden or checkDateInner reports a problem. The progress indicator
     * is off and the response is ignored.
     */
    private void checkAddMember(Long shopId) {
        if (userInfo.getVisibility() != View.VISIBLE) {
            return;
        }
        String tip = userInfo.checkDateInner();
        if (tip != null) {
            return;
        }
        // Indexes 0 to 3 are read, so the returned array must hold at least four entries.
        String[] array = userInfo.getUserInfo();
        JSONObject object = new JSONObject().fluentPut("shopId", shopId)
                .fluentPut("name", array[0])
                .fluentPut("position", array[1])
                .fluentPut("telphone", array[2])
                .fluentPut("wechatNo", array[3]);
        HttpX.postData("User/SearchShopManager/addOrEditShopCustomer")
                .params("customerPojo", object.toJSONString())
                .execute(new HttpCallBack<BaseBean>(this) {
                    @Override
                    protected void onSuccess(BaseBean bean) {
                    }
                }.setShowProgress(false));
    }

    /**
     * Checks run in a fixed order: name, location, contact panel, then scope. The first failure
     * shows its toast and returns false. For example, if both name and scope are empty, only
     * "请输入门店名称" appears.
     */
    private boolean checkSubmit() {
        if (shopName.getText().length() < 1) {
            toast("请输入门店名称");
            return false;
        }
        if (shopLocation.getText().length() < 1) {
            toast("请输入门店位置");
            return false;
        }
        String tip = userInfo.checkDate();
        if (tip != null) {
            toast(tip);
            return false;
        }
        if (shopScope.getText().length() < 1) {
            toast("请输入主营范围");
            return false;
        }
        return true;
    }
}
