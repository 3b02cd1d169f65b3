// Stand-in for lib_zxing's CaptureActivity (the camera scanner): shows the app's camera layout; a scan's result comes from outside.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rendanex.sy.R;

/**
 * The camera preview would fill fl_zxing_container. Back finishes with RESULT_CANCELED; a scan
 * comes back as RESULT_OK with extras result_type (1 decoded, 2 failed) and result_string, which
 * here only the launcher or a test delivers.
 */
public class CaptureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
    }
}
