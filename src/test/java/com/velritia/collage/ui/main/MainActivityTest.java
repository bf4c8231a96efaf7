/*
 * Launches the home screen under Robolectric and checks launch counting, layout scaling, promotion
 * rotation and its dialog, feature buttons and their permission flows, sharing, interstitial and
 * native ads, and back handling. setUp clears a cached static instance by reflection and points
 * the storage property at a temporary folder, where writePromo places the promotion config. It
 * also swaps RxJava schedulers: computation work goes to a TestScheduler that moves only when a
 * test advances it, while io and main-thread work run inline on trampoline. tearDown restores the
 * default schedulers. Results are read back from started intents, dialogs, toasts and log lines.
 */
package com.velritia.collage.ui.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vellaria.ad.manager.NativeAdManagerMulti;
import com.velritia.collage.helpr.AdConfig;
import com.velritia.collage.helpr.PromoteImageManager;
import com.velritia.collage.pip.activity.PIPCameraActivity;
import com.velritia.collage.ui.camera.RealTimeCameraActivity;
import com.velritia.collage.ui.photoselector.NewPhotoSelectorActivity;
import com.velritia.collage.ui.photoselector.NewSinglePhotoSelectorActivity;
import com.velritia.collage.ui.poster.activity.PosterMaterialActivity;
import com.velritia.collagemaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import usage.UsageStats;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This storage permission is requested, granted and denied throughout the tests.
     */
    private static final String STORAGE = Manifest.permission.READ_MEDIA_IMAGES;

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private Application app;
    /**
     * A virtual clock: timed Rx work on the computation scheduler fires only when advanceTimeBy is
     * called.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("firebase.storage.dir", storage.getRoot().getAbsolutePath());
        // Nulls the private static field, so a manager cached by an earlier test cannot carry that
        // test's promotion into this one.
        Field instance = PromoteImageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Trampoline runs each task on the calling thread, so io loads and main-thread callbacks
        // finish inside the same call as the launch.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Restoring the handlers keeps the TestScheduler and trampoline from leaking into other
        // test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private void writePromo(String... images) throws Exception {
        // The images are joined inside one JSON array; for example, two entries give ["a","b"].
        String json = "{\"title\":\"Try Neon\",\"url\":\"https://example.com/neon\",\"images\":[\""
                + String.join("\",\"", images) + "\"]}";
        Files.write(new File(storage.getRoot(), "promote_config").toPath(), json.getBytes("UTF-8"));
    }

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs work that launch posted, such as loading the promotion, before the test
        // inspects the screen.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        // Returns the next started intent, or null if there is none. Each call consumes one intent
        // from the queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean logged(String tag, String msg) {
        // Only a message equal to msg counts, not one that merely contains it.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void launchCountsAndScalesTheHomeLayout() {
        MainActivity activity = launch();

        // The count is 1 because the app state is fresh for each test.
        assertEquals(1, UsageStats.Launches.getCount(activity));
        assertTrue(new File(activity.getFilesDir(), "poster").isDirectory());
        float density = activity.getResources().getDisplayMetrics().density;
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // The layout is scaled from a 360 by 640 dp base, taking the smaller of the width ratio
        // and 1.15 times the height ratio. For example, at density 1 on a 320 by 480 screen, the
        // ratios are 0.889 and 0.8625, so the factor is 0.8625 and ly_function's width is
        // (int)(340 × 0.8625) = 293.
        float factor = Math.min(w / (360 * density), h / (640 * density) * 1.15f);
        assertEquals((int) ((int) (340 * density + 0.5f) * factor), activity.findViewById(R.id.ly_function).getLayoutParams().width);
        // The banner spans the screen width minus 20 dp, converted to pixels and rounded.
        assertEquals(w - (int) (20 * density + 0.5f), activity.findViewById(R.id.banner_view_container).getLayoutParams().width);
    }

    @Test
    public void promoImagesRotateEvery1500msUntilStopped() throws Exception {
        writePromo("file:///android_asset/analog1.dat", "file:///android_asset/analog1.dat");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();

        assertEquals("Try Neon", ((TextView) controller.get().findViewById(R.id.tv_promote_ad)).getText().toString());
        // 3000 ms covers two 1500 ms periods, after which "timer 1" is expected in the log.
        clock.advanceTimeBy(3000, TimeUnit.MILLISECONDS);
        assertTrue(logged("Collage", "timer 1"));

        controller.pause().stop();
        // One more period after pause and stop logs no "timer 2", so the rotation ends when the
        // screen is stopped.
        clock.advanceTimeBy(1500, TimeUnit.MILLISECONDS);
        assertFalse(logged("Collage", "timer 2"));
    }

    @Test
    public void hiddenPromotionDoesNotRotate() throws Exception {
        // Hiding the promotion before launch means not even "timer 0" is logged.
        UsageStats.hidePromote(app);
        writePromo("file:///android_asset/analog1.dat", "file:///android_asset/analog1.dat");
        launch();
        clock.advanceTimeBy(3000, TimeUnit.MILLISECONDS);
        assertFalse(logged("Collage", "timer 0"));
    }

    @Test
    public void promoDialogShowsFromTheSecondLaunch() throws Exception {
        writePromo("file:///android_asset/analog1.dat");
        // Each launch() builds a new activity, and the launch count kept by the app grows. The
        // dialog tagged "photoeditor" is absent on the first launch and present on the second.
        assertNull(launch().getSupportFragmentManager().findFragmentByTag("photoeditor"));
        assertTrue(launch().getSupportFragmentManager().findFragmentByTag("photoeditor") != null);
    }

    @Test
    public void featureButtonsOpenTheirScreensWhenPermitted() {
        // Both permissions are granted up front, so every button starts its screen directly
        // instead of asking.
        shadowOf(app).grantPermissions(STORAGE, Manifest.permission.CAMERA);
        MainActivity activity = launch();

        assertEquals(NewPhotoSelectorActivity.class.getName(), click(activity, R.id.btn_collage).getComponent().getClassName());
        Intent free = click(activity, R.id.btn_collage_free);
        // Free collage opens the same selector as collage, with the free-collage extra set.
        assertTrue(free.getBooleanExtra(NewPhotoSelectorActivity.EXTRA_FREE_COLLAGE, false));
        assertEquals(NewSinglePhotoSelectorActivity.class.getName(), click(activity, R.id.btn_edit).getComponent().getClassName());
        assertEquals(RealTimeCameraActivity.class.getName(), click(activity, R.id.btn_camera).getComponent().getClassName());
        assertEquals(PIPCameraActivity.class.getName(), click(activity, R.id.btn_pip).getComponent().getClassName());
        assertEquals(PosterMaterialActivity.class.getName(), click(activity, R.id.btn_mag).getComponent().getClassName());
        assertEquals(MainLibraryActivity.class.getName(), click(activity, R.id.btn_library).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), click(activity, R.id.btn_setting).getComponent().getClassName());
        activity.findViewById(R.id.neon_container).performClick();
        // The neon entry starts its screen for a result, with request code 100101.
        assertEquals(100101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void clicksAreLoggedThroughAnalytics() {
        click(launch(), R.id.btn_setting);
        assertTrue(logged("Analytics", "Home_Event_Click click=Setting"));
        assertTrue(logged("Collage", "onResume"));
    }

    @Test
    public void grantFromThePermissionDialogOpensTheFeature() {
        MainActivity activity = launch();
        // Without the permission, the button only requests it, which Robolectric records as a
        // started intent with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(activity, R.id.btn_edit).getAction());
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Feeding a grant back with the recorded request code lets the feature start, as if the
        // user had allowed it.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(NewSinglePhotoSelectorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void denialOfEitherCameraPermissionShowsItsDeniedDialog() {
        MainActivity activity = launch();
        click(activity, R.id.btn_camera);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        String[] asked = {STORAGE, Manifest.permission.CAMERA};
        // Results follow the order in asked. A denied camera shows the camera message, a denied
        // storage permission shows the storage message, and either denial starts nothing.
        activity.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.permission_camera), message.getText().toString());

        activity.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.permission_write_sdcard), message.getText().toString());
    }

    @Test
    public void shareSendsTheTextWithTheStoreLink() {
        MainActivity activity = launch();
        click(activity, R.id.btn_share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the text is taken from that inner
        // intent.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text is the share string, a space, and the store link that carries the app id.
        assertEquals(activity.getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=com.velritia.photoeditorpro", text);
    }

    @Test
    public void promoteButtonOpensThePromoteLink() throws Exception {
        writePromo("file:///android_asset/analog1.dat");
        Intent view = click(launch(), R.id.btn_promote_ad);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/neon"), view.getData());
    }

    @Test
    public void returnFromAnOpenedFeatureShowsTheInterstitial() {
        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // Pausing and resuming without opening a feature shows no interstitial.
        controller.pause().resume();
        assertFalse(logged("Analytics", "AD_INTERSTITIAL_SHOW_EVENT where=Main"));

        click(controller.get(), R.id.btn_edit);
        // After a feature has been opened, returning to this screen logs the interstitial show
        // event.
        controller.pause().resume();
        assertTrue(logged("Analytics", "AD_INTERSTITIAL_SHOW_EVENT where=Main"));
    }

    @Test
    public void homeNativeAdLoadsOnlyWithAdsOnUnderTheHomeUnit() {
        // AdConfig is a shared instance, so the finally block puts back the values the other tests
        // rely on.
        AdConfig config = AdConfig.getInstance();
        try {
            config.adEnabled = false;
            ViewGroup off = launch().findViewById(R.id.native_view);
            // With ads off, the native view gets no children and is hidden.
            assertEquals(0, off.getChildCount());
            assertEquals(View.GONE, off.getVisibility());

            config.adEnabled = true;
            config.homeWallAdId = "home-wall-unit";
            assertEquals(View.VISIBLE, launch().findViewById(R.id.native_view).getVisibility());
            // The worker is looked up by the "homewall" key and the unit id set above, and it must
            // hold a loaded ad.
            assertTrue(NativeAdManagerMulti.getInstance().checkAdWorker("homewall", "home-wall-unit").hasLoadedAd());
        } finally {
            config.adEnabled = true;
            config.homeWallAdId = "";
        }
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity activity = launch();
        activity.onBackPressed();
        // The first back press only shows a toast; the second, within two seconds, finishes the
        // activity.
        assertEquals(activity.getString(R.string.press_again_exit_application), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheSecondLaunchShowsTheRateDialogOnce() {
        // The first launch only counts. On the second launch, the first back press shows
        // RateDialog instead of the exit toast.
        launch();
        MainActivity activity = launch();
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("RateDialog") instanceof RateDialog);
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        // The next back press falls through to the exit toast, so the rate dialog is shown only
        // once.
        assertEquals(activity.getString(R.string.press_again_exit_application), ShadowToast.getTextOfLatestToast());
    }
}
