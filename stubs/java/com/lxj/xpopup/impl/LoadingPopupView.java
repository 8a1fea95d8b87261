// Stand-in for the popup library com.lxj.xpopup: a loading dialog with a changeable title.
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingPopupView {
    private final Dialog dialog;
    private final TextView titleView;

    public LoadingPopupView(Context context, boolean dismissOnTouchOutside) {
        // A plain Dialog whose title sits in a TextView with id android.R.id.message, where the
        // library shows its own popup view.
        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        titleView = new TextView(context);
        titleView.setId(android.R.id.message);
        layout.addView(titleView);
        dialog.setContentView(layout);
    }

    public LoadingPopupView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void smartDismiss() {
        dismiss();
    }
}
