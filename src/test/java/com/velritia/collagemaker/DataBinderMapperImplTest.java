/*
 * Checks that the app's own layout-to-binding mapper, reached through the binding classes' inflate
 * and bind methods, fills every public instance field of each binding with a view or a nested
 * binding. assertAllFieldsBound finds those fields by reflection, so a field added to a binding
 * class is covered without changing the test. The test ends by checking that one pass of the main
 * looper clears pending bindings in both a container and an earlier inflated binding.
 */
package com.velritia.collagemaker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import com.velritia.collagemaker.databinding.ActivityPhotoEditBinding;
import com.velritia.collagemaker.databinding.FragmentImageDripBinding;
import com.velritia.collagemaker.databinding.LsqBarBottombarBinding;
import com.velritia.collagemaker.databinding.RatioContainerBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Inflating or binding each layout through its binding gives every field its view. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    /**
     * Only public non-static fields are checked, which skips static fields and non-public ones;
     * field.get needs no setAccessible because every field it reads is public.
     */
    private static void assertAllFieldsBound(ViewDataBinding binding, Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
                assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
            }
        }
    }

    @Test
    public void inflateAndBindGiveEveryFieldItsView() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        FrameLayout parent = new FrameLayout(activity);

        ActivityPhotoEditBinding edit = ActivityPhotoEditBinding.inflate(inflater);
        assertAllFieldsBound(edit, ActivityPhotoEditBinding.class);
        // bottomBar is an included layout mapped as a binding of its own, so its fields are
        // checked against LsqBarBottombarBinding as well.
        assertAllFieldsBound(edit.bottomBar, LsqBarBottombarBinding.class);
        // With attachToParent true, inflate returns the parent, and the binding takes the parent's
        // last child as its root; parent starts empty, so that child is at index 0.
        FragmentImageDripBinding drip = FragmentImageDripBinding.inflate(inflater, parent, true);
        assertAllFieldsBound(drip, FragmentImageDripBinding.class);
        assertSame(parent.getChildAt(0), drip.getRoot());
        assertAllFieldsBound(LsqBarBottombarBinding.inflate(inflater), LsqBarBottombarBinding.class);
        // With attachToParent false, parent only supplies layout params, so parent still holds
        // just the drip layout's root.
        RatioContainerBinding ratio = RatioContainerBinding.inflate(inflater, parent, false);
        assertAllFieldsBound(ratio, RatioContainerBinding.class);

        // bind maps an already inflated tree by layout id, which exercises the mapper without
        // going through inflate.
        assertAllFieldsBound(ActivityPhotoEditBinding.bind(inflater.inflate(R.layout.activity_photo_edit, null)),
                ActivityPhotoEditBinding.class);
        assertAllFieldsBound(FragmentImageDripBinding.bind(inflater.inflate(R.layout.fragment_image_drip, null)),
                FragmentImageDripBinding.class);
        assertAllFieldsBound(RatioContainerBinding.bind(inflater.inflate(R.layout.layout_ratio_container, null)),
                RatioContainerBinding.class);

        // The included bottom bar's pending bindings run with its container's, on the main thread.
        assertTrue(ratio.hasPendingBindings());
        // Idling the main looper runs the rebind that the bindings posted to the main thread.
        ShadowLooper.idleMainLooper();
        assertFalse(ratio.hasPendingBindings());
        // The same idle must also have run the bindings of edit, which was inflated earlier in the
        // test.
        assertFalse(edit.hasPendingBindings());
    }
}
