/*
 * Shows the details of a single order. onCreate inflates the layout, binds the five text views and
 * sets the header title. Once the screen reaches its idle hook, loadDetail posts the order id from
 * the launching intent to the getInfo endpoint and fills the views from the returned
 * OrderDetailBean. The date and both money values go through StringUtil formatting before they are
 * displayed.
 */
package com.rendanex.sy.activity.order;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.callback.HttpCallBack;
import com.selvovel.common.utils.StringUtil;
import com.selvovel.view.TagTextView;

public class OrderDetailActivity extends BaseHeadActivity {

    @BindView(R.id.order_no)
    TagTextView orderNo;
    @BindView(R.id.order_date)
    TagTextView orderDate;
    @BindView(R.id.order_phone)
    TagTextView orderPhone;
    @BindView(R.id.order_price)
    TagTextView orderPrice;
    @BindView(R.id.order_earnings)
    TagTextView orderEarnings;

    /**
     * Intent extra key for the order id. The value is read with getStringExtra, so a caller must
     * put a String; the list screen passes String.valueOf of the int id.
     */
    public static final String ExtraOrderId = "OrderDetailActivity_orderId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Binding has to follow setContentView, because the views are looked up in the content
        // that call just set; until then the fields are null.
        ButterKnife.bind(this);
        setStatusBarColorPrimary();
        setTitle("订单详情");
    }

    @Override
    protected void onCreateIdle() {
        super.onCreateIdle();
        // The request starts from the idle hook, after onCreate has bound the views that onSuccess
        // writes to.
        loadDetail();
    }

    private void loadDetail() {
        HttpX.postData("Order/AndroidDesigner/OrderManager/getInfo").params("orderId",
                getIntent().getStringExtra(ExtraOrderId)).execute(new HttpCallBack<BaseBeanT<OrderDetailBean>>(this) {
            @Override
            protected void onSuccess(BaseBeanT<OrderDetailBean> baseBeanT) {
                // commitDate is a string passed to formatDate, while price and designerInCome are
                // ints passed to formatPrice.
                OrderDetailBean bean = baseBeanT.getData();
                orderNo.setText(bean.getOrderNo());
                orderDate.setText(StringUtil.formatDate(bean.getCommitDate()));
                orderPhone.setText(bean.getPhone());
                orderPrice.setText(StringUtil.formatPrice(bean.getPrice()));
                // Reads the private field directly, which the outer class may do because the bean
                // is nested in it.
                orderEarnings.setText(StringUtil.formatPrice(bean.designerInCome));

            }
        });
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // A click on the header's right side only logs; it triggers no other action.
        log("onRightClick");
    }

    /**
     * Shape of the getInfo response data. It holds plain fields with getters and setters, and id
     * is not shown on this screen.
     */
    public static class OrderDetailBean {

        private int id;
        private String commitDate;

        private String phone;
        private int price;
        private int designerInCome;
        private String orderNo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCommitDate() {
            return commitDate;
        }

        public void setCommitDate(String commitDate) {
            this.commitDate = commitDate;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getDesignerInCome() {
            return designerInCome;
        }

        public void setDesignerInCome(int designerInCome) {
            this.designerInCome = designerInCome;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
