/*
 * Settings screen for the API and web host addresses. initViewAndData puts the version into the
 * title, wires the back and save buttons, and fills the fields from Constant. save trims both
 * entries and writes them to SharedPreferences under the keys LunchActivity reads at start. It
 * then updates Constant for the running process and closes the screen.
 */
package cn.ss.mubea_pad_ble.view;

import android.view.View;

import cn.ss.mubea_pad_ble.BaseActivity;
import cn.ss.mubea_pad_ble.R;
import cn.ss.mubea_pad_ble.databinding.ActivitySettingBinding;
import cn.ss.mubea_pad_ble.mvp.presenter.SettingPresenter;
import cn.ss.mubea_pad_ble.mvp.view.SettingView;
import cn.ss.mubea_pad_ble.utils.Constant;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

public class SettingActivity extends BaseActivity<SettingPresenter, ActivitySettingBinding> implements SettingView, View.OnClickListener {
    private LoadingPopupView updatePop;

    private boolean isShow = false;

    @Override
    protected void initViewAndData() {
        String title = "设置-软件编码：" + AppUtils.getAppVersionName();
        binding.tvTitle.setText(title);
        binding.tvBack.setOnClickListener(this);
        binding.tvSave.setOnClickListener(this);
        initView();
    }

    private void initView() {
        // The fields show the values in effect now, which are either saved ones or Constant's
        // defaults.
        binding.etApiHost.setText(Constant.ApiHost);
        binding.etWebHost.setText(Constant.WebHost);

        updatePop = new XPopup.Builder(SettingActivity.this)
                .dismissOnTouchOutside(false) // 点击外部不关闭
                .asLoading()
                .setTitle("");
    }

    private void save() {
        String apiHost = binding.etApiHost.getText().toString().trim();
        String webHost = binding.etWebHost.getText().toString().trim();
        // Blank entries are stored and applied as well. Constant gets an empty host now, but on
        // the next launch LunchActivity skips blank saved values and keeps Constant's defaults.
        SPStaticUtils.put("ApiHost", apiHost);
        SPStaticUtils.put("WebHost", webHost);
        Constant.ApiHost = apiHost;
        Constant.WebHost = webHost;
        ToastUtils.showLong("保存成功");
        finish();
    }

    @Override
    public void onClick(View v) {
        // The two ids are checked separately; a view matches at most one of them.
        if (v.getId() == R.id.tv_back) {
            finish();
        }

        if (v.getId() == R.id.tv_save) {
            save();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The popup built in initView is dismissed and dropped when the screen is destroyed.
        if (updatePop != null) {
            updatePop.dismiss();
            updatePop = null;
        }
    }

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected ActivitySettingBinding getContentViewLayoutID() {
        return ActivitySettingBinding.inflate(getLayoutInflater());
    }
}
