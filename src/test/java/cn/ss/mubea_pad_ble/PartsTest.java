/*
 * Robolectric checks of smaller pieces: the float dialog layout, the login-terminal request's
 * description of the device, and BaseFragment's lifecycle. BookFragment is a minimal subclass that
 * records the binding it sees in initData and opens both kinds of dialog, so the test can watch
 * both close when the view is destroyed.
 */
package cn.ss.mubea_pad_ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ss.mubea_pad_ble.databinding.FloatDialogBinding;
import cn.ss.mubea_pad_ble.entity.LoginTerminal.LoginTerminalRequest;
import cn.ss.mubea_pad_ble.entity.WebParams;
import cn.ss.mubea_pad_ble.utils.Constant;
import cn.ss.mubea_pad_ble.view.SettingActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void floatDialogLayoutHasBothImages() {
        FloatDialogBinding binding = FloatDialogBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        assertNotNull(binding.ivBook.getDrawable());
        assertNotNull(binding.ivClose.getDrawable());
        // ivBook must be a direct child of the root view.
        assertEquals(binding.getRoot(), binding.ivBook.getParent());
    }

    @Test
    public void loginTerminalRequestDescribesThisTablet() {
        // The request reads its tenant id from Constant.webParams, so that is set before the
        // request is built.
        Constant.webParams = GsonUtils.fromJson("{\"tenantId\":\"tenant-7\"}", WebParams.class);
        LoginTerminalRequest request = new LoginTerminalRequest();
        // The resolution is width*height; for example, a 1280 by 800 screen gives "1280*800".
        assertEquals(ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight(), request.getScreenResolution());
        assertEquals("1.0.2", request.getAppVersion());
        assertEquals("tenant-7", request.getTenantId());
        assertNotNull(request.getDeviceId());
        // Only the " android" part of the model text is fixed; the rest is not checked.
        assertTrue(request.getHardwareModel().contains(" android"));
    }

    /**
     * Uses the float dialog binding only because it is a small layout that inflates without other
     * setup.
     */
    public static class BookFragment extends BaseFragment<FloatDialogBinding> {
        FloatDialogBinding seen;

        @Override
        protected FloatDialogBinding getLayoutView(LayoutInflater inflater, ViewGroup container) {
            return FloatDialogBinding.inflate(inflater, container, false);
        }

        @Override
        protected void initData() {
            // Captured here to prove the binding is already set when initData runs.
            seen = binding;
            showLoading("加载中");
            showDialog("已绑定");
        }
    }

    @Test
    public void baseFragmentBindsRunsInitDataAndClearsOnDestroyView() {
        SettingActivity host = Robolectric.setupActivity(SettingActivity.class);
        BookFragment fragment = new BookFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.seen);
        // showLoading opened the second-to-last shown dialog and showDialog the last, in the same
        // order as initData calls them.
        Dialog loading = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading.isShowing() && dialog.isShowing());
        // showDialog with only a message must leave the negative button hidden.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Removing the fragment must null the binding and dismiss both dialogs.
        assertNull(fragment.binding);
        assertFalse(loading.isShowing() || dialog.isShowing());
    }
}
