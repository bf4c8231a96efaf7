/*
 * Robolectric tests for the multi-slot native ad view, built from XML-style attributes inside a
 * container that is attached to a running activity. Each view is given a high slot id and a
 * matching low slot id, a layout, a cache time and an auto-request flag. Its callbacks append
 * names to one string. The tests advance the main looper's virtual clock to check four behaviours:
 * filling the layout, falling back from the high slot to the low one, refresh ticks that are
 * skipped while paused or invisible, and timer control stopping after detach. Workers come from
 * the shared manager singleton, so each test uses its own slot name.
 */
package com.vellaria.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.vellaria.ad.admob.R;
import com.vellaria.ad.manager.NativeAdManagerMulti;
import com.vellaria.ad.manager.VellaRiaAd;
import com.vellaria.ad.util.RateLimiterMultiMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NativeViewMultiTest {

    /**
     * Kept so tests can pause and resume the activity.
     */
    private ActivityController<FragmentActivity> controller;
    private FrameLayout container;
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        container = new FrameLayout(controller.get());
        // The container is the content view, so views added to it are attached to a window and
        // take part in layout.
        controller.get().setContentView(container);
    }

    private NativeViewMulti newView(String slot, String cacheSeconds, boolean autoRequest) {
        // The low slot id is the given name plus _low, so each test's name yields a matching pair.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mm_slot_id, slot + "_low")
                .addAttribute(R.attr.mm_slot_id_high, slot)
                .addAttribute(R.attr.mm_admob_layout, "@layout/ad_native_admob")
                .addAttribute(R.attr.mm_cache_time, cacheSeconds)
                .addAttribute(R.attr.mm_auto_request, String.valueOf(autoRequest))
                .build();
        NativeViewMulti view = new NativeViewMulti(controller.get(), attrs);
        view.setCallback(new NativeViewMulti.Callback() {
            public void onClickedAd() { calls.append("click "); }
            public void onAdClosed() { calls.append("close "); }
            public void onFirstShowAd() { calls.append("show "); }
            public void onAdLoadFail() { calls.append("fail "); }
        });
        return view;
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void fetchedAdFillsTheLayoutAndReportsItsFirstShowAndClicks() {
        NativeViewMulti view = newView("fill", "-1", true);
        container.addView(view);
        // Advances virtual time so the posted load and display work completes.
        idle(10);

        // The first-show callback fires once the ad is placed, and no failure was reported.
        assertEquals("show ", calls.toString());
        TextView cta = view.findViewById(R.id.ad_call_to_action);
        NativeAd ad = view.getAdmobAd();
        // The layout's text views carry the loaded ad's assets.
        assertEquals(ad.getCallToAction(), cta.getText().toString());
        assertEquals(ad.getHeadline(), ((TextView) view.findViewById(R.id.ad_headline)).getText().toString());

        // A click on the call-to-action reaches the callback.
        cta.performClick();
        idle(10);
        assertEquals("show click ", calls.toString());
    }

    @Test
    public void failedHighSlotSwitchesToLow() {
        NativeViewMulti view = newView("fails", "-1", false);
        view.setAdId("fails", "");
        container.addView(view);
        // Auto-request is off for this view, so the fetch is started by hand.
        view.fetchAd();
        idle(10);

        // The high slot's failure is reported first; then the low slot's ad is shown.
        assertEquals("fail show ", calls.toString());
        // The manager's worker for the low slot holds the very instance the view now displays.
        NativeAd low = NativeAdManagerMulti.getInstance()
                .checkAdWorker("fails_low", VellaRiaAd.getNativeAdId("fails_low")).getAdmobNativeAd();
        assertNotNull(low);
        assertSame(low, view.getAdmobAd());
        assertNotNull(view.findViewById(R.id.ad_call_to_action));
    }

    @Test
    public void refreshRunsOnlyWhileResumedAndOnScreen() {
        NativeViewMulti view = newView("refresh", "1", true);
        container.addView(view);
        idle(10);
        NativeAd first = view.getAdmobAd();
        assertNotNull(first);

        controller.pause();
        // With the activity paused, the refresh tick leaves the first ad in place.
        idle(7_000); // first tick at 6 s: paused
        assertSame(first, view.getAdmobAd());

        controller.resume();
        view.setVisibility(View.INVISIBLE);
        // Resumed but invisible, the view still keeps its ad.
        idle(17_000); // second tick: off screen
        assertSame(first, view.getAdmobAd());

        view.setVisibility(View.VISIBLE);
        // Resumed and visible again, a later tick swaps in a new ad.
        idle(36_000);
        assertNotSame(first, view.getAdmobAd());
    }

    @Test
    public void aDetachedViewNoLongerDrivesItsWorkersTimer() {
        NativeViewMulti view = newView("detach", "-1", true);
        container.addView(view);
        idle(10);
        // Detaching should stop the view from reacting to layout passes in the container.
        container.removeView(view);
        RateLimiterMultiMode<String> limiter = NativeAdManagerMulti.getInstance()
                .checkAdWorker("detach", VellaRiaAd.getNativeAdId("detach")).getKeyLimiter();
        // Pauses the worker's timer, so the following layout pass is the only thing that could
        // restart it.
        limiter.pauseTimer();

        container.getViewTreeObserver().dispatchOnGlobalLayout();
        // resumedAt still at -1 shows that the detached view did not restart the timer.
        assertEquals(-1L, (long) ReflectionHelpers.getField(limiter, "resumedAt"));

        // Reattaching restores the link, so the next layout pass restarts the timer.
        container.addView(view);
        limiter.pauseTimer();
        container.getViewTreeObserver().dispatchOnGlobalLayout();
        assertNotEquals(-1L, (long) ReflectionHelpers.getField(limiter, "resumedAt"));
    }
}
