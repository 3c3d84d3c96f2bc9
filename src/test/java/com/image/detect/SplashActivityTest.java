/*
 * Robolectric tests of the splash activity's privacy-consent step. Each launches SplashActivity
 * through the package's launcher intent, clicks the agree or refuse view, and checks the consent
 * flag stored in ConfigManager and which activity is started next. The start and nextActivity
 * helpers are shared by the tests. The last test checks ConfigManager.compareVersion on its own.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;


import com.image.detect.config.ConfigManager;
import com.image.detect.model.OperatorInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


public class SplashActivityTest extends AppTest {
    /**
     * Builds the activity from the launcher intent rather than from a bare class intent, so a
     * manifest without a launcher entry for this package fails at the assertion.
     */
    private SplashActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private Intent nextActivity() {
        // 开屏广告倒计时结束后进入相机首页
        Application app = RuntimeEnvironment.getApplication();
        // The one-element array holds the polled intent because the lambda can only capture
        // effectively final locals. getNextStartedActivity removes what it returns, so the value
        // must be kept from the very call that saw it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void agreeStoresConsentLoadsServerDataAndReachesCamera() {
        SplashActivity activity = start();
        activity.findViewById(R.id.view_conceal_sure).performClick();

        // Checked right after the click without waiting, while the server settings and the next
        // activity are awaited afterwards.
        assertFalse(ConfigManager.getShowConceal());
        waitFor(() -> OperatorInfo.getInstance().getDetectSetting() != null && ConfigManager.getDetectSettingWebVersion() > 0);
        Intent next = nextActivity();
        assertNotNull(next);
        assertEquals(DetectCameraActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refuseAsksAndSureExits() {
        SplashActivity activity = start();
        activity.findViewById(R.id.view_conceal_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.dialog_sure).performClick();

        assertTrue(activity.isFinishing());
        assertTrue(ConfigManager.getShowConceal());
    }

    @Test
    public void secondStartSkipsPrivacyPage() {
        ConfigManager.setShowConceal(false);
        SplashActivity activity = start();

        // With consent already stored, the privacy views are not in the layout, so findViewById
        // returns null.
        assertNull(activity.findViewById(R.id.view_conceal_sure));
        assertNotNull(nextActivity());
    }

    @Test
    public void compareVersionOrdersNumerically() {
        // Parts compare as numbers, not text: 1.10.0 is above 1.9 because 10 > 9, and 2.0 equals
        // 2.0.0, so a missing trailing part matches a zero.
        assertEquals(1, ConfigManager.compareVersion("1.10.0", "1.9"));
        assertEquals(0, ConfigManager.compareVersion("2.0", "2.0.0"));
        assertEquals(-1, ConfigManager.compareVersion("3beta", "3.1"));
    }
}
