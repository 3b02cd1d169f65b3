/*
 * Keeps four CustomizeItemView rows and a total-price line. onPickClick opens the matching list
 * screen. The chosen ItemData arrives either in the launching intent or later through onNewIntent.
 * onSelect routes it to a row by its item tag and updates the total. For a style that needs an
 * addition, it starts StyleAdditionActivity, whose result replaces the style row's data.
 */
package com.rendanex.sy.activity.customize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.rendanex.sy.R;
import com.rendanex.sy.activity.base.BaseDetailHeadActivity;
import com.rendanex.sy.activity.shopmall.PackListActivity;
import com.rendanex.sy.activity.shopmall.SlingListActivity;
import com.rendanex.sy.view.CustomizeItemView;
import com.rendanex.sy.view.CustomizeItemView.ItemData;
import com.selvovel.common.keep.activity.LargePictureActivity;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.utils.StringUtil;

import java.util.ArrayList;

/**
 * 定制: one row per kind (raw material, style, sling, pack). A row's pick opens that kind's list
 * in pick mode; the detail screen's choice comes back here through onNewIntent.
 */
public class CustomizeActivity extends BaseHeadActivity implements CustomizeItemView.OnItemClick {
    /**
     * Extra key for the ItemData sent to StyleAdditionActivity and read back from its result.
     */
    public static final String ExtraItemData = "CustomizeActivity_ExtraItemData";
    /**
     * Lets onActivityResult tell the style-addition result apart from any other result.
     */
    private static final int RequestCodeStyleAddition = 1201;

    private CustomizeItemView rawView, styleView, slingView, packView;
    private TextView totalTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);
        setStatusBarColorPrimary();
        setTitle("我的定制", 0);
        rawView = findViewById(R.id.customize_raw);
        styleView = findViewById(R.id.customize_style);
        slingView = findViewById(R.id.customize_sling);
        packView = findViewById(R.id.customize_pack);
        totalTv = findViewById(R.id.customize_total);
        rawView.setViewDataEmpty("选择原料");
        styleView.setViewDataEmpty("选择样式");
        slingView.setViewDataEmpty("选择挂绳");
        packView.setViewDataEmpty("选择包装");
        rawView.setOnItemClickListener(this);
        styleView.setOnItemClickListener(this);
        slingView.setOnItemClickListener(this);
        packView.setOnItemClickListener(this);
        // The first intent may already carry a choice. Without one, onSelect returns and the rows
        // keep their empty prompts.
        onSelect(getIntent());
    }

    /**
     * A detail screen (or the sling/pack option sheet) restarts this screen with CLEAR_TOP and
     * SINGLE_TOP, its choice under ExtraSelectRawStyle.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onSelect(intent);
    }

    private void onSelect(Intent intent) {
        ItemData itemData = intent.getParcelableExtra(BaseDetailHeadActivity.ExtraSelectRawStyle);
        if (itemData == null)
            return;
        // A tag matching none of the four kinds returns null, and the choice is dropped.
        CustomizeItemView view = getItemView(itemData.getItemTag());
        if (view == null)
            return;
        view.setViewData(itemData);
        // The total is recomputed after every accepted choice.
        refreshTotal();
        // A style that takes an engraving image or text goes on to collect it.
        if (view == styleView && itemData.isItemTagStyleShow())
            goStyleAddition(itemData);
    }

    private CustomizeItemView getItemView(int itemTag) {
        switch (itemTag) {
            case BaseDetailHeadActivity.ItemDataTagRawMaterial:
                return rawView;
            case BaseDetailHeadActivity.ItemDataTagStyle:
                return styleView;
            case BaseDetailHeadActivity.ItemDataTagSling:
                return slingView;
            case BaseDetailHeadActivity.ItemDataTagPack:
                return packView;
        }
        return null;
    }

    private void refreshTotal() {
        // Adds the four row prices as ints, e.g. 120 + 80 + 0 + 0 gives 200 before formatting.
        int total = rawView.getPrice() + styleView.getPrice() + slingView.getPrice() + packView.getPrice();
        totalTv.setText("合计:" + StringUtil.formatPrice(total));
    }

    private void goStyleAddition(ItemData itemData) {
        Intent intent = new Intent(this, StyleAdditionActivity.class);
        intent.putExtra(ExtraItemData, itemData);
        startActivityForResult(intent, RequestCodeStyleAddition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled addition leaves the style row as onSelect set it.
        if (requestCode == RequestCodeStyleAddition && resultCode == Activity.RESULT_OK) {
            styleView.setViewData(data.getParcelableExtra(ExtraItemData));
        }
    }

    @Override
    public void onPickClick(CustomizeItemView customizeItemView, ItemData itemData) {
        Class<?> listClass;
        // The raw material and style lists get the other row's choice, so they list what matches it.
        ItemData matchData = null;
        if (customizeItemView == rawView) {
            listClass = RawMaterialListActivity.class;
            matchData = styleView.getItemData();
        } else if (customizeItemView == styleView) {
            listClass = StyleListActivity.class;
            matchData = rawView.getItemData();
        } else if (customizeItemView == slingView) {
            // Any row that is not raw, style or sling is treated as the pack row.
            listClass = SlingListActivity.class;
        } else {
            listClass = PackListActivity.class;
        }
        Intent intent = new Intent(this, listClass);
        intent.putExtra(BaseDetailHeadActivity.ExtraISPick, true);
        // The match data travels under the same ExtraSelectRawStyle key that carries a choice
        // back, e.g. picking raw material after a style sends that style along.
        if (matchData != null)
            intent.putExtra(BaseDetailHeadActivity.ExtraSelectRawStyle, matchData);
        // Not started for a result: the choice comes back through onNewIntent.
        startActivity(intent);
    }

    @Override
    public void onItemImgClick(CustomizeItemView customizeItemView, ItemData itemData) {
        // Without an image, a tap on the picture acts as a pick. With one, the single URL opens at
        // index 0 in the large-picture viewer.
        if (itemData == null || TextUtils.isEmpty(itemData.getImgUrl())) {
            onPickClick(customizeItemView, itemData);
            return;
        }
        ArrayList<String> imgUrls = new ArrayList<>();
        imgUrls.add(itemData.getImgUrl());
        Intent intent = new Intent(this, LargePictureActivity.class);
        intent.putExtra(LargePictureActivity.ExtraImgUrlsIndex, 0);
        intent.putStringArrayListExtra(LargePictureActivity.ExtraImgUrls, imgUrls);
        startActivity(intent);
    }

    @Override
    public void onAdditionClick(CustomizeItemView customizeItemView, ItemData itemData) {
        // Only an item flagged by isItemTagStyleShow reopens the addition screen; otherwise the
        // tap does nothing.
        if (itemData != null && itemData.isItemTagStyleShow())
            goStyleAddition(itemData);
    }
}
