/*
 * Tests for the filter, glitch and adjust panel, always opened through the editor's bottom buttons
 * on a fresh editor built by PhotoEditActivityTest.launch. They cover tab switching, and a folder
 * list that comes from bundled config or from a remote JSON file in a temporary storage folder.
 * They also cover picking normal and glitch filters with their strength slider, the mapping of
 * every adjust slider to a GPUImage filter field, the tone curve editor, the compare button, both
 * apply paths, back restoring the entry state, and the custom filter picker round trip. Private
 * state of the fragment and presenter is read with the reflective get(). List items are reached by
 * position, so the tests depend on the order of items in the config.
 */
package com.velritia.collage.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.velritia.collage.filter.FilterGroup;
import com.velritia.collage.filter.FilterInfo;
import com.velritia.collage.ui.adjust.PhotoEditActivity;
import com.velritia.collage.ui.adjust.PhotoEditActivityTest;
import com.velritia.collage.ui.custom.filter.CustomFilterMaterialActivity;
import com.velritia.collagemaker.R;
import com.velritia.collagemaker.databinding.FragmentImageFilterBinding;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/** The filter, glitch and adjust panel as PhotoEditActivity opens it (the GL render itself cannot run here). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFilterFragmentTest {
    /**
     * A new empty folder is created for each test, so the remote config file exists only in the
     * test that writes it.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private PhotoEditActivity activity;
    private ImageFilterFragment fragment;
    private FragmentImageFilterBinding binding;
    private ImageFilterFragment.ImageFilterPresenter presenter;
    private SeekBar seekBar;

    @Before
    public void setUp() {
        // Pointing this property at the temporary folder means a file written there is read as
        // remote config when the panel opens; otherwise the bundled folder list is used.
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
    }

    private void open(String tag) throws Exception {
        // Each call builds a new editor, so calling open a second time also reloads the filter
        // config.
        activity = PhotoEditActivityTest.launch(new Intent(RuntimeEnvironment.getApplication(), PhotoEditActivity.class)
                .setData(PhotoEditActivityTest.createPhoto()));
        activity.findViewById(R.id.ly_bottom_action).findViewWithTag(tag).performClick();
        idle();
        fragment = (ImageFilterFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // binding is a private field, read by reflection; it must be read again whenever the
        // fragment's view is recreated.
        binding = (FragmentImageFilterBinding) get(fragment, "binding");
        presenter = activity.getFilterPresenter();
        seekBar = activity.findViewById(R.id.filter_seek_bar);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object get(Object object, String name) throws Exception {
        // The loop walks from the runtime class up through its superclasses, so fields declared in
        // a parent class are also found. It has no exit condition of its own: it returns on a
        // match and rethrows NoSuchFieldException once Object has been searched.
        for (Class<?> type = object.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                if (type == Object.class) {
                    throw e;
                }
            }
        }
    }

    private static ViewGroup items(View list) {
        // Each list view is a scrolling container whose only child holds the item views.
        return (ViewGroup) ((ViewGroup) list).getChildAt(0);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void clickFolder(int groupId) {
        ViewGroup folders = items(binding.filterFolderScrollView);
        // The loop starts at index 1 to skip the "+" custom filter entry at index 0. It clicks
        // every folder whose groupId matches.
        for (int i = 1; i < folders.getChildCount(); i++) {
            if (((FilterGroup) folders.getChildAt(i).getTag()).groupId == groupId) {
                folders.getChildAt(i).performClick();
            }
        }
    }

    private List<Integer> ids(View list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < items(list).getChildCount(); i++) {
            Object tag = items(list).getChildAt(i).getTag();
            // Folder items carry a FilterGroup tag and filter items carry a FilterInfo tag; items
            // with any other tag, such as the "+" entry, are left out of the result.
            if (tag instanceof FilterGroup) {
                ids.add(((FilterGroup) tag).groupId);
            } else if (tag instanceof FilterInfo) {
                ids.add(((FilterInfo) tag).getFilterId());
            }
        }
        return ids;
    }

    private static void touch(View view, int action, float x, float y) {
        // Coordinates are fractions of the view's size; for example, y 0.2 on a view 500 pixels
        // high lands at pixel 100. Event times and meta state are zero.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * view.getWidth(), y * view.getHeight(), 0));
    }

    private void dragCurve() {
        // The drag moves the middle of the curve from half the height up to 0.2 of the height. The
        // curve's y axis runs upward, so the stored point has y = 1 - 0.2 = 0.8.
        View curve = activity.findViewById(R.id.tone_curve_view);
        touch(curve, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touch(curve, MotionEvent.ACTION_MOVE, 0.5f, 0.2f);
        touch(curve, MotionEvent.ACTION_UP, 0.5f, 0.2f);
    }

    /**
     * The child of adjustButtonContainer at index tag is itself a group, and its first child is
     * the clickable button.
     */
    private void clickAdjust(int tag) {
        ((ViewGroup) binding.adjustButtonContainer.getChildAt(tag)).getChildAt(0).performClick();
    }

    private GPUImageFilterGroup previewFilter() {
        return (GPUImageFilterGroup) activity.getFilterView().getFilter();
    }

    @Test
    public void tabsShowOnlyTheirPanelAndHideTheStrengthPanel() throws Exception {
        open(ImageFilterFragment.GLITCH_TAG);
        View[] panels = {binding.filterPanel, binding.glitchPanel, binding.adjustPanel};
        View[] indicators = {binding.filterTabIndicator, binding.glitchTabIndicator, binding.adjustTabIndicator};
        View[] tabs = {binding.tabFilter, binding.tabGlitch, binding.tabAdjust};
        // The panel opens in glitch mode (1). The test then taps adjust (2), filter (0) and glitch
        // again; at k = 0 only the initial state is checked.
        int[] modes = {1, 2, 0, 1};
        for (int k = 0; k < modes.length; k++) {
            int mode = modes[k];
            if (k > 0) {
                // The strength panel is forced visible before each tap, so the INVISIBLE check
                // below proves that switching tabs hides it.
                activity.findViewById(R.id.filter_config_view).setVisibility(View.VISIBLE);
                tabs[mode].performClick();
            }
            for (int i = 0; i < 3; i++) {
                assertEquals(i == mode, panels[i].getVisibility() == View.VISIBLE);
                assertEquals(i == mode, indicators[i].getVisibility() == View.VISIBLE);
            }
            assertEquals(View.INVISIBLE, visibility(R.id.filter_config_view));
        }
    }

    @Test
    public void folderListComesFromBundledThenRemoteConfig() throws Exception {
        open(ImageFilterFragment.FILTER_TAG);
        // The hidden group 110 is dropped; the first item is the "+" of custom filters.
        assertEquals(Arrays.asList(109, 100, 101, 105), ids(binding.filterFolderScrollView));

        // Group 120 is visible and holds a single filter 1201, while group 121 is marked hidden.
        // The check below shows the remote file replaces the bundled groups entirely and hidden
        // groups are dropped.
        String remote = "{\"groups\":[{\"id\":120,\"name\":\"Remote\",\"color\":\"#123456\",\"filters\":"
                + "[{\"id\":1201,\"name\":\"R\",\"matrix\":[1,0,0,0,0,1,0,0,0,0,1,0,0,0,0,1]}]},"
                + "{\"id\":121,\"name\":\"Off\",\"color\":\"#123456\",\"hidden\":true}]}";
        Files.write(new File(storage.getRoot(), "json_filters_config_new").toPath(), remote.getBytes("UTF-8"));
        // The editor is reopened so the panel reads the config file written above.
        open(ImageFilterFragment.FILTER_TAG);
        assertEquals(Arrays.asList(120), ids(binding.filterFolderScrollView));
        clickFolder(120);
        assertEquals(Arrays.asList(1201), ids(binding.normalFilterListView));
    }

    @Test
    public void folderOpensItsFiltersAndOtherGroupsOpenTheDetailView() throws Exception {
        open(ImageFilterFragment.FILTER_TAG);
        clickFolder(100);
        assertEquals(Arrays.asList(1001, 1002, 1003, 1004), ids(binding.normalFilterListView));
        // The first child of each filter item is its thumbnail ImageView, which must already have
        // a drawable.
        ImageView thumb = (ImageView) ((ViewGroup) items(binding.normalFilterListView).getChildAt(0)).getChildAt(0);
        assertNotNull(thumb.getDrawable());
        assertEquals(View.VISIBLE, binding.applyBar.getVisibility());

        // Group 105 shows the detail view instead of a filter list; its second child closes it
        // again.
        clickFolder(105);
        assertEquals(View.VISIBLE, visibility(R.id.filter_detail_view));
        ((ViewGroup) activity.findViewById(R.id.filter_detail_view)).getChildAt(1).performClick();
        assertEquals(View.INVISIBLE, visibility(R.id.filter_detail_view));
        // btnHideConfig hides the apply bar that opening a folder showed.
        binding.btnHideConfig.performClick();
        assertEquals(View.INVISIBLE, binding.applyBar.getVisibility());
    }

    @Test
    public void pickedFilterJoinsThePreviewAndRetapTogglesItsStrength() throws Exception {
        open(ImageFilterFragment.FILTER_TAG);
        clickFolder(100);
        View sepia = items(binding.normalFilterListView).getChildAt(0);
        sepia.performClick();
        assertEquals(1001, ((FilterInfo) get(presenter, "normalFilterInfo")).getFilterId());
        // The picked filter sits at index 1 of the preview group and starts at full intensity 1.
        GPUImageFilter program = previewFilter().getFilters().get(1);
        assertTrue(program instanceof GPUImageColorMatrixFilter);
        assertEquals(1f, (float) get(program, "intensity"), 0f);
        assertEquals(View.INVISIBLE, visibility(R.id.filter_config_view));

        // Tapping the already selected filter opens the strength slider at 100, so progress / 100
        // gives the intensity, as 40 gives 0.4 below; a third tap hides the slider again.
        sepia.performClick();
        assertEquals(View.VISIBLE, visibility(R.id.filter_config_view));
        assertEquals(100, seekBar.getProgress());
        seekBar.setProgress(40);
        assertEquals(0.4f, (float) get(previewFilter().getFilters().get(1), "intensity"), 1e-6f);
        sepia.performClick();
        assertEquals(View.INVISIBLE, visibility(R.id.filter_config_view));
    }

    @Test
    public void glitchListPickAndStrength() throws Exception {
        open(ImageFilterFragment.GLITCH_TAG);
        // Group 0 (109) in full, then the sub filters of the others (110).
        assertEquals(Arrays.asList(1091, 1092, 1093, 1094, 1101, 1102), ids(binding.glitchFilterListView).subList(0, 6));
        // Position 4 in the list is filter 1101, the first sub filter of group 110.
        View split = items(binding.glitchFilterListView).getChildAt(4);
        split.performClick();
        assertEquals(1101, ((FilterInfo) get(presenter, "glitchFilterInfo")).getFilterId());
        split.performClick();
        assertEquals(View.VISIBLE, visibility(R.id.filter_config_view));
        // A glitch filter starts at progress 15. Progress 50 sets both the presenter's glitch
        // level and the preview intensity to 0.5.
        assertEquals(15, seekBar.getProgress());
        seekBar.setProgress(50);
        assertEquals(0.5f, (float) get(presenter, "glitchFilterLevel"), 1e-6f);
        assertEquals(0.5f, (float) get(previewFilter().getFilters().get(1), "intensity"), 1e-6f);

        int listed = items(binding.glitchFilterListView).getChildCount();
        // Detaching and reattaching recreates the fragment's view. The item count must stay the
        // same, so the list is rebuilt rather than added to a second time.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        binding = (FragmentImageFilterBinding) get(fragment, "binding");
        assertEquals(listed, items(binding.glitchFilterListView).getChildCount());
    }

    @Test
    public void eachAdjustSliderReachesItsFilterMapped() throws Exception {
        open(ImageFilterFragment.ADJUST_TAG);
        // There are twelve buttons: index 0 opens the tone curve editor and indexes 1 to 11 are
        // sliders.
        assertEquals(12, binding.adjustButtonContainer.getChildCount());
        List<GPUImageFilter> adjust = ((GPUImageFilterGroup) get(presenter, "adjustFilter")).getFilters();
        // Each row gives a button index, the filter object it drives, the field name, and the
        // value at progress 100. Buttons 6 and 7 share one filter, and button 10 drives the
        // separate sharpFilter rather than a member of adjustFilter.
        Object[][] expected = {
                {2, adjust.get(1), "contrast", 1.3f}, {3, adjust.get(2), "temperature", 7000f},
                {4, adjust.get(3), "saturation", 2.05f}, {6, adjust.get(5), "highlights", 1.75f},
                {7, adjust.get(5), "shadows", 0.55f}, {8, adjust.get(6), "hue", 10f},
                {9, adjust.get(7), "vignetteStart", 0.3f}, {10, get(presenter, "sharpFilter"), "sharpness", 0.71f},
                {11, adjust.get(8), "grain", 0.06f}, {1, adjust.get(0), "brightness", 1f}};
        for (Object[] row : expected) {
            clickAdjust((int) row[0]);
            assertEquals(View.VISIBLE, visibility(R.id.filter_config_view));
            seekBar.setProgress(100);
            assertEquals(row[2].toString(), (float) row[3], (float) get(row[1], (String) row[2]), 1e-4f);
        }
        // Button 5 writes the first channel of minOutput rather than a single float, and keeps the
        // raw progress 100 in adjustData under key 5.
        clickAdjust(5);
        seekBar.setProgress(100);
        assertEquals(0.3f, ((float[]) get(adjust.get(4), "minOutput"))[0], 1e-6f);
        assertEquals(100, (int) ((java.util.Map<?, ?>) get(presenter, "adjustData")).get(5));
    }

    @Test
    public void curveEditorEditsAChannelAndRevertsResetsOrHides() throws Exception {
        open(ImageFilterFragment.ADJUST_TAG);
        // Button 0 shows both the curve container and the curve toolbar.
        clickAdjust(0);
        assertEquals(View.VISIBLE, visibility(R.id.curve_container));
        assertEquals(View.VISIBLE, binding.curveToolbar.getVisibility());
        binding.btnRed.performClick();
        assertTrue(binding.ivRed.isSelected());
        assertFalse(binding.ivRgb.isSelected());
        dragCurve();
        List<?> red = (List<?>) get(presenter, "redPoints");
        // The two endpoints plus the dragged point give three points.
        assertEquals(3, red.size());
        assertEquals(0.8f, ((PointF) red.get(1)).y, 1e-3f);

        // Revert hides the curve editor and discards the unsaved point, leaving only the two
        // endpoints.
        binding.btnCurveRevert.performClick();
        assertEquals(View.INVISIBLE, visibility(R.id.curve_container));
        assertEquals(2, ((List<?>) get(presenter, "redPoints")).size());

        // Tapping a slider and then the curve button reopens the curve editor with the red
        // channel's points still at two.
        clickAdjust(1);
        clickAdjust(0);
        binding.btnRed.performClick();
        dragCurve();
        // Reset drops the dragged point and selects the RGB channel again.
        binding.btnCurveReset.performClick();
        assertEquals(2, ((List<?>) get(presenter, "redPoints")).size());
        assertTrue(binding.ivRgb.isSelected());

        // With RGB selected, the drag edits rbgComponentPoints. Hide closes the toolbar but keeps
        // the edit, so three points remain.
        dragCurve();
        binding.btnCurveHide.performClick();
        assertEquals(View.INVISIBLE, binding.curveToolbar.getVisibility());
        assertEquals(3, ((List<?>) get(presenter, "rbgComponentPoints")).size());
    }

    @Test
    public void compareButtonShowsTheOriginalWhileHeld() throws Exception {
        open(ImageFilterFragment.FILTER_TAG);
        View compare = activity.findViewById(R.id.btn_ab);
        assertEquals(View.VISIBLE, compare.getVisibility());
        // While the button is held the preview shows a plain GPUImageFilter; releasing it puts
        // back the filter group.
        touch(compare, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        assertSame(GPUImageFilter.class, activity.getFilterView().getFilter().getClass());
        touch(compare, MotionEvent.ACTION_UP, 0.5f, 0.5f);
        assertTrue(activity.getFilterView().getFilter() instanceof GPUImageFilterGroup);
        activity.onBackPressed();
        idle();
        assertFalse(compare.isShown());
    }

    @Test
    public void applyWithoutChangeCloses() throws Exception {
        open(ImageFilterFragment.FILTER_TAG);
        // With nothing changed, confirm closes the panel at once and the loading overlay stays
        // GONE.
        binding.btnConfirm.performClick();
        idle();
        assertFalse(fragment.isAdded());
        assertEquals(View.GONE, visibility(R.id.ly_loading_container));
    }

    @Test
    public void applyWithChangeRendersThenSavesAndFinishes() throws Exception {
        open(ImageFilterFragment.FILTER_TAG);
        clickFolder(100);
        // The second item of group 100 is filter 1002, which becomes lastSelectedFilter on
        // confirm.
        items(binding.normalFilterListView).getChildAt(1).performClick();
        binding.btnConfirm.performClick();
        assertEquals(View.VISIBLE, visibility(R.id.ly_loading_container));
        assertEquals(1002, (int) get(presenter, "lastSelectedFilter"));
        assertTrue((boolean) get(fragment, "isProcessing"));
        // While the render is processing, the fragment's onBackPressed returns false.
        assertFalse(fragment.onBackPressed());

        // The worker's GL render draws nothing here; its result goes on to the UI-thread step.
        Bitmap rendered = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // onFilterBitmapReady is private and is called by reflection with a new 40x30 bitmap, as
        // the worker would call it.
        Method ready = ImageFilterFragment.class.getDeclaredMethod("onFilterBitmapReady", Bitmap.class);
        ready.setAccessible(true);
        ready.invoke(fragment, rendered);
        idle();
        assertEquals(View.GONE, visibility(R.id.ly_loading_container));
        assertSame(rendered, PhotoEditActivityTest.shownImage(activity));
        assertFalse(fragment.isAdded());
        // Applying a changed filter writes exactly one PNG into the app's files directory.
        File[] saved = activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
    }

    @Test
    public void backRestoresTheEntrySnapshot() throws Exception {
        open(ImageFilterFragment.FILTER_TAG);
        clickFolder(100);
        View sepia = items(binding.normalFilterListView).getChildAt(0);
        sepia.performClick();
        sepia.performClick();
        // The snapshot taken on entry is restored on back, so the filter choice and the level of
        // 0.3 are both undone, leaving no filter at level 1.
        seekBar.setProgress(30);
        activity.onBackPressed();
        idle();
        assertEquals(null, get(presenter, "normalFilterInfo"));
        assertEquals(1f, (float) get(presenter, "normalFilterLevel"), 0f);
        assertFalse(fragment.isAdded());
    }

    @Test
    public void customFilterResultOpensThatGroup() throws Exception {
        open(ImageFilterFragment.FILTER_TAG);
        // The "+" entry at index 0 starts the custom filter picker for a result, with request code
        // 1003.
        items(binding.filterFolderScrollView).getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1003, started.requestCode);

        CustomFilterMaterialActivity picker = Robolectric.buildActivity(CustomFilterMaterialActivity.class, started.intent).setup().get();
        ListView list = picker.findViewById(R.id.filter_group_list);
        // Hidden groups such as "Glitch 2" are not offered in the picker.
        assertFalse(IntStream.range(0, list.getCount()).anyMatch(i -> "Glitch 2".equals(list.getAdapter().getItem(i)))); // hidden
        int film = 0;
        while (!"Film".equals(list.getAdapter().getItem(film))) {
            film++;
        }
        // Clicking the "Film" row finishes the picker with RESULT_OK and GroupId 101.
        list.performItemClick(null, film, film);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(101, result.getIntExtra("GroupId", 0));

        // When the result is delivered to the editor, the panel opens group 101 and lists its
        // filters 1011 to 1013.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle();
        assertEquals(Arrays.asList(1011, 1012, 1013), ids(binding.normalFilterListView));
    }
}
