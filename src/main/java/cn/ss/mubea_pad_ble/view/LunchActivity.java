package cn.ss.mubea_pad_ble.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import cn.ss.mubea_pad_ble.R;
import cn.ss.mubea_pad_ble.databinding.ActivityLunchBinding;
import cn.ss.mubea_pad_ble.utils.Constant;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class LunchActivity extends AppCompatActivity {
    ActivityLunchBinding binding;
    private LoadingPopupView loadingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLunchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The year comes from the current date with pattern yyyy and is passed with the version
        // name as format arguments of string_copyright.
        binding.tvCopyright.setText(StringUtils.getString(R.string.string_copyright, TimeUtils.date2String(TimeUtils.getNowDate(), "yyyy"), AppUtils.getAppVersionName()));
        loadingPopupView = new XPopup.Builder(this).asLoading();
        // initSP runs before checkNetwork, so Constant already holds the saved hosts by the time
        // MainActivity is started.
        initSP();
        checkNetwork();
    }

    private void checkNetwork() {
        if (NetworkUtils.isConnected()) {
            init();
        } else {
            // In asConfirm the third label belongs to the cancel button and the fourth to the
            // confirm button, so "设置" opens settings through OnCancelListener and "重试" repeats the
            // check; the final false keeps both buttons visible.
            new XPopup.Builder(this).asConfirm("", "网络未连接", "设置", "重试", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    checkNetwork();
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    startActivity(new Intent(LunchActivity.this, SettingActivity.class));
                }
            }, false).show();
        }
    }

    private void init() {
        // The one-second delay keeps the splash visible. finish removes this screen, so Back from
        // MainActivity does not return here.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, 1000);
    }

    private void initSP() {
        String apiHost = SPStaticUtils.getString("ApiHost");
        String webHost = SPStaticUtils.getString("WebHost");
        boolean isEnableUpdate = SPStaticUtils.getBoolean("EnableUpdate");

        // A saved value replaces a Constant default only when it is non-blank; a missing key reads
        // as empty and leaves the default.
        if (!StringUtils.isTrimEmpty(apiHost)) {
            Constant.ApiHost = apiHost;
        }

        if (!StringUtils.isTrimEmpty(webHost)) {
            Constant.WebHost = webHost;
        }

        // EnableUpdate can only switch updates on here; a stored false leaves
        // Constant.isEnableUpdate as it was.
        if (isEnableUpdate) {
            Constant.isEnableUpdate = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
            loadingPopupView = null;
        }
    }
}
