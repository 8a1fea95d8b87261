// Stand-in for the popup library com.lxj.xpopup.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
