/*
 * Binds the settings layout and exposes its LinearLayout root plus two EditTexts for host entry,
 * the back container, the save TextView and three title TextViews. bind checks all seven views in
 * a fixed order and throws a NullPointerException naming the first missing one, so a half-filled
 * binding is never returned. Both inflate overloads delegate to bind after inflating
 * activity_setting.
 */
package cn.ss.mubea_pad_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.ss.mubea_pad_ble.R;

public final class ActivitySettingBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final EditText etApiHost;

    public final EditText etWebHost;

    public final LinearLayout tvBack;

    public final TextView tvSave;

    public final TextView tvTitle;

    public final TextView tvTitleApiHost;

    public final TextView tvTitleWebHost;

    private ActivitySettingBinding(LinearLayout rootView, EditText etApiHost, EditText etWebHost,
            LinearLayout tvBack, TextView tvSave, TextView tvTitle, TextView tvTitleApiHost,
            TextView tvTitleWebHost) {
        this.rootView = rootView;
        this.etApiHost = etApiHost;
        this.etWebHost = etWebHost;
        this.tvBack = tvBack;
        this.tvSave = tvSave;
        this.tvTitle = tvTitle;
        this.tvTitleApiHost = tvTitleApiHost;
        this.tvTitleWebHost = tvTitleWebHost;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches on its own; when attachToParent is true the root is added by
        // hand, so parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId:
        {
            // Each lookup first sets id, so when a view is null and the block is left, id still
            // identifies that view for the error message.
            id = R.id.et_api_host;
            EditText etApiHost = rootView.findViewById(id);
            if (etApiHost == null) {
                break missingId;
            }

            id = R.id.et_web_host;
            EditText etWebHost = rootView.findViewById(id);
            if (etWebHost == null) {
                break missingId;
            }

            // tv_back is assigned to a LinearLayout, so the layout must declare it as a
            // LinearLayout or a subclass, or the assignment throws ClassCastException.
            id = R.id.tv_back;
            LinearLayout tvBack = rootView.findViewById(id);
            if (tvBack == null) {
                break missingId;
            }

            id = R.id.tv_save;
            TextView tvSave = rootView.findViewById(id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_title_api_host;
            TextView tvTitleApiHost = rootView.findViewById(id);
            if (tvTitleApiHost == null) {
                break missingId;
            }

            id = R.id.tv_title_web_host;
            TextView tvTitleWebHost = rootView.findViewById(id);
            if (tvTitleWebHost == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; the root cast needs the layout's root
            // to be a LinearLayout.
            return new ActivitySettingBinding((LinearLayout) rootView, etApiHost, etWebHost, tvBack,
                    tvSave, tvTitle, tvTitleApiHost, tvTitleWebHost);
        }
        // Turns the failed id into its full resource name, so, for example, a missing save view is
        // reported as ending in id/tv_save.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
