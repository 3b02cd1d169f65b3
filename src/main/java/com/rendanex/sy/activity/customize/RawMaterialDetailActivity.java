/*
 * Detail screen for one raw-material item, built on BaseDetailHeadActivity. getUrlMethod supplies
 * the request path and a callback that hands the reply's data to onLoadDetailSuccess, which fills
 * the base class's shared image bar, name, number, stock, price and info rows.
 */
package com.rendanex.sy.activity.customize;

import android.os.Bundle;
import android.view.View;

import com.rendanex.sy.activity.base.BaseDetailHeadActivity;
import com.rendanex.sy.beans.RawMaterialDetailInfoBean;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.utils.ArraysUtils;
import com.selvovel.common.utils.StringUtil;

/**
 * 原料
 */
public class RawMaterialDetailActivity extends BaseDetailHeadActivity<RawMaterialDetailInfoBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("原料详情", 0);
        setStatusBarColorPrimary();
    }

    @Override
    protected Object[] getUrlMethod() {
        // Index 0 is the request path and index 1 the callback that unwraps BaseBeanT.
        return new Object[]{"Goods/AndroidDesigner/StoneManager/getInfo", new BaseDetailCallBack<BaseBeanT<RawMaterialDetailInfoBean>>(this) {
            @Override
            protected void onSuccess(BaseBeanT<RawMaterialDetailInfoBean> bean) {
                onLoadDetailSuccess(bean.getData());
            }
        }};
    }

    @Override
    protected void onLoadDetailSuccess(RawMaterialDetailInfoBean bean) {
        // Called first, so the base class handles the bean before these views are filled.
        super.onLoadDetailSuccess(bean);
        setBarImgUrls(ArraysUtils.getListS(bean.getPhotoList()), true);
        baseDetailNameTv.setText(bean.getName());
        setBaseNo(bean.getStoneNo());
        setSkuNum(bean.getSkuNum());
        baseDetailPriceTv.setText(StringUtil.formatPrice(bean.getPrice()));
        baseDetailInfo1.setText("品类:", bean.getClassifyName());
        baseDetailInfo2.setText("颜色:", bean.getColor());
        baseDetailInfo3.setText("尺寸:", bean.getSize());
        baseDetailInfo4.setText("重量:", bean.getWeight());
        baseDetailInfo5.setText("详情:", bean.getDescInfo());
        // Only five info rows are used here, so the sixth and seventh are hidden.
        baseDetailInfo6.setVisibility(View.GONE);
        baseDetailInfo7.setVisibility(View.GONE);
    }
}
