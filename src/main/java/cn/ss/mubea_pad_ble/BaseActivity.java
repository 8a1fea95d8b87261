/*
 * Base for the app's screens that ties an MVP presenter and a view binding into one activity
 * lifecycle. onCreate builds the presenter, inflates the binding, sets its root as content,
 * prepares a loading popup and only then calls initViewAndData, so subclasses can already use
 * binding and mvpPresenter there. The loading popup serves BaseView's showLoading and hideLoading.
 * onDestroy dismisses the popup, drops the binding and detaches the presenter.
 */
package cn.ss.mubea_pad_ble;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import cn.ss.mubea_pad_ble.mvp.BasePresenter;
import cn.ss.mubea_pad_ble.mvp.BaseView;
import cn.ss.mubea_pad_ble.utils.LogCat;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public abstract class BaseActivity<P extends BasePresenter, V extends ViewBinding> extends AppCompatActivity implements BaseView {

    private long exitTime = 0;
    //视图绑定
    protected V binding;

    private LoadingPopupView loading;

    //创建Presenter
    protected abstract P createPresenter();

    //定义一个View初始类，XML资源布局文件
    protected abstract V getContentViewLayoutID();

    //定义一个实现初始化View和数据
    protected abstract void initViewAndData();

    //定初始化对象完成MVP
    protected P mvpPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so createPresenter cannot use the window or binding; it must
        // return non-null because onDestroy calls detachView on the result.
        mvpPresenter = createPresenter();

        // Android accepts requestFeature only before any content is added, which is why this comes
        // before setContentView below.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        binding = getContentViewLayoutID();
        setContentView(binding.getRoot());
        LogCat.e("进入*************" + getClass().getName() + "*************");

        // Built without dismissOnTouchOutside(false), so this first popup keeps XPopup's default
        // touch behaviour; the else branch in showLoading only runs once onDestroy has cleared the
        // field.
        loading = new XPopup.Builder(this).asLoading();

        //执行方法
        initViewAndData();
    }

    @Override
    public void showLoading(String msg) {
        if (loading != null) {
            loading.setTitle(msg);
        } else {
            loading = new XPopup.Builder(this).dismissOnTouchOutside(false).asLoading(msg);
        }
        loading.show();
    }

    @Override
    public void hideLoading() {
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
        // The cancel label is empty and there is no cancel listener; the trailing true is XPopup's
        // hide-cancel flag, so the confirm button is the only action.
        new XPopup.Builder(this)
                .asConfirm("提示", text,
                        "", confirmTxt,
                        listener, null, true)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogCat.e("onDestroy->" + getClass().getName());
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
        binding = null;
        mvpPresenter.detachView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
