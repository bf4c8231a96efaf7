/*
 * Robolectric tests for the photo editor activity, which is launched on a small red PNG that the
 * tests write to the cache directory. They check that the picked photo is displayed and is the
 * same Bitmap the filter presenter holds as its origin image. They check that each bottom action
 * button opens its panel fragment and hides the action row, and that back closes an open panel
 * before it closes the editor. They also check how a panel's result, or an unchanged finish,
 * affects the displayed image. Every UI step idles the main looper so that fragment transactions
 * posted by clicks have run before anything is asserted. The static helpers createPhoto, launch
 * and shownImage are also called from ImageFilterFragmentTest.
 */
package com.velritia.collage.ui.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.velritia.collage.ui.focus.FocusBlurFragment;
import com.velritia.collage.ui.fragment.ImageFilterFragment;
import com.velritia.collage.ui.fragment.StickerFragment;
import com.velritia.collage.ui.fragment.TextStickerFragment;
import com.velritia.collage.ui.tusdk.custom.EditResult;
import com.velritia.collagemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode gives bitmaps real pixel storage, so getPixel and the PNG round trip return
 * the colours that were actually drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditActivityTest {

    /** A red 40x30 photo file. */
    public static Uri createPhoto() throws Exception {
        // The 40x30 size is asserted again after loading, which shows the editor displays the
        // photo at its own size, without scaling.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The file name is fixed, so each call overwrites the previous photo in the application's
        // cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every pixel stays exactly Color.RED after decoding; the quality
            // argument has no effect on PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Starts the editor on a device reporting OpenGL ES 2, which GPUImage requires. */
    public static PhotoEditActivity launch(Intent intent) {
        ActivityController<PhotoEditActivity> controller = Robolectric.buildActivity(PhotoEditActivity.class, intent);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits and the minor version in its
        // lower 16 bits, so 0x20000 reads as 2.0.
        gles2.reqGlEsVersion = 0x20000;
        // This must be set on the ActivityManager shadow before setup(), because onCreate runs
        // during setup().
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        controller.setup();
        // Idling runs work posted during creation, such as showing the photo, so callers get a
        // fully populated screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    public static Bitmap shownImage(PhotoEditActivity activity) {
        // This assumes the image view holds a BitmapDrawable; any other drawable type makes the
        // cast throw ClassCastException.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_process_view)).getDrawable()).getBitmap();
    }

    private PhotoEditActivity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh activity and photo are created for each test, so no panel or image state carries
        // over between tests.
        activity = launch(new Intent(RuntimeEnvironment.getApplication(), PhotoEditActivity.class).setData(createPhoto()));
    }

    private Fragment open(String tag) {
        // Buttons are found by a tag that also serves as the fragment tag, which lets the lookup
        // below find the panel that was opened.
        activity.findViewById(R.id.ly_bottom_action).findViewWithTag(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This returns null when the click added no fragment under that tag.
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void showsThePickedPhoto() {
        Bitmap shown = shownImage(activity);
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(5, 5));
        // assertSame requires the very instance on screen, not an equal copy.
        assertSame(shown, activity.getFilterPresenter().getOriginImage());
    }

    @Test
    public void actionButtonsOpenTheirPanelsAndBackClosesPanelThenEditor() {
        // The tags and types arrays are parallel. The first three panels are all
        // ImageFilterFragment and differ only in the filter mode argument, which equals their
        // index 0, 1 or 2.
        String[] tags = {"Filter", "Glitch", "Adjust", "Sticker", "Text", "Aperture"};
        Class<?>[] types = {ImageFilterFragment.class, ImageFilterFragment.class, ImageFilterFragment.class,
                StickerFragment.class, TextStickerFragment.class, FocusBlurFragment.class};
        View actionRow = activity.findViewById(R.id.hsv_bottom_action);
        for (int i = 0; i < tags.length; i++) {
            Fragment panel = open(tags[i]);
            assertTrue(tags[i], types[i].isInstance(panel) && panel.isResumed());
            if (i < 3) {
                assertEquals(i, panel.requireArguments().getInt(ImageFilterFragment.KEY_FILTER_MODE));
                assertEquals(View.VISIBLE, activity.getFilterView().getVisibility());
            }
            assertEquals(View.GONE, actionRow.getVisibility());

            // With a panel open, back only removes the panel; the checks below show the action row
            // comes back and the activity stays open.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(tags[i], panel.isAdded());
            assertEquals(View.VISIBLE, actionRow.getVisibility());
            assertFalse(activity.isFinishing());
        }
        // After the loop no panel is open, so this back press finishes the editor.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonFinishes() {
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void panelResultBecomesCurrentImageAndPanelCloses() {
        Bitmap photo = shownImage(activity);
        FocusBlurFragment panel = (FocusBlurFragment) open(FocusBlurFragment.APERTURE_TAG);
        assertSame(photo, panel.getSourceImage());

        EditResult result = new EditResult();
        // The 20x10 size differs from the 40x30 photo, so the identity checks below can only pass
        // if the result replaced the image.
        result.bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        activity.onResult(panel, result);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(result.bitmap, shownImage(activity));
        assertSame(result.bitmap, activity.getFilterPresenter().getOriginImage());
        assertFalse(panel.isAdded());
    }

    @Test
    public void unchangedFinishClosesPanelAndKeepsImage() {
        Bitmap photo = shownImage(activity);
        Fragment panel = open(ImageFilterFragment.FILTER_TAG);
        EditResult result = new EditResult();
        result.bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // When finishPage is passed true, the result's bitmap is not shown; the original photo
        // stays and the panel is removed.
        activity.finishPage(ImageFilterFragment.FILTER_TAG, true, result);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(photo, shownImage(activity));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ImageFilterFragment.FILTER_TAG));
        assertFalse(panel.isAdded());
    }
}
