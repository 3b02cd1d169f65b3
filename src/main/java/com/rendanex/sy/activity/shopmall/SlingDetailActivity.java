/*
 * Shows the detail page for one sling and hands it to the shared selection screen. The loaded bean
 * supplies banner photos, with one photoList string taken from each parameter entry. It also
 * supplies the name, number, stock, minimum price and two info rows, purpose and material; the
 * other info rows are hidden. When select is tapped, the sling must have stock and at least one
 * parameter entry. If it does, the screen opens SlingPackDetailSelectActivity with the whole bean
 * and tag 3.
 */
package com.rendanex.sy.activity.shopmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendanex.sy.activity.base.BaseDetailHeadActivity;
import com.rendanex.sy.beans.SlingDetailInfoBean;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.utils.ArraysUtils;
import com.selvovel.common.utils.StringUtil;

import java.util.ArrayList;

/**
 * 挂绳
 */
public class SlingDetailActivity extends BaseDetailHeadActivity<SlingDetailInfoBean> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorPrimary();
        setTitle("挂绳详情", 0);
    }

    @Override
    protected Object[] getUrlMethod() {
        // The callback unwraps BaseBeanT and passes only the sling bean on to onLoadDetailSuccess.
        return new Object[]{"Goods/AndroidDesigner/SlingManager/getInfo", new BaseDetailCallBack<BaseBeanT<SlingDetailInfoBean>>(this) {
            @Override
            protected void onSuccess(BaseBeanT<SlingDetailInfoBean> bean) {
                onLoadDetailSuccess(bean.getData());
            }
        }};
    }

    @Override
    protected void onDoSelectClicked() {
        // A sum below 1, a null parameter list or an empty one shows 库存不足 and stops. At least one
        // entry is needed before the select screen opens.
        if (baseDetailBean.getSum() < 1
                || baseDetailBean.getSlingParamPojoList() == null
                || baseDetailBean.getSlingParamPojoList().size() == 0) {
            toast("库存不足");
            return;
        }
        // The select screen receives this screen's extras, the loaded bean and tag 3. The pack
        // detail sends tag 4 to the same screen.
        Intent intent = new Intent(this, SlingPackDetailSelectActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("SlingPackDetailSelectActivity_ExtraDetailData", baseDetailBean);
        intent.putExtra("SlingPackDetailSelectActivity_ExtraDetailTag", 3);
        startActivity(intent);
        contextAnimalNone();
    }


    @Override
    public void onLoadDetailSuccess(SlingDetailInfoBean bean) {
        super.onLoadDetailSuccess(bean);
        // Each parameter entry contributes one photoList string. With a null list the banner gets
        // an empty list from getListS.
        ArrayList<String> photos = new ArrayList<>();
        if (bean.getSlingParamPojoList() != null) {
            for (SlingDetailInfoBean.SlingParamPojoListBean photo : bean.getSlingParamPojoList()) {
                photos.add(photo.getPhotoList());
            }
        }
        setBarImgUrls(ArraysUtils.getListS(photos), true);
        baseDetailNameTv.setText(bean.getSlingName());
        setBaseNo(bean.getSlingNo());
        setSkuNum(bean.getSkuNum());
        baseDetailPriceTv.setText(StringUtil.formatPrice(bean.getMinPrice()));
        // The first info row is hidden here, so purpose and material are shown in rows 2 and 3.
        baseDetailInfo1.setVisibility(View.GONE);
        baseDetailInfo2.setText("用途:", bean.getPurpose());
        baseDetailInfo3.setText("材质:", bean.getMaterial());
        baseDetailInfo4.setVisibility(View.GONE);
        baseDetailInfo5.setVisibility(View.GONE);
        baseDetailInfo6.setVisibility(View.GONE);
        baseDetailInfo7.setVisibility(View.GONE);
    }

}
