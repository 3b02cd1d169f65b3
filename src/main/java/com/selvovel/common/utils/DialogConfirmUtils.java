package com.selvovel.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class DialogConfirmUtils {

    /**
     * 确认对话框, onCancel 可为 null
     */
    public static void showDialog(Context context, String msg, String ok, String cancel,
                                  View.OnClickListener onOk, View.OnClickListener onCancel) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(ok, null)
                .setNegativeButton(cancel, null)
                .create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                dialog.dismiss();
                if (onOk != null)
                    onOk.onClick(v);
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                dialog.dismiss();
                if (onCancel != null)
                    onCancel.onClick(v);
            });
        });
        dialog.show();
    }
}
