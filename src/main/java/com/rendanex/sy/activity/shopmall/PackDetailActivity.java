/*
 * Shows the detail page for one gift pack and hands it to the shared selection screen. The loaded
 * bean supplies banner photos, with one photoList string taken from each parameter entry. It also
 * supplies the name, number, stock, minimum price and two info rows; the remaining info rows are
 * hidden. When select is tapped, the pack must have stock and at least one parameter entry. If it
 * does, the screen opens SlingPackDetailSelectActivity with the whole bean and tag 4.
 */
package com.rendanex.sy.activity.shopmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendanex.sy.activity.base.BaseDetailHeadActivity;
import com.rendanex.sy.beans.PackDetailInfoBean;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.utils.ArraysUtils;
import com.selvovel.common.utils.StringUtil;

import java.util.ArrayList;

/**
 * 包装
 */
public class PackDetailActivity extends BaseDetailHeadActivity<PackDetailInfoBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorPrimary();
        setTitle("包装详情",0);
    }

    @Override
    protected Object[] getUrlMethod() {
        return new Object[]{"Goods/AndroidDesigner/PackManager/getInfo", new BaseDetailCallBack<BaseBeanT<PackDetailInfoBean>>(this) {
            @Override
            protected void onSuccess(BaseBeanT<PackDetailInfoBean> bean) {
                onLoadDetailSuccess(bean.getData());
            }
        }};
    }

    @Override
    protected void onDoSelectClicked() {
        // Selection needs a sum of at least 1 and a non-empty parameter list. A sum of 0, a null
        // list or an empty list shows 库存不足 and returns before any navigation.
        if (baseDetailBean.getSum() < 1
                || baseDetailBean.getPackParamPojoList() == null
                || baseDetailBean.getPackParamPojoList().size() == 0) {
            toast("库存不足");
            return;
        }
        // The select screen gets this screen's extras, the loaded bean and tag 4. The sling detail
        // sends tag 3 to the same screen.
        Intent intent = new Intent(this, SlingPackDetailSelectActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("SlingPackDetailSelectActivity_ExtraDetailData", baseDetailBean);
        intent.putExtra("SlingPackDetailSelectActivity_ExtraDetailTag", 4);
        startActivity(intent);
        contextAnimalNone();
    }

    @Override
    public void onLoadDetailSuccess(PackDetailInfoBean bean) {
        super.onLoadDetailSuccess(bean);
        // Each parameter entry adds its photoList string. A null list leaves photos empty, and
        // getListS turns the collected strings into the banner list.
        ArrayList<String> photos = new ArrayList<>();
        if (bean.getPackParamPojoList() != null) {
            for (PackDetailInfoBean.PackParamPojoListBean photo : bean.getPackParamPojoList()) {
                photos.add(photo.getPhotoList());
            }
        }
        setBarImgUrls(ArraysUtils.getListS(photos),true);
        baseDetailNameTv.setText(bean.getPackName());
        setBaseNo(bean.getPackNo());
        setSkuNum(bean.getSkuNum());
        // The header price is the bean's minPrice rather than a single price.
        baseDetailPriceTv.setText(StringUtil.formatPrice(bean.getMinPrice()));
        baseDetailInfo1.setText("材质:", bean.getMaterial());
        baseDetailInfo2.setText("属性:", bean.getProperty());
        baseDetailInfo3.setVisibility(View.GONE);
        baseDetailInfo4.setVisibility(View.GONE);
        baseDetailInfo5.setVisibility(View.GONE);
        baseDetailInfo6.setVisibility(View.GONE);
        baseDetailInfo7.setVisibility(View.GONE);
    }
}
