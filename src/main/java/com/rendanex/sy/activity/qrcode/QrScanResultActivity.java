/*
 * Shows the text of a scanned QR code, taken from the launching intent, in a selectable text view
 * under a fixed title. It also copies the same text to the clipboard as soon as the screen is
 * built.
 */
package com.rendanex.sy.activity.qrcode;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendanex.sy.R;
import com.selvovel.common.keep.base.BaseHeadActivity;
import com.selvovel.common.utils.ClipUtils;

public class QrScanResultActivity extends BaseHeadActivity {

    /**
     * Intent extra key under which the caller passes the scanned text.
     */
    public static final String ExtraScanResult = "QrScanResultActivity_ExtraScanResult";

    @BindView(R.id.scan_result)
    TextView scanResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscan_result);
        ButterKnife.bind(this);
        setStatusBarColorPrimary();
        setTitle("二维码扫描结果",0);
        initView();
    }

    private void initView() {
        scanResult.setTextIsSelectable(true);
        String result = getIntent().getStringExtra(ExtraScanResult);
        scanResult.setText(result);
        // Runs on every onCreate, so the clipboard is written again whenever the activity is
        // recreated.
        ClipUtils.clipCopy(this,result);
    }
}
