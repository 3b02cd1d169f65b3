package com.easemob.helpdesk.utils;

import android.app.Dialog;
import android.content.Context;

import com.android.tu.loadingdialog.LoadingDailog;

public class DialogUtils {

    /** A loading dialog with the message; the caller shows it. */
    public static Dialog getLoadingDialog(Context context, String message) {
        return new LoadingDailog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
    }
}
