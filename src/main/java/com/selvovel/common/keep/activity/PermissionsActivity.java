/*
 * Asks for runtime permissions in an activity of its own and reports the outcome as its result
 * code. A caller can check lacksPermissions first, then launch it with startActivityForResult and
 * read PERMISSIONS_GRANTED or PERMISSIONS_DENIED in onActivityResult under its own request code.
 * The internal RequestCode only pairs the system request with onRequestPermissionsResult.
 */
package com.selvovel.common.keep.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限申请页, 结果码 1 已授权, 0 未授权
 */
public class PermissionsActivity extends AppCompatActivity {
    private static final String ExtraPermissions = "PermissionsActivity_ExtraPermissions";
    public static final int PERMISSIONS_GRANTED = 1;
    public static final int PERMISSIONS_DENIED = 0;
    private static final int RequestCode = 0;

    /**
     * Returns true at the first permission that is not granted. An empty array returns false.
     */
    public static boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return true;
        }
        return false;
    }

    public static void startActivityForResult(Activity activity, int requestCode, String[] permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(ExtraPermissions, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when state is being restored, so a recreated activity does not ask for the same
        // permissions a second time.
        if (savedInstanceState == null)
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(ExtraPermissions), RequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system gives when the request is interrupted, counts as
        // denied. Otherwise a single denied entry decides: [granted, denied] gives
        // PERMISSIONS_DENIED.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                granted = false;
        }
        setResult(granted ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
        finish();
        // Turns off the close transition, so returning to the caller shows no animation.
        overridePendingTransition(0, 0);
    }
}
