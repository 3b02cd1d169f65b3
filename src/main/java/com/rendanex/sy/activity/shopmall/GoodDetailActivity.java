/*
 * Shows the detail page for one finished product. getUrlMethod pairs the product detail endpoint
 * with a callback that unwraps the response data into onLoadDetailSuccess. That method feeds the
 * banner from the product's photo string after dropping the first entry. It also sets the name,
 * product number, stock and price, and fills five labelled info rows while hiding the last two.
 */
package com.rendanex.sy.activity.shopmall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rendanex.sy.activity.base.BaseDetailHeadActivity;
import com.rendanex.sy.beans.GoodDetailInfoBean;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.utils.ArraysUtils;
import com.selvovel.common.utils.StringUtil;

import java.util.ArrayList;

/**
 * 成品
 */
public class GoodDetailActivity extends BaseDetailHeadActivity<GoodDetailInfoBean> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("成品详情",0);
        setStatusBarColorPrimary();
    }

    @Override
    protected Object[] getUrlMethod() {
        // The callback strips the BaseBeanT envelope, so onLoadDetailSuccess receives only the
        // product bean.
        return new Object[]{"Goods/AndroidDesigner/FinishProductManager/getProductDetail", new BaseDetailCallBack<BaseBeanT<GoodDetailInfoBean>>(this) {
            @Override
            protected void onSuccess(BaseBeanT<GoodDetailInfoBean> bean) {
                onLoadDetailSuccess(bean.getData());
            }
        }};
    }

    @Override
    public void onLoadDetailSuccess(GoodDetailInfoBean bean) {
        super.onLoadDetailSuccess(bean);
        // The photo string is split on semicolons, and the first entry of the resulting list is
        // removed before the rest goes to the banner. For example, "a.jpg;b.jpg;c.jpg" leaves
        // b.jpg and c.jpg.
        ArrayList<String> photos = ArraysUtils.getListA(bean.getPhotoUrl().split(";"));
        photos.remove(0);
        setBarImgUrls(photos,true);
        baseDetailNameTv.setText(bean.getName());
        setBaseNo(bean.getFinishProductNo());
        setSkuNum(bean.getSkuNum());
        baseDetailPriceTv.setText(StringUtil.formatPrice(bean.getPrice()));
        // An empty or null material is shown as 无. The other rows pass their values through
        // without this check.
        baseDetailInfo1.setText("材质:", TextUtils.isEmpty(bean.getMaterial()) ? "无" : bean.getMaterial());
        baseDetailInfo2.setText("款式:", bean.getStyleName());
        baseDetailInfo3.setText("尺寸:", bean.getShapeMs());
        baseDetailInfo4.setText("品种:", bean.getShapeName());
        baseDetailInfo5.setText("卖家推荐:", bean.getDescribes());
        baseDetailInfo6.setVisibility(View.GONE);
        baseDetailInfo7.setVisibility(View.GONE);
    }
}
