/*
 * Drives the photo editor's sticker panel end to end under Robolectric. Before each test, setUp
 * copies the storage folder into a fresh temporary directory and points the storage property at
 * that copy, so tests can write configs or delete images without touching the source tree. The
 * helpers build the editor, click its "Sticker" action, and then read the category strip, the
 * pager pages, the loading overlay and the sticker layer over the photo. idle() moves the main
 * looper 300 ms forward so that queued loads and downloads finish. Each test clicks through the UI
 * and asserts on what is visible, what is selected, which fragments exist and which intents were
 * started.
 */
package com.velritia.collage.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.StandIn;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.velritia.collage.helpr.VipHelper;
import com.velritia.collage.stickers.activity.StickerLibActivity;
import com.velritia.collage.stickers.view.StickerPageItemView;
import com.velritia.collage.ui.adjust.PhotoEditActivity;
import com.velritia.collage.ui.main.RateDialog;
import com.velritia.collagemaker.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/** The sticker panel inside the photo editor; stickers download from the storage folder (a copy of storage/). */
@RunWith(RobolectricTestRunner.class)
public class StickerFragmentTest {

    /**
     * TemporaryFolder gives each test its own directory and deletes it afterwards, so a file
     * written or removed in one test never reaches the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This test's copy of storage/. Tests write remote configs into it or delete a sticker image
     * from it to make a download fail.
     */
    private File bucket;
    private PhotoEditActivity activity;
    private View panel;

