// Stand-in for the popup library com.lxj.xpopup: a confirm dialog with one or two buttons.
package com.lxj.xpopup.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView {
    private final AlertDialog dialog;

    public ConfirmPopupView(Context context, boolean dismissOnTouchOutside, String title, String content,
                            String cancelText, String confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean isHideCancel) {
        // Built here as an Android AlertDialog, so Robolectric's ShadowAlertDialog can find it and
        // press its buttons; the library shows its own popup view instead.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(TextUtils.isEmpty(confirmText) ? "确定" : confirmText, (d, which) -> {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!isHideCancel) {
            builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, (d, which) -> {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            });
        }
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
