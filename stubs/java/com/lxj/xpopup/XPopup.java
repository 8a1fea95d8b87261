// Stand-in for the popup library com.lxj.xpopup (not served by any registry here): only the
// members that this app calls, over Android's own dialogs.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Builder passes its context and touch-outside flag (true unless changed) to each popup; the
 * shorter forms pass null texts, no cancel listener and a visible cancel button.
 */
public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public LoadingPopupView asLoading() {
            return asLoading(null);
        }

        public LoadingPopupView asLoading(String title) {
            return new LoadingPopupView(context, dismissOnTouchOutside).setTitle(title);
        }

        public ConfirmPopupView asConfirm(String title, String content, OnConfirmListener confirmListener) {
            return asConfirm(title, content, null, null, confirmListener, null, false);
        }

        public ConfirmPopupView asConfirm(String title, String content, String cancelText, String confirmText,
                                          OnConfirmListener confirmListener, OnCancelListener cancelListener,
                                          boolean isHideCancel) {
            return new ConfirmPopupView(context, dismissOnTouchOutside, title, content, cancelText, confirmText,
                    confirmListener, cancelListener, isHideCancel);
        }
    }
}