    @Before
    public void setUp() throws Exception {
        bucket = tmp.newFolder();
        // The property is set in setUp, before openPanel builds any activity, so the panel reads
        // from this copy from its first load.
        System.setProperty("firebase.storage.dir", bucket.getPath());
        Path from = Paths.get("storage");
        // Files.walk yields the root first and each directory before its contents, so every
        // directory already exists when files are copied into it. The try-with-resources closes
        // the walk's directory handles.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                // relativize strips the storage prefix; for example,
                // storage/stickers/101/10101.png becomes stickers/101/10101.png under the bucket.
                // The root maps to the bucket itself, which createDirectories accepts because it
                // already exists.
                Path to = bucket.toPath().resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(to);
                } else {
                    // Files.copy fails if the target exists, which cannot happen here because the
                    // bucket starts empty.
                    Files.copy(path, to);
                }
            }
        }
    }

    private void openPanel() {
        // setup() takes the activity through create, start and resume. Every call builds a new
        // editor, so a second call in one test acts like a later run that sees only what the first
        // one persisted.
        activity = Robolectric.buildActivity(PhotoEditActivity.class).setup().get();
        showPanel();
    }

    private void showPanel() {
        ViewGroup actions = activity.findViewById(R.id.ly_bottom_action);
        // Every child of the bottom action bar tagged "Sticker" is clicked. If none matches,
        // nothing opens and panel below becomes null.
        for (int i = 0; i < actions.getChildCount(); i++) {
            if ("Sticker".equals(actions.getChildAt(i).getTag())) {
                actions.getChildAt(i).performClick();
            }
        }
        // Running the looper commits the fragment transaction started by the click, so
        // sticker_list_view can be found.
        shadowOf(Looper.getMainLooper()).idle();
        // panel is reassigned on every call, so the helpers always search the panel of the current
        // activity.
        panel = activity.findViewById(R.id.sticker_list_view);
    }

    private void idle() {
        // idleFor advances the looper clock and runs everything that falls due within 300 ms,
        // unlike idle(), which runs only tasks that are already due. Delayed loads and downloads
        // need this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private View category(int index) {
        // Children of ly_category in display order. The tests treat index 0 as Recent.
        return ((ViewGroup) panel.findViewById(R.id.ly_category)).getChildAt(index);
    }

    private int categoryCount() {
        return ((ViewGroup) panel.findViewById(R.id.ly_category)).getChildCount();
    }

    /** The sticker counts of the pager's pages, largest first. */
    private List<Integer> pageSizes() {
        // Idles first, so that pages created after a category click are attached before they are
        // counted.
        idle();
        ViewPager pager = panel.findViewById(R.id.view_pager);
        List<Integer> sizes = new ArrayList<>();
        // Only the pages the pager has attached as children are counted, not every adapter page. A
        // 13-sticker category attaches pages of 12 and 1, which gives [12, 1].
        for (int i = 0; i < pager.getChildCount(); i++) {
            sizes.add(((StickerPageItemView) pager.getChildAt(i)).getChildCount());
        }
        // Sorting from largest to smallest makes the result independent of the order in which the
        // pager attaches its page views.
        sizes.sort(Collections.reverseOrder());
        return sizes;
    }

    /** Opens the panel on the category at index, its pages laid out. */
    private void showCategory(int index) {
        openPanel();
        idle();
        category(index).performClick();
        // The returned list is ignored. The call is made only so the pages are idled and laid out
        // before a tap.
        pageSizes();
    }

    /** Taps a sticker of the first page, the fullest one. */
    private void tapSticker(int index) {
        ViewPager pager = panel.findViewById(R.id.view_pager);
        ViewGroup first = null;
        // Picks the page with the most stickers; on a tie the earlier child wins. For a 13-sticker
        // category this is the 12-sticker page. If the pager has no children, first stays null and
        // the click below throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            if (first == null || page.getChildCount() > first.getChildCount()) {
                first = page;
            }
        }
        first.getChildAt(index).performClick();
    }

    private int stickersOnPhoto() {
        // Each placed sticker adds one child to view_sticker, so the child count equals the number
        // of stickers on the photo.
        return ((ViewGroup) activity.findViewById(R.id.view_sticker)).getChildCount();
    }

    private View loading() {
        // Returns the progress bar's parent, because visibility is switched on the whole loading
        // overlay rather than on the bar alone.
        return (View) activity.findViewById(R.id.pb_loading).getParent();
    }

    @Test
    public void opensWithRecentAndBundledCategoriesThenRemoteConfig() throws Exception {
        // Writes a remote config with one single-sticker category before opening. The panel first
        // shows Recent plus three bundled categories (4). After the load the bundled ones are
        // replaced by the remote one, so Recent plus 1 gives 2.
        Files.write(bucket.toPath().resolve("home_sticker_config"), ("[{\"listId\":7,\"listIcon\":\"stickers/101/list_icon.png\","
                + "\"listArray\":[{\"resId\":10101,\"icon\":\"stickers/101/10101_icon.png\",\"src\":\"stickers/101/10101.png\"}]}]").getBytes());
        openPanel();
        assertEquals(4, categoryCount());
        assertTrue(category(0).isSelected());

        idle();
        assertEquals(2, categoryCount());
    }

    @Test
    public void pickedCategoryShowsItsStickersTwelveAPage() {
        openPanel();
        idle();
        category(1).performClick();

        assertTrue(category(1).isSelected());
        assertFalse(category(0).isSelected());
        // Category 1 holds 13 stickers, so the adapter has two pages: 12 on the first and 1 on the
        // second.
        assertEquals(2, ((ViewPager) panel.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(List.of(12, 1), pageSizes());
    }

    @Test
    public void tappedStickerIsDownloadedAddedToRecentAndShown() {
        showCategory(1);
        tapSticker(0);
        // The overlay is already visible before any idling, so it is shown at the moment of the
        // tap and hidden only when the download completes.
        assertEquals(View.VISIBLE, loading().getVisibility());

        idle();
        assertEquals(1, stickersOnPhoto());
        assertEquals(View.GONE, loading().getVisibility());
        category(0).performClick();
        // Recent now holds the one sticker that was downloaded and placed.
        assertEquals(List.of(1), pageSizes());

        openPanel(); // Recent is kept for the next run
        idle();
        assertEquals(List.of(1), pageSizes());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadedStickerIsShownAtOnce() {
        showCategory(1);
        tapSticker(0);
        idle();

        // The second tap of the same sticker finds it already stored, so it is placed without
        // idling and the overlay never appears.
        tapSticker(0);
        assertEquals(2, stickersOnPhoto());
        assertEquals(View.GONE, loading().getVisibility());
    }

    @Test
    public void failedDownloadHidesLoading() {
        // Removing the second sticker's image from the copy makes its download fail. The overlay
        // must still close, and nothing may be placed.
        new File(bucket, "stickers/101/10102.png").delete();
        showCategory(1);
        tapSticker(1);
        assertEquals(View.VISIBLE, loading().getVisibility());

        idle();
        assertEquals(View.GONE, loading().getVisibility());
        assertEquals(0, stickersOnPhoto());
    }

    @Test
    public void vipCategoryUnlocksOnlyWithReward() {
        openPanel();
        idle();
        // Category 2 is locked: its overlay is visible, and the download button carries a drawable
        // in its start position.
        category(2).performClick();
        View vip = panel.findViewById(R.id.vip_container);
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertNotNull(((TextView) panel.findViewById(R.id.tv_download)).getCompoundDrawables()[0]);
        pageSizes();
        tapSticker(0);
        idle();
        // Tapping a sticker of a locked category places nothing, even after idling.
        assertEquals(0, stickersOnPhoto());

        panel.findViewById(R.id.btn_download).performClick();
        // executePendingTransactions commits the dialog's fragment so it can be found by the
        // "adlock" tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("adlock"));
        idle(); // the ad loads and opens over the lock dialog
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("adlock"));
        // Opening the ad alone does not unlock category 102, and its overlay stays up.
        assertFalse(VipHelper.getInstance().isUnlocked(102));
        assertEquals(View.VISIBLE, vip.getVisibility());

        // Category 102 is unlocked and its overlay hidden only after the showing ad is closed with
        // true. After that, a tap places the sticker at once.
        RewardedAd.closeShowingAd(true);
        idle();
        assertTrue(VipHelper.getInstance().isUnlocked(102));
        assertEquals(View.GONE, vip.getVisibility());
        tapSticker(0);
        assertEquals(1, stickersOnPhoto());
    }

    @Test
    public void vipCategoryWithNoAdIsDownloadedWithoutUnlocking() {
        showCategory(2);
        // noFill is static, so it is reset in finally; a failing click then cannot leave it set
        // for later tests.
        StandIn.noFill = true;
        try {
            panel.findViewById(R.id.btn_download).performClick();
            idle();
        } finally {
            StandIn.noFill = false;
        }
        // With no ad available, the overlay is hidden and the sticker can be used, but category
        // 102 is not recorded as unlocked.
        assertFalse(VipHelper.getInstance().isUnlocked(102));
        assertEquals(View.GONE, panel.findViewById(R.id.vip_container).getVisibility());
        tapSticker(0);
        assertEquals(1, stickersOnPhoto());
    }

    @Test
    public void categoryNeedingReviewAsksForRating() {
        openPanel();
        idle();
        // Category 3 is locked behind a rating. Its download button shows RateDialog and also
        // starts an ACTION_VIEW intent.
        category(3).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.vip_container).getVisibility());

        panel.findViewById(R.id.btn_download).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("RateDialog") instanceof RateDialog);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private void pickFromLibrary(int position) {
        // Clicks More, expects a start-for-result with request code 1001, builds the library
        // activity from that exact intent and clicks the grid item at position. The library's
        // result is then delivered back to the editor through receiveResult, as the platform would
        // do.
        panel.findViewById(R.id.btn_more).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);
        StickerLibActivity library = Robolectric.buildActivity(StickerLibActivity.class, request.intent).setup().get();
        ((GridView) library.findViewById(R.id.gv_sticker_lib)).performItemClick(null, position, position);
        // The library must finish itself with RESULT_OK after the item click; otherwise there is
        // no result to hand back.
        assertTrue(library.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(library).getResultCode());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(library).getResultIntent());
    }

    @Test
    public void pickFromLibraryIsDownloadedOrUsedUnlessLocked() {
        openPanel();
        idle();
        pickFromLibrary(0); // not stored yet: downloaded, added to Recent and shown
        idle();
        assertEquals(1, stickersOnPhoto());
        category(0).performClick();
        assertEquals(List.of(1), pageSizes());

        pickFromLibrary(0); // stored: shown at once
        // No idle is needed here, because the stored sticker is placed synchronously when the
        // result arrives.
        assertEquals(2, stickersOnPhoto());

        pickFromLibrary(13); // the first sticker of the VIP-locked category
        idle();
        // The count stays at 2, so a locked sticker is neither downloaded nor placed.
        assertEquals(2, stickersOnPhoto());
    }

    @Test
    public void placedStickersStayShownWhenThePanelClosesAgain() {
        showCategory(1);
        tapSticker(0);
        idle();
        // The panel is closed, reopened through the action bar without a new activity, and closed
        // again; the placed sticker layer must remain shown after both closes.
        panel.findViewById(R.id.btn_sticker_close).performClick();
        idle();
        showPanel();
        panel.findViewById(R.id.btn_sticker_close).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.view_sticker).isShown());
    }

    @Test
    public void closeHidesPanel() {
        openPanel();
        panel.findViewById(R.id.btn_sticker_close).performClick();
        idle();
        // Closing removes the fragment by its tag and takes the list view out of the hierarchy.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(StickerFragment.STICKER_TAG));
        assertNull(activity.findViewById(R.id.sticker_list_view));
    }
}
