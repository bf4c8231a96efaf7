/*
 * Starts the main activity under Robolectric, checks that it reaches the resumed state with its
 * edit button shown, and draws the whole window into a PNG file.
 */
package com.velritia.collage;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velritia.collage.ui.main.MainActivity;
import com.velritia.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The app starts: MainActivity is created and resumed with its home layout; the README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void homeScreenStartsAndShows() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work that startup posted to the main looper before anything is checked.
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        assertTrue(controller.get().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED));
        View edit = activity.findViewById(R.id.btn_edit);
        // isShown also requires every ancestor to be visible, so this checks the whole chain up to
        // the window.
        assertTrue(edit.isShown());

        View root = activity.getWindow().getDecorView();
        // Uses the decor view's size from layout; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes draw produce real pixels instead of a blank bitmap.
        root.draw(new Canvas(bitmap));
        // The app.screenshot property overrides the path. The absolute form keeps getParentFile
        // non-null even for a bare file name.
        File png = new File(System.getProperty("app.screenshot", "target/home-screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to " + png);
    }
}
