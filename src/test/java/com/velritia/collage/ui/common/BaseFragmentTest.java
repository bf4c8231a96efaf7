package com.velritia.collage.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velritia.collage.ui.focus.FocusBlurFragment;
import com.velritia.collage.ui.tusdk.custom.EditResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void resultSubmittedOffMainThreadReachesListenerOnceOnMainThread() throws Exception {
        FocusBlurFragment fragment = FocusBlurFragment.newInstance();
        List<Thread> calls = new ArrayList<>();
        EditResult result = new EditResult();
        fragment.setResultListener((f, r) -> {
            assertSame(result, r);
            calls.add(Thread.currentThread());
        });

        Thread worker = new Thread(() -> fragment.submitResult(result));
        worker.start();
        worker.join();
        assertTrue(calls.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
        assertSame(Looper.getMainLooper().getThread(), calls.get(0));
    }
}
