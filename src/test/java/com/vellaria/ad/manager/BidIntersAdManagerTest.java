package com.vellaria.ad.manager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.velritia.collage.ui.main.MainActivity;
import com.velritia.collagemaker.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BidIntersAdManagerTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void homeInterstitialLoadsAndShowsOnReturnFromAFeature() {
        System.setProperty("firebase.storage.dir", storage.getRoot().getAbsolutePath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertTrue(BidIntersAdManager.getInstance().canShow());

        home.get().findViewById(R.id.btn_edit).performClick();
        home.pause().stop().restart().start().resume();
        shadowOf(getMainLooper()).idle();

        assertFalse(BidIntersAdManager.getInstance().canShow());
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(l -> l.msg.equals("AD_INTERSTITIAL_SHOW_EVENT where=Main")));
    }
}
