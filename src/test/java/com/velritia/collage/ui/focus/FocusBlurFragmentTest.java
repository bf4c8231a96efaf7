/*
 * Tests for the aperture (focus blur) panel that the editor opens. They cover how the photo is
 * fitted into its container with and without a banner ad loaded beforehand, and how the circle and
 * linear buttons are ignored until the blur view is ready. They also cover the blur size being
 * applied when a drag ends, save delivering the read-back frame once on the main thread, cancel,
 * and banner visibility. Private fields such as blurView, renderer, blurFilter, blurType and the
 * ad manager's workers map are read by reflection. No GL thread runs, so the renderer is driven by
 * hand on a separate thread. Ad workers and AdConfig are process-wide singletons, so they are
 * reset around each test.
 */
package com.velritia.collage.ui.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.vellaria.ad.manager.NativeAdManagerMulti;
import com.vellaria.ad.manager.VellaRiaAd;
import com.velritia.collage.helpr.AdConfig;
import com.velritia.collage.ui.adjust.PhotoEditActivity;
import com.velritia.collagemaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Native graphics mode gives bitmaps real pixels, so the frame read back on save has real
 * dimensions to assert.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FocusBlurFragmentTest {
    private PhotoEditActivity editor;
    private FocusBlurFragment panel;

    @Before
    public void forgetLoadedAds() {
        // Ad workers live for the whole process; each test starts without a loaded banner.
        ReflectionHelpers.<Map<?, ?>>getField(NativeAdManagerMulti.getInstance(), "workers").clear();
    }

    @After
    public void restoreAdConfig() {
        // The flag lives on a shared singleton; without restoring it,
        // bannerStaysHiddenWhenBannersAreOff would turn banners off for every later test.
        AdConfig.getInstance().bannerEnabled = true;
    }

    /** Opens the editor on a 300x150 photo and taps its Aperture button. */
    private void openPanel() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The blank 300x150 bitmap has a 2:1 aspect ratio, which assertPhotoFitted uses to
            // predict the view's size.
            Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditActivity.class).setData(Uri.fromFile(photo));
        // setup() takes the activity through create, start and resume before the Aperture button
        // is clicked.
        editor = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup().get();
        editor.findViewById(R.id.ly_bottom_action).findViewWithTag(FocusBlurFragment.APERTURE_TAG).performClick();
        idle();
        panel = (FocusBlurFragment) editor.getSupportFragmentManager().findFragmentByTag(FocusBlurFragment.APERTURE_TAG);
    }

    private void idle() {
        // idleFor advances the main looper clock by 500 ms, so posted work that is delayed by up
        // to half a second also runs, unlike a plain idle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private FocusBlurGLSurfaceView blurView() {
        return ReflectionHelpers.getField(panel, "blurView");
    }

    /** Calls the renderer as GLSurfaceView's GL thread does: surface, size, then one frame. */
    private void drawFrameOnGlThread() throws InterruptedException {
        FocusBlurGLSurfaceView view = blurView();
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "renderer");
        // The renderer runs off the main thread, as it would on a real GL thread; the save test
        // relies on this to show that its result is posted back to the main thread.
        Thread gl = new Thread(() -> {
            // Null is passed for the GL10 and EGLConfig arguments; the renderer must not use them
            // for these calls to succeed.
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
            renderer.onDrawFrame(null);
        });
        gl.start();
        // join makes the whole frame, including any posts it makes to the main looper, finish
        // before the test continues.
        gl.join();
    }

    private void click(int id) {
        panel.getView().findViewById(id).performClick();
    }

    private int maskType() {
        // The mask's blurType field is read directly; the tests below observe 1 after the circle
        // button and 2 after the linear button.
        return ReflectionHelpers.getField(panel.getView().findViewById(R.id.mask_view), "blurType");
    }

    @Test
    public void apertureOpensPanelWithPhotoFittedToContainer() throws Exception {
        openPanel();
        assertTrue(panel.getView().isShown());
        assertPhotoFitted();
    }

    @Test
    public void aBannerAdLoadedBeforehandShowsBeforeTheFirstLayoutAndThePhotoStillFits() throws Exception {
        // Preloading the photopickbanner worker, then idling, leaves an ad already loaded when the
        // panel inflates, so the banner is shown before the panel's first layout.
        NativeAdManagerMulti.getInstance().getAdWorker("photopickbanner", VellaRiaAd.getNativeAdId("photopickbanner"), null, 2).preloadAd();
        idle();
        openPanel();
        assertPhotoFitted();
    }

    private void assertPhotoFitted() {
        FrameLayout container = panel.getView().findViewById(R.id.image_container);
        FocusBlurGLSurfaceView blurView = blurView();
        // The blur view must be the container's first child, which places the mask view above it.
        assertSame(blurView, container.getChildAt(0));
        // 2:1 photo in a taller container: full width, half as high, centred, mask alike.
        assertEquals(container.getWidth(), blurView.getWidth());
        // For example, a container 1080 wide gives a blur view of 1080x540, because the 300x150
        // photo is twice as wide as it is high.
        assertEquals(container.getWidth() / 2, blurView.getHeight());
        FocusMaskBaseView mask = panel.getView().findViewById(R.id.mask_view);
        assertEquals(blurView.getWidth(), mask.getWidth());
        assertEquals(blurView.getHeight(), mask.getHeight());
        // The one-pixel tolerance absorbs rounding when the mask centre is computed from integer
        // view sizes.
        assertEquals(blurView.getWidth() / 2f, mask.getCenterX(), 1f);
        assertEquals(blurView.getHeight() / 2f, mask.getCenterY(), 1f);
    }

    @Test
    public void circleAndLinearAreIgnoredUntilTheBlurViewIsReady() throws Exception {
        openPanel();
        // Before any frame has been drawn isReady() is false, so the click is dropped and the mask
        // stays at type 1.
        click(R.id.btn_linear);
        assertFalse(blurView().isReady());
        assertEquals(1, maskType());

        // Drawing one frame is what makes the blur view report ready.
        drawFrameOnGlThread();
        assertTrue(blurView().isReady());
        click(R.id.btn_linear);
        assertEquals(2, maskType());
        click(R.id.btn_circle);
        assertEquals(1, maskType());
    }

    @Test
    public void blurSizeIsAppliedWhenTheDragEnds() throws Exception {
        openPanel();
        SeekBar seekBar = panel.getView().findViewById(R.id.seek_bar_blur);
        Object blurFilter = ReflectionHelpers.getField(blurView(), "blurFilter");
        float before = ReflectionHelpers.getField(blurFilter, "blurSize");
        // Changing the progress alone must not touch blurSize; only the end of a drag applies it.
        seekBar.setProgress(80);
        assertEquals(before, (float) ReflectionHelpers.getField(blurFilter, "blurSize"), 0f);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Progress 80 maps to 80 / 100 * 4 = 3.2, so the blur size is the progress fraction times
        // 4.
        assertEquals(0.8f * 4f, (float) ReflectionHelpers.getField(blurFilter, "blurSize"), 1e-4f);
    }

    @Test
    public void saveHandsTheBlurredFrameToTheEditorOnceOnTheMainThread() throws Exception {
        openPanel();
        List<Thread> calls = new ArrayList<>();
        // The listener records the calling thread and then forwards the result to the editor, as
        // the real panel would.
        panel.setResultListener((fragment, result) -> {
            calls.add(Thread.currentThread());
            editor.onResult(fragment, result);
        });
        Bitmap before = editor.getFilterPresenter().getProcessImage();
        // The complete button only requests a frame capture; no result exists until the renderer
        // draws.
        click(R.id.lsq_completeButton);
        drawFrameOnGlThread();
        // The result is not delivered on the GL thread itself; it arrives only once the main
        // looper runs.
        assertTrue(calls.isEmpty());
        idle();
        assertEquals(1, calls.size());
        assertSame(Looper.getMainLooper().getThread(), calls.get(0));
        // The read-back frame (blank here: no GL) has the blur view's size and became the photo.
        Bitmap saved = editor.getFilterPresenter().getProcessImage();
        assertNotSame(before, saved);
        assertEquals(blurView().getWidth(), saved.getWidth());
        assertEquals(blurView().getHeight(), saved.getHeight());
        // After the result is handled, the editor has removed the panel.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(FocusBlurFragment.APERTURE_TAG));
    }

    @Test
    public void cancelClosesThePanelWithoutAResult() throws Exception {
        openPanel();
        List<Object> calls = new ArrayList<>();
        panel.setResultListener((fragment, result) -> calls.add(result));
        Bitmap before = editor.getFilterPresenter().getProcessImage();
        // Cancel removes the panel without calling the result listener and leaves the editor's
        // image untouched.
        click(R.id.lsq_cancelButton);
        idle();
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(FocusBlurFragment.APERTURE_TAG));
        assertTrue(calls.isEmpty());
        assertSame(before, editor.getFilterPresenter().getProcessImage());
    }

    @Test
    public void bannerShowsWhenAnAdLoads() throws Exception {
        openPanel();
        // forgetLoadedAds emptied the workers, so this ad is loaded fresh during openPanel's
        // idling.
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.banner_native_view).getVisibility());
    }

    @Test
    public void bannerStaysHiddenWhenBannersAreOff() throws Exception {
        AdConfig.getInstance().bannerEnabled = false;
        openPanel();
        // With banners off, the banner view is INVISIBLE rather than GONE, so it still takes up
        // layout space.
        assertEquals(View.INVISIBLE, panel.getView().findViewById(R.id.banner_native_view).getVisibility());
    }
}
