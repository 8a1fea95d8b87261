/*
 * Base for fragments that inflate a view binding in onCreateView and then call initData once the
 * view exists. It keeps the host activity from onAttach and uses it as the context for the XPopup
 * loading and confirm popups. onDestroyView tears down both popups and the binding so none of them
 * outlives the fragment's view.
 */
package cn.ss.mubea_pad_ble;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.FragmentUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public abstract class BaseFragment<V extends ViewBinding> extends Fragment implements FragmentUtils.OnBackClickListener {

    protected Activity mActivity;
    //绑定供子类使用
    protected V binding;

    private LoadingPopupView loading;

    private ConfirmPopupView dialog;

    protected abstract V getLayoutView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // requireActivity throws when no host activity is present; at onAttach one is, so
        // mActivity is set before any popup is built.
        mActivity = requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = getLayoutView(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding stays null until the next onCreateView, so subclass code must not touch it after
        // the view is destroyed.
        binding = null;
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean onBackClick() {
        // Returning false tells FragmentUtils the back press was not consumed, so default back
        // handling goes ahead.
        return false;
    }

    protected void showLoading(String msg) {
        if (loading != null) {
            loading.setTitle(msg);
        } else {
            // The popup is made on first use and reused afterwards with only its title changed.
            loading = new XPopup.Builder(mActivity).dismissOnTouchOutside(false).asLoading(msg);
        }
        loading.show();
    }

    protected void hideLoading() {
        if (loading != null) {
            loading.smartDismiss();
        }
    }

    protected void showDialog(String text) {
        showDialog(text, null);
    }

    protected void showDialog(String text, OnConfirmListener listener) {
        showDialog(text, listener, "确定");
    }

    protected void showDialog(String text, OnConfirmListener listener, String confirmTxt) {
        // Only the newest dialog is held in the field, and that is the one onDestroyView
        // dismisses; the empty cancel label and trailing true leave confirm as the sole button.
        dialog = new XPopup.Builder(mActivity)
                .asConfirm("提示", text,
                        "", confirmTxt,
                        listener, null, true);
        dialog.show();
    }

    protected abstract void initData();
}
