/*
 * Checks, in Robolectric, the three ways the single-photo selector ends after it asks the system
 * picker for an image. Started from the home screen's edit button, it hands the picked Uri to
 * PhotoEditActivity. Started through startForResult, it returns the Uri to its caller. If the pick
 * is cancelled, it only finishes. Each test builds the selector with setup(), so its picker
 * request is already queued when pickRequest reads it, and then feeds the picker's answer back
 * through receiveResult. Photos come from PhotoEditActivityTest.createPhoto, and the editor is
 * checked through that test's launch and shownImage helpers.
 */
package com.velritia.collage.ui.photoselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.velritia.collage.ui.adjust.PhotoEditActivity;
import com.velritia.collage.ui.adjust.PhotoEditActivityTest;
import com.velritia.collage.ui.main.MainActivity;
import com.velritia.collage.ui.tusdk.custom.TuSdkConfig;
import com.velritia.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewSinglePhotoSelectorActivityTest {

    /** Returns the system picker request the selector made. */
    private static Intent pickRequest(Activity selector) {
        // peekNextStartedActivityForResult reads the request without removing it, so it stays
        // queued; cancelledPickFinishesWithoutEditor relies on this when it reads the same request
        // again through getNextStartedActivity.
        Intent pick = shadowOf(selector).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        return pick;
    }

    @Test
    public void homeEditPicksPhotoAndEditorShowsIt() throws Exception {
        // The permissions are granted before MainActivity is built, so any check the activity
        // makes at start or on the click already sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work that setup() posted to the main thread before the button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btn_edit).performClick();
        // getNextStartedActivity removes the intent from the queue; the selector is started with a
        // plain startActivity, not for a result.
        Intent selectorIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewSinglePhotoSelectorActivity.class.getName(), selectorIntent.getComponent().getClassName());

        // The selector is built from the exact intent home sent, so anything home put in it
        // reaches the selector as it would on a device.
        NewSinglePhotoSelectorActivity selector = Robolectric.buildActivity(NewSinglePhotoSelectorActivity.class, selectorIntent).setup().get();
        Uri photo = PhotoEditActivityTest.createPhoto();
        // This answers the queued picker request with RESULT_OK and the photo Uri as its data, the
        // shape of a real picker result.
        shadowOf(selector).receiveResult(pickRequest(selector), Activity.RESULT_OK, new Intent().setData(photo));

        Intent editorIntent = shadowOf(selector).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), editorIntent.getComponent().getClassName());
        assertEquals(photo, editorIntent.getData());
        assertTrue(selector.isFinishing());

        PhotoEditActivity editor = PhotoEditActivityTest.launch(editorIntent);
        // The editor must show the bitmap decoded from the picked Uri, so the expected width of 40
        // has to match the image PhotoEditActivityTest.createPhoto writes.
        assertEquals(40, PhotoEditActivityTest.shownImage(editor).getWidth());
    }

    @Test
    public void startForResultReturnsPickedPhotoToCaller() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Any request code works here; the test only checks that the selector is started with the
        // caller's code unchanged.
        NewSinglePhotoSelectorActivity.startForResult(caller, TuSdkConfig.PHOTO_MODE, 100101);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(100101, started.requestCode);

        ActivityController<NewSinglePhotoSelectorActivity> controller = Robolectric.buildActivity(NewSinglePhotoSelectorActivity.class, started.intent);
        // The calling activity is set on the shadow before setup() runs onCreate, so the selector
        // sees a caller from its first lifecycle call, as it would when really started for a
        // result.
        shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        NewSinglePhotoSelectorActivity selector = controller.setup().get();
        Uri photo = PhotoEditActivityTest.createPhoto();
        shadowOf(selector).receiveResult(pickRequest(selector), Activity.RESULT_OK, new Intent().setData(photo));

        // The shadow records what the selector passed to setResult, which is what the caller's
        // onActivityResult would receive.
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals(photo, shadowOf(selector).getResultIntent().getData());
        assertTrue(selector.isFinishing());
    }

    @Test
    public void cancelledPickFinishesWithoutEditor() {
        // This selector gets no launch intent at all, so the picker request comes only from its
        // own startup.
        NewSinglePhotoSelectorActivity selector = Robolectric.buildActivity(NewSinglePhotoSelectorActivity.class).setup().get();
        Intent pick = pickRequest(selector);
        // A cancelled pick comes back with no data Intent, which the selector must handle without
        // failing.
        shadowOf(selector).receiveResult(pick, Activity.RESULT_CANCELED, null);

        // The first started activity is still the picker request, because pickRequest only peeked
        // at it; after it the queue must be empty, which proves no editor was started.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(selector).getNextStartedActivity().getAction());
        assertNull(shadowOf(selector).getNextStartedActivity());
        assertTrue(selector.isFinishing());
    }
}
