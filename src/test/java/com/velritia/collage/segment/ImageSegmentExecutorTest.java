/*
 * Robolectric tests for the segmentation executor's startup and output. Each test sets up the
 * environment first: a Play services package entry and a model file in the sprite cache directory.
 * It then runs initTfLite, idles the main looper, and checks that the callback ran exactly once. A
 * successful init must produce a mask the size of the input picture. A missing model or a failed
 * init must still run the callback, and segment then returns null.
 */
package com.velritia.collage.segment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.velritia.collage.segment.info.SpriteInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSegmentExecutorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger callbacks = new AtomicInteger();

    /**
     * Adds a package under the Play services name to the shadow package manager; the test that
     * skips this expects init to fail.
     */
    private void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private void writeModel() throws Exception {
        // Placed in the cache directory under the executor's own file name, where init looks for
        // the model.
        File model = new File(SpriteInfoManager.getInstance().getFileCache().getCacheDirPath(), ImageSegmentExecutor.MODEL_FILE_NAME);
        try (FileOutputStream out = new FileOutputStream(model)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
    }

    private ImageSegmentExecutor init() {
        ImageSegmentExecutor executor = new ImageSegmentExecutor(context);
        executor.initTfLite(context, callbacks::incrementAndGet);
        // Runs the posted init completion so the callback count can be checked right away.
        shadowOf(Looper.getMainLooper()).idle();
        return executor;
    }

    /** Left half dark, right half white, wider than high so the letterbox margins show. */
    private static Bitmap picture() {
        // 200 by 100: columns 0 to 99 are dark blue and columns 100 to 199 stay white.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                bitmap.setPixel(x, y, Color.rgb(40, 60, 200));
            }
        }
        return bitmap;
    }

    @Test
    public void segmentAfterInitMasksThePictureAtItsOwnSize() throws Exception {
        installPlayServices();
        writeModel();
        ImageSegmentExecutor executor = init();
        assertEquals(1, callbacks.get());

        ImageSegmentExecutor.SegmentResult result = executor.segment(picture());
        assertNotNull(result);
        Bitmap masked = result.maskBitmap;
        // The mask matches the input's size, not any model input size.
        assertEquals(200, masked.getWidth());
        assertEquals(100, masked.getHeight());
        // The stand-in runtime calls the dark half foreground and the white half class 0.
        assertEquals(Color.rgb(40, 60, 200), masked.getPixel(50, 50));
        // A background pixel comes out fully transparent.
        assertEquals(0, Color.alpha(masked.getPixel(150, 50)));
    }

    @Test
    public void withoutAModelFileTheCallbackStillRunsAndSegmentGivesNull() {
        installPlayServices();
        // Removes any model a previous test left behind; if the file is absent, delete just
        // returns false.
        new File(SpriteInfoManager.getInstance().getFileCache().getCacheDirPath(), ImageSegmentExecutor.MODEL_FILE_NAME).delete();
        ImageSegmentExecutor executor = init();
        assertEquals(1, callbacks.get());
        assertNull(executor.segment(picture()));
    }

    @Test
    public void whenTfLiteFailsTheCallbackStillRunsAndSegmentGivesNull() throws Exception {
        // Play services are not installed here, so init fails even though the model file exists.
        writeModel();
        ImageSegmentExecutor executor = init();
        assertEquals(1, callbacks.get());
        assertNull(executor.segment(picture()));
    }
}
