/*
 * Binds the main layout and exposes its ConstraintLayout root, the settings TextView and the
 * custom BrowserView. bind looks each view up in declaration order and stops at the first one
 * missing, throwing a NullPointerException that names it. Both inflate overloads end in bind.
 */
package cn.ss.mubea_pad_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.ss.mubea_pad_ble.R;
import cn.ss.mubea_pad_ble.view.custom.BrowserView;

public final class ActivityMainBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final TextView tvToSetting;

    public final BrowserView wvBrowser;

    private ActivityMainBinding(ConstraintLayout rootView, TextView tvToSetting, BrowserView wvBrowser) {
        this.rootView = rootView;
        this.tvToSetting = tvToSetting;
        this.wvBrowser = wvBrowser;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; a non-null parent is needed only when attachToParent is
        // true, for the manual addView.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId:
        {
            // id is reassigned before every lookup, so on a break it still holds the id that
            // failed, which the message below reports.
            id = R.id.tv_to_setting;
            TextView tvToSetting = rootView.findViewById(id);
            if (tvToSetting == null) {
                break missingId;
            }

            id = R.id.wv_browser;
            // The lookup is assigned to BrowserView, so a wv_browser view of another class fails
            // with ClassCastException rather than the missing-view exception.
            BrowserView wvBrowser = rootView.findViewById(id);
            if (wvBrowser == null) {
                break missingId;
            }

            // Reached only when both views were found; the root must really be a ConstraintLayout
            // or the cast throws.
            return new ActivityMainBinding((ConstraintLayout) rootView, tvToSetting, wvBrowser);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
