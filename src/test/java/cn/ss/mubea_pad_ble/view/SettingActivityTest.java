/*
 * Robolectric check of the settings screen. It shows the app version in the title and fills the
 * fields with the current hosts. Save trims the entries, writes them to SharedPreferences and to
 * Constant, shows a toast and finishes. Back finishes without changing anything.
 */
package cn.ss.mubea_pad_ble.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import cn.ss.mubea_pad_ble.R;
import cn.ss.mubea_pad_ble.utils.Constant;

import com.blankj.utilcode.util.SPStaticUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void showsTheHostsAndSavesThemTrimmed() {
        // Set first because the fields are filled from Constant when the activity is created.
        Constant.ApiHost = "http://localhost:8081/";
        Constant.WebHost = "http://localhost:8081/page";
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        EditText api = activity.findViewById(R.id.et_api_host);
        EditText web = activity.findViewById(R.id.et_web_host);
        assertEquals("设置-软件编码：1.0.2", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://localhost:8081/", api.getText().toString());
        assertEquals("http://localhost:8081/page", web.getText().toString());

        // Spaces at both ends must be stripped before saving.
        api.setText("  http://localhost:9000/ ");
        web.setText(" http://localhost:9001/ ");
        activity.findViewById(R.id.tv_save).performClick();
        // Drains the main looper before the results are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("http://localhost:9000/", SPStaticUtils.getString("ApiHost"));
        assertEquals("http://localhost:9001/", SPStaticUtils.getString("WebHost"));
        assertEquals("http://localhost:9000/", Constant.ApiHost);
        assertEquals("http://localhost:9001/", Constant.WebHost);
        // The text is read from the toast view's message TextView.
        assertEquals("保存成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        assertTrue(activity.isFinishing());

        SettingActivity again = Robolectric.setupActivity(SettingActivity.class);
        // Back must finish the screen without saving.
        again.findViewById(R.id.tv_back).performClick();
        assertTrue(again.isFinishing());
        // The host saved earlier must be unchanged.
        assertEquals("http://localhost:9000/", Constant.ApiHost);
    }
}
