/*
 * Runs the photo editor's filter page, where a colour filter, a glitch effect, twelve adjustment
 * tools and per-channel tone curves are picked and previewed on the editing activity's GPU view.
 * The nested presenter, obtained from the activity, holds the live state: the chosen FilterInfo
 * objects and their strengths, the adjustment map, the four curve point lists and three reused GPU
 * filters, which getGroupFilter chains into one filter group. The fragment snapshots that state
 * when its view is created, writes user input into the presenter and calls doFilter to refresh the
 * preview. On apply it renders the original bitmap on a worker thread and hands the result to the
 * page host; on back it restores the snapshot. Folder lists load first from a bundled JSON asset
 * and then from a config fetched through FilterManager's remote helper, each successful parse
 * replacing the list with its visible groups.
 */
package com.velritia.collage.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velritia.collage.filter.AdjustFilter;
import com.velritia.collage.filter.FilterGroup;
import com.velritia.collage.filter.FilterGroupParser;
import com.velritia.collage.filter.FilterInfo;
import com.velritia.collage.filter.FilterManager;
import com.velritia.collage.filter.FilterSelectListener;
import com.velritia.collage.ui.adjust.PhotoEditActivity;
import com.velritia.collage.ui.adjust.ToneCurveView;
import com.velritia.collage.ui.common.BaseFragment2;
import com.velritia.collage.ui.custom.TextSeekBar;
import com.velritia.collage.ui.custom.filter.CustomFilterMaterialActivity;
import com.velritia.collage.ui.custom.filter.view.CVFilterFolderScrollView;
import com.velritia.collage.ui.custom.filter.view.FilterDetailItemView;
import com.velritia.collage.ui.tusdk.custom.EditResult;
import com.velritia.collage.util.BitmapFileUtil;
import com.velritia.collage.util.DensityUtil;
import com.velritia.collage.util.FirebaseStorageHelper;
import com.velritia.collage.util.LogUtil;
import com.velritia.collage.util.io.AssetUtil;
import com.velritia.collage.util.ui.ViewClickListener;
import com.velritia.collage.util.ui.ViewUtil;
import com.velritia.collage.view.ImageTextButton;
import com.velritia.collagemaker.R;
import com.velritia.collagemaker.databinding.FragmentImageFilterBinding;
import com.velritia.photoselector.util.PhotoBitmapUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import org.json.JSONObject;

/**
 * Acts as the listener for the shared seek bar, the folder scroll view, the detail panel and the
 * tone curve view, so each of those widgets calls back into this fragment while it is attached.
 */
public class ImageFilterFragment extends BaseFragment2 implements SeekBar.OnSeekBarChangeListener, CVFilterFolderScrollView.OnGroupListener, FilterDetailItemView.OnDetailListener, ToneCurveView.CurveUpdateListener {
    public static final String FILTER_TAG = "Filter";
    public static final String GLITCH_TAG = "Glitch";
    public static final String ADJUST_TAG = "Adjust";
    /**
     * Bundle keys read in loadArguments: the first carries a group id to open on start, the second
     * the starting tab (0 filter, 1 glitch, 2 adjust).
     */
    public static final String KEY_RES_ID = "key_resId";
    public static final String KEY_FILTER_MODE = "key_filterMode";

    private final String TAG = "ImageFilterFragment";

    private FragmentImageFilterBinding binding;
    private FrameLayout filterConfigView;
    private FilterDetailItemView filterDetailView;
    private TextSeekBar filterSeekBar;
    private ToneCurveView toneCurveView;
    private FrameLayout curveContainer;
    private FrameLayout btnAb;

    private ImageFilterPresenter presenter;

    /**
     * Parallel to labelResIds, adjustKeys and defaultAdjustValues: position i in each array
     * describes the same tool, and i is also its key in presenter.adjustData, its button tag and
     * its case in applyAdjust.
     */
    private final int[] iconResIds = {
        R.drawable.edit_icon_curve_selector,
        R.drawable.edit_icon_brightness_selector,
        R.drawable.edit_icon_contrast_selector,
        R.drawable.edit_icon_temperature_selector,
        R.drawable.edit_icon_saturation_selector,
        R.drawable.edit_icon_fade_selector,
        R.drawable.edit_icon_highlights_selector,
        R.drawable.edit_icon_shadows_selector,
        R.drawable.edit_icon_hue_selector,
        R.drawable.edit_icon_vignette_selector,
        R.drawable.edit_icon_sharpness_selector,
        R.drawable.edit_icon_grain_selector
    };

    private final int[] labelResIds = {
        R.string.lsq_filter_set_curve,
        R.string.lsq_filter_set_brightness,
        R.string.lsq_filter_set_contrast,
        R.string.lsq_filter_set_warm,
        R.string.lsq_filter_set_saturation,
        R.string.lsq_filter_set_fade,
        R.string.lsq_filter_set_highlights,
        R.string.lsq_filter_set_shadows,
        R.string.lsq_filter_set_hue,
        R.string.lsq_filter_set_vignette,
        R.string.lsq_filter_set_sharpness,
        R.string.lsq_filter_set_grain
    };

    private final String[] adjustKeys = {
        "adjust_curve",
        "adjust_brightness",
        "adjust_contrast",
        "adjust_warm",
        "adjust_saturation",
        "adjust_fade",
        "adjust_highlight",
        "adjust_shadow",
        "adjust_hue",
        "adjust_vignette",
        "adjust_sharpness",
        "adjust_grain"
    };

    /**
     * Seed values for adjustData when the presenter holds none; 50 is the midpoint of the centred
     * sliders, so brightness 50 maps to (50 - 50) / 50 = 0 in applyAdjust.
     */
    private final int[] defaultAdjustValues = {0, 50, 50, 50, 50, 0, 50, 50, 50, 0, 0, 0};
    /**
     * The adjustment button created with this index starts selected; it must match the initial
     * selectedAdjust of 1 so the slider and the highlighted button agree.
     */
    private final int defaultTab = 1;

    private ImageTextButton selectedButton;
    /**
     * Copy of adjustData taken in loadArguments; hasAdjustChanged compares against it to decide
     * whether applying needs a new render.
     */
    private HashMap<Integer, Integer> originalAdjustData;
    /**
     * Backups of the four curve lists taken in loadArguments. They are new lists that hold the
     * same PointF objects, and they are used by revertCurve to restore and by hasCurveChanged to
     * compare.
     */
    private ArrayList<PointF> rgbPointsBackup;
    private ArrayList<PointF> redPointsBackup;
    private ArrayList<PointF> greenPointsBackup;
    private ArrayList<PointF> bluePointsBackup;
    private int selectedRgbMode;

    /**
     * Active tab: 0 colour filter, 1 glitch, 2 adjust. It decides which panel updateTabVisibility
     * shows and which value onProgressChanged writes.
     */
    private int filterMode = 0;
    /**
     * Group id passed in the arguments; selectGroupFromArgs resets it to 0 after use so later
     * config loads do not reselect it.
     */
    private int argResId = 0;
    /**
     * Key of the adjustment the seek bar currently edits; 0 is the curve tool, which hides the
     * seek bar instead.
     */
    private int selectedAdjust = 1;

    /**
     * Current strengths, kept in step with the presenter by onProgressChanged and copied into the
     * presenter's last-applied levels on apply.
     */
    private float normalLevel = 1.0F;
    private float glitchLevel = 0.15F;
    /**
     * Values captured from the presenter when the view is created. onBackPressed restores them,
     * and hasUnsavedChanges compares the live values with them.
     */
    private float lastFilterLevel = 1.0F;
    private float lastGlitchLevel = 0.15F;
    /**
     * Ids of the filters picked during this visit; onApplyClick publishes them to the presenter as
     * the last selected ids.
     */
    private int lastNormalFilterId = 0;
    private int lastGlitchFilterId = 0;
    private int lastSelectedFilter = 0;
    private int lastSelectedGlitch = 0;
    private ArrayList<FilterGroup> groupInfos = new ArrayList<>();
    private ArrayList<FilterInfo> allFilterInfos = new ArrayList<>();
    /**
     * Presenter selections captured in setupFilterViews, restored into the presenter by
     * onBackPressed.
     */
    private FilterInfo normalFilterInfo;
    private FilterInfo glitchFilterInfo;

    private Bitmap thumbBitmap;
    /**
     * Set while the apply render runs on its worker thread; onBackPressed ignores back presses
     * until onFilterBitmapReady clears it.
     */
    private boolean isProcessing = false;

    /**
     * Scales the presenter's original image to 150 x 150 once and caches it for the thumbnail
     * lists. It returns null while no original image exists, and a failed scale is logged and
     * leaves the cache empty so a later call retries.
     */
    private Bitmap getThumbBitmap() {
        try {
            if (thumbBitmap == null && presenter.getOriginImage() != null) {
                thumbBitmap = PhotoBitmapUtil.scaleBitmap(presenter.getOriginImage(), 150, 150);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbBitmap;
    }

    /**
     * Forwards taps in the colour filter list to applyNormalFilter, which also handles selection
     * from the arguments.
     */
    private FilterSelectListener normalFilterListener = new FilterSelectListener() {
        @Override
        public void onFilterSelected(FilterInfo info, int selectIndex) {
            applyNormalFilter(info, selectIndex);
        }
    };

    private FilterSelectListener glitchFilterListener = new FilterSelectListener() {
        @Override
        public void onFilterSelected(FilterInfo info, int selectIndex) {
            // Tapping the glitch that is already active toggles the strength panel instead of
            // re-rendering; a different glitch is recorded as this visit's pick and previewed at
            // once.
            if (presenter.glitchFilterInfo != null && presenter.glitchFilterInfo.getFilterId() == info.getFilterId()) {
                if (filterConfigView.getVisibility() == View.VISIBLE) {
                    filterConfigView.setVisibility(View.INVISIBLE);
                } else {
                    filterConfigView.setVisibility(View.VISIBLE);
                    // SeekBar.setProgress reports a changed value to onProgressChanged, so showing
                    // the panel also re-writes the glitch level from the slider position, for
                    // example 0.15 becomes 15 and then 0.15 again.
                    filterSeekBar.setProgress((int)(presenter.glitchFilterLevel * 100));
                }
            } else {
                lastGlitchFilterId = info.getFilterId();
                presenter.glitchFilterInfo = info;
                presenter.doFilter();
            }
        }
    };

    /**
     * Shared by the hide-config button and every adjustment button; adjustment buttons carry their
     * array index as the view tag.
     */
    private View.OnClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == binding.btnHideConfig.getId()) {
                hideConfigView();
            } else {
                // Tags are boxed from small ints by setTag(index), and such values come from the
                // Integer cache, so == matches the same index and a second tap on the selected
                // tool does nothing.
                if (view.getTag() == selectedButton.getTag()) {
                    return;
                }

                selectedAdjust = (int) view.getTag();
                // The curve tool edits with the tone curve view, so the slider panel is hidden;
                // the other tools show the slider at their stored value, or 0 if the map lacks the
                // key.
                if (selectedAdjust == 0) {
                    showCurveContainer();
                    filterConfigView.setVisibility(View.INVISIBLE);
                } else {
                    filterConfigView.setVisibility(View.VISIBLE);
                    Integer value = presenter.adjustData.get(selectedAdjust);
                    filterSeekBar.setProgress(value == null ? 0 : value);
                }

                selectedButton.setSelected(false);
                selectedButton = (ImageTextButton) view.getParent();
                selectedButton.setSelected(true);
            }
        }
    };

    /**
     * Builds one adjustment button for array position index, tags it with that index so the click
     * listener can find the tool, and appends it to the button row.
     */
    private View createAdjustButton(int index) {
        String label = getResources().getString(labelResIds[index]);
        int resId = iconResIds[index];
        // Width is a fifth and a half of the screen, so about five and a half buttons show. A 1080
        // px screen gives floor(196.36) = 196.
        int width = (int) Math.floor(DensityUtil.getScreenWidth() / 5.5f);
        ImageTextButton button = new ImageTextButton(getContext());
        button.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        button.setGravity(Gravity.CENTER);
        button.setTextColor(getResources().getColor(R.color.ui_font_color_white));
        button.setTextSize(10);
        button.setText(label);
        button.getImageView().setImageResource(resId);
        button.setTag(index);
        if (index == defaultTab) {
            button.setSelected(true);
            selectedButton = button;
        } else {
            button.setSelected(false);
        }

        button.setOnClickListener(clickListener);
        binding.adjustButtonContainer.addView(button);
        ViewUtil.addTouchEffect(button);
        return button;
    }

    /**
     * Stores the slider value under its tool key and converts it into the matching filter
     * parameter. For a progress range of 0 to 100, brightness and warmth span -1 to 1, contrast
     * 0.7 to 1.3, highlights 0.25 to 1.75, shadows 0.45 to 1.55 and hue -10 to 10. Index 0 matches
     * no case, so a curve entry is only stored.
     */
    private void applyAdjust(int index, int value) {
        presenter.adjustData.put(index, value);
        // Index 0 is the curve tool, so the slider adjustments start at index 1.
        switch (index - 1) {
            case 0:
                presenter.adjustFilter.setBrightness((value - 50) / 50.0F);
                break;
            case 1:
                presenter.adjustFilter.setContrast(1.0f + (value - 50) * 0.3f / 50.0f);
                break;
            case 2:
                presenter.adjustFilter.setWarmth((value - 50) / 50.0F);
                break;
            case 3: {
                // Saturation boosts only the positive side: value 100 gives 1.0 * 1.05 + 1 = 2.05,
                // value 0 gives -1 + 1 = 0, and 50 gives 1.
                float finalValue = (value - 50) / 50.0F;
                if (finalValue > 0.0F) {
                    finalValue *= 1.05F;
                }
                presenter.adjustFilter.setSaturation(finalValue + 1.0F);
                break;
            }
            case 4:
                presenter.adjustFilter.setFade(value / 100.0F);
                break;
            case 5:
                presenter.adjustFilter.setHighlights(1.0f + (value - 50) * 0.75f / 50.0f);
                break;
            case 6:
                presenter.adjustFilter.setShadows(1.0f + (value - 50) * 0.55f / 50.0f);
                break;
            case 7:
                presenter.adjustFilter.setHue((value - 50.0f) / 5.0f);
                break;
            case 8:
                presenter.adjustFilter.setVignette(value / 100.0F);
                break;
            case 9:
                // Sharpness goes to the separate sharpen filter rather than adjustFilter; value 0
                // still yields 0.11 and value 100 yields 0.71.
                presenter.sharpFilter.setSharpness(0.11f + (value / 100.0F) * 0.6f);
                break;
            case 10:
                // Grain scales to at most 1.0 * 0.04 * 1.5 = 0.06 at value 100.
                presenter.adjustFilter.setGrain((value / 100.0F) * 0.04F * 1.5F);
                break;
        }
    }

    private void initAdjustButtons() {
        // Clearing first keeps the row from doubling up when the view is created again for the
        // same fragment.
        binding.adjustButtonContainer.removeAllViews();
        for (int i = 0; i < adjustKeys.length; i++) {
            createAdjustButton(i);
        }
    }

    private void hideConfigView() {
        hideApplyBar();
        filterConfigView.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads the filters of one folder from FilterManager into the colour filter list with the
     * folder's highlight colour and thumbnail, then shows the apply bar.
     */
    private void showFilterGroup(int groupId) {
        FilterGroup group = FilterManager.getInstance().getGroup(groupId);
        binding.normalFilterListView.setSelectedColor(group.color);
        binding.normalFilterListView.setFilterData(group.filterInfos);
        binding.normalFilterListView.setFilterThumbData(getThumbBitmap());
        showApplyBar();
    }

    private void hideCurveContainer() {
        curveContainer.setVisibility(View.INVISIBLE);
        binding.curveToolbar.setVisibility(View.INVISIBLE);
    }

    private void hideDetailItem() {
        filterDetailView.setVisibility(View.INVISIBLE);
    }

    private void hideApplyBar() {
        binding.applyBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The compare button belongs to the activity's layout, so it is found through the activity and
     * made visible while this page is shown; onDestroyView removes its listener.
     */
    private void bindTouchButton() {
        btnAb = activityRef.get().findViewById(R.id.btn_ab);
        btnAb.setVisibility(View.VISIBLE);
        btnAb.setOnTouchListener((view, motionEvent) -> onTouchPreview(view, motionEvent));
    }

    // Shows the unfiltered image while the compare button is held down.
    private boolean onTouchPreview(View view, MotionEvent motionEvent) {
        // Every event returns true, because a view that does not consume ACTION_DOWN never
        // receives the matching ACTION_UP or ACTION_CANCEL.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activityRef != null && activityRef.get().getFilterView() != null) {
                    // A bare GPUImageFilter draws the image unchanged, which shows the original
                    // while the finger is down.
                    activityRef.get().getFilterView().setFilter(new GPUImageFilter());
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activityRef != null && activityRef.get().getFilterView() != null) {
                    // Releasing rebuilds the full group from the presenter, so any change made
                    // meanwhile is shown as well.
                    activityRef.get().getFilterView().setFilter(presenter.getGroupFilter());
                }
                return true;

            default:
                return true;
        }
    }

    private void setupDetailItem() {
        filterDetailView.setListener(this);
        hideDetailItem();
    }

    /**
     * Wires both filter lists and the folder view before loading configs, because the config
     * callbacks write into the folder view and may select a group.
     */
    private void setupFilterViews() {
        setupFilterGroups();
        setupDetailItem();
        binding.btnHideConfig.setOnClickListener(clickListener);
        binding.applyBar.setVisibility(View.INVISIBLE);
        binding.normalFilterListView.setListener(normalFilterListener);
        binding.glitchFilterListView.setListener(glitchFilterListener);

        // Captures the presenter's current selections both to highlight them in the lists and as
        // the state onBackPressed restores.
        if (presenter.glitchFilterInfo != null) {
            glitchFilterInfo = presenter.glitchFilterInfo;
            binding.glitchFilterListView.setSelectInfoId(glitchFilterInfo.getFilterId());
        }

        if (presenter.normalFilterInfo != null) {
            normalFilterInfo = presenter.normalFilterInfo;
            binding.normalFilterListView.setSelectInfoId(normalFilterInfo.getFilterId());
        }

        // The bundled asset parses first and the fetched config second; each successful parse
        // replaces the folder list as a whole.
        loadDefaultConfig();
        loadFilterConfig();
    }

    /**
     * The folder view first receives the default groups gathered in loadArguments. The glitch list
     * gets every filter flattened into one list: the first group's own filters, then the
     * sub-filters of each later group. Groups A, B, C give A.filterInfos + B.getSubFilterInfos() +
     * C.getSubFilterInfos().
     */
    private void setupFilterGroups() {
        binding.filterFolderScrollView.setItemClickListener(this);
        binding.filterFolderScrollView.setGroupInfos(groupInfos);
        ArrayList<FilterGroup> defaultGroups = FilterManager.getInstance().getGroups();
        allFilterInfos.clear();

        for (int i = 0; i < defaultGroups.size(); i++) {
            FilterGroup group = defaultGroups.get(i);
            ArrayList<FilterInfo> filterInfos = (i == 0) ? group.filterInfos : group.getSubFilterInfos();
            allFilterInfos.addAll(filterInfos);
        }

        binding.glitchFilterListView.setFilterData(allFilterInfos);
        binding.glitchFilterListView.setFilterThumbData(getThumbBitmap());
        binding.glitchFilterListView.setSelectedColor("#29D17B");
    }

    /**
     * Most editing views live in the activity rather than this fragment's binding, so they are
     * looked up through activityRef; the binding only holds the tab bar, lists and toolbars.
     */
    private void initView(View view) {
        LogUtil.log("ImageFilterFragment initView");
        filterConfigView = activityRef.get().findViewById(R.id.filter_config_view);
        filterDetailView = activityRef.get().findViewById(R.id.filter_detail_view);
        filterSeekBar = activityRef.get().findViewById(R.id.filter_seek_bar);
        filterSeekBar.setOnSeekBarChangeListener(this);
        toneCurveView = activityRef.get().findViewById(R.id.tone_curve_view);
        toneCurveView.setCurveUpdateListener(this);
        curveContainer = activityRef.get().findViewById(R.id.curve_container);
        // Highlights the channel icon saved in the presenter, so the curve tool reopens on the
        // channel last edited.
        binding.ivRgb.setSelected(selectedRgbMode == 0);
        binding.ivRed.setSelected(selectedRgbMode == 1);
        binding.ivGreen.setSelected(selectedRgbMode == 2);
        binding.ivBlue.setSelected(selectedRgbMode == 3);
        // The order matters: setupFilterViews may apply a filter from the arguments, and
        // updateTabVisibility needs filterConfigView, which is found above, and filterMode as set
        // by loadArguments.
        bindTouchButton();
        setupFilterViews();
        initAdjustButtons();
        updateTabVisibility();
        binding.btnRgb.setOnClickListener(v -> onRgbComponentClick(v));
        binding.btnRed.setOnClickListener(v -> onRedChannelClick(v));
        binding.btnGreen.setOnClickListener(v -> onGreenChannelClick(v));
        binding.btnBlue.setOnClickListener(v -> onBlueChannelClick(v));
        binding.btnConfirm.setOnClickListener(v -> onConfirmClick(v));
        binding.btnCurveHide.setOnClickListener(v -> onHideCurveClick(v));
        binding.btnCurveRevert.setOnClickListener(v -> onRevertCurveClick(v));
        binding.btnCurveReset.setOnClickListener(v -> onResetCurveClick(v));
        binding.tabFilter.setOnClickListener(v -> onNormalTabClick(v));
        binding.tabGlitch.setOnClickListener(v -> onGlitchTabClick(v));
        binding.tabAdjust.setOnClickListener(v -> onAdjustTabClick(v));
    }

    private void onRgbComponentClick(View view) {
        setRgbMode(0);
    }

    private void onRedChannelClick(View view) {
        setRgbMode(1);
    }

    private void onAdjustTabClick(View view) {
        setFilterTab(2);
    }

    private void onGreenChannelClick(View view) {
        setRgbMode(2);
    }

    private void onBlueChannelClick(View view) {
        setRgbMode(3);
    }

    private void onConfirmClick(View view) {
        onApplyClick();
    }

    private void onHideCurveClick(View view) {
        hideCurveContainer();
    }

    private void onRevertCurveClick(View view) {
        revertCurve();
    }

    private void onResetCurveClick(View view) {
        resetCurve();
    }

    private void onNormalTabClick(View view) {
        setFilterTab(0);
    }

    private void onGlitchTabClick(View view) {
        setFilterTab(1);
    }

    /**
     * Runs on the UI thread after the worker render finishes. It gives the bitmap to the activity,
     * saves it to a file and passes the file and the presenter's processed image to the page host
     * as a changed result. It returns early if the activity is gone.
     */
    private void onFilterBitmapReady(Bitmap filtered) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        activityRef.get().dismissProgress();
        activityRef.get().setProcessBitmap(filtered, false);
        File outFile = BitmapFileUtil.saveToFile(filtered);
        EditResult result = new EditResult();
        result.processImage = presenter.getProcessImage();
        result.file = outFile;
        pageHost.finishPage(FILTER_TAG, false, result);
        isProcessing = false;
    }

    /**
     * Runs on the worker thread started by onApplyClick and renders the full-size original through
     * the current filter group off the UI thread. The activity reference is checked again after
     * the render, because the activity may have gone during it.
     */
    private void applyGroupFilter() {
        GPUImage gpuImage = new GPUImage(activityRef.get());
        GPUImageFilter gpuFilter = presenter.getGroupFilter();
        if (gpuFilter != null) {
            gpuImage.setFilter(gpuFilter);
            Bitmap processed = gpuImage.getBitmapWithFilterApplied(presenter.getOriginImage());
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            // View updates must happen on the UI thread, so the result is posted there.
            activityRef.get().runOnUiThread(() -> onFilterBitmapReady(processed));
        }
    }

    /**
     * Declared to throw so it fits the RxJava predicate used in parseFilterConfig; it keeps every
     * group whose hidden flag is off.
     */
    private static boolean isVisibleGroup(FilterGroup group) throws Exception {
        return !group.isHidden();
    }

    /**
     * Receives the visible groups on the main thread and replaces the whole folder list, so the
     * last config to parse wins.
     */
    private void onGroupsLoaded(List<FilterGroup> groups) throws Exception {
        groupInfos.clear();
        groupInfos.addAll(groups);
        binding.filterFolderScrollView.setGroupInfos(groupInfos);
    }

    /**
     * Must run before initView: it fetches the shared presenter, reads the arguments, makes the
     * filter GPU state match the stored adjustments and snapshots everything the back and apply
     * paths compare against.
     */
    private void loadArguments() {
        presenter = activityRef.get().getFilterPresenter();
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(KEY_RES_ID)) {
                argResId = args.getInt(KEY_RES_ID);
            }

            if (args.containsKey(KEY_FILTER_MODE)) {
                filterMode = args.getInt(KEY_FILTER_MODE);
            }

            // Group ids 109 and 110 always open on the glitch tab, overriding any mode passed in.
            if (argResId == 109 || argResId == 110) {
                filterMode = 1;
            }
        }

        // Re-running applyAdjust for each stored value rebuilds the adjust and sharpen filter
        // parameters from the map, for example key 2 holding 80 sets contrast to 1.18. Keys are
        // probed from 0 up to the map size, and missing ones are skipped.
        if (presenter.adjustData != null && !presenter.adjustData.isEmpty()) {
            originalAdjustData = new HashMap<>(presenter.adjustData);
            for (int i = 0; i < presenter.adjustData.size(); i++) {
                if (presenter.adjustData.containsKey(i)) {
                    int progress = presenter.adjustData.get(i);
                    applyAdjust(i, progress);
                }
            }
        } else {
            // An empty or null map, as left by resetFilter, is seeded with the defaults both live
            // and in the snapshot, so a first visit counts as unchanged.
            presenter.adjustData = new HashMap<>();
            originalAdjustData = new HashMap<>();

            for (int i = 0; i < defaultAdjustValues.length; i++) {
                presenter.adjustData.put(i, defaultAdjustValues[i]);
                originalAdjustData.put(i, defaultAdjustValues[i]);
            }
        }

        // Default groups fill the folder list until a parsed config replaces them in
        // onGroupsLoaded.
        groupInfos.addAll(FilterManager.getInstance().getDefaultGroups());
        // Copied into new lists so that whole-list replacement in onCurveChanged or resetCurve
        // does not also replace the backups.
        rgbPointsBackup = new ArrayList<>(presenter.rbgComponentPoints);
        redPointsBackup = new ArrayList<>(presenter.redPoints);
        greenPointsBackup = new ArrayList<>(presenter.greenPoints);
        bluePointsBackup = new ArrayList<>(presenter.bluePoints);
        // Both the live pick ids and the back-press snapshot start from the presenter's last
        // applied ids.
        lastGlitchFilterId = presenter.lastSelectedGlitch;
        lastNormalFilterId = presenter.lastSelectedFilter;
        lastSelectedFilter = presenter.lastSelectedFilter;
        lastSelectedGlitch = presenter.lastSelectedGlitch;
        normalLevel = presenter.normalFilterLevel;
        glitchLevel = presenter.glitchFilterLevel;
        lastFilterLevel = presenter.lastFilterLevel;
        lastGlitchLevel = presenter.lastGlitchLevel;
        selectedRgbMode = presenter.selectedRGB;
    }

    @SuppressLint("CheckResult")
    private void parseFilterConfig(String jsonContent) {
        if (TextUtils.isEmpty(jsonContent)) {
            return;
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonContent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonObject != null) {
                ArrayList<FilterGroup> parsedGroups = FilterGroupParser.parse(jsonObject);
                if (parsedGroups != null) {
                    // The groups are collected into one list and delivered on the Android main
                    // thread, where the folder view may be touched.
                    Observable.fromIterable(parsedGroups)
                        .filter(groupInfo -> isVisibleGroup(groupInfo))
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(groups -> onGroupsLoaded(groups));
                }

                return;
            }
        }
    }

    /**
     * Applies the argument's filter right away from local data, then fetches the config by key.
     * Whether or not the fetch succeeds, the callback selects the argument's group and clears
     * argResId.
     */
    private void loadFilterConfig() {
        selectFilterFromArgs();
        FirebaseStorageHelper.getInstance().fetchConfig("json_filters_config_new", new Function<FirebaseStorageHelper.ConfigResult, Boolean>() {
            @Override
            public Boolean apply(FirebaseStorageHelper.ConfigResult configResult) throws Exception {
                if (configResult.success) {
                    parseFilterConfig(configResult.content);
                }

                selectGroupFromArgs();
                // The returned Boolean is unused by this callback's work, so null is returned.
                return null;
            }
        });
    }

    /**
     * Shows the indicator and panel for filterMode and hides the other two, and also hides the
     * strength slider so it never shows one tab's value under another.
     */
    private void updateTabVisibility() {
        binding.filterTabIndicator.setVisibility(filterMode == 0 ? View.VISIBLE : View.INVISIBLE);
        binding.glitchTabIndicator.setVisibility(filterMode == 1 ? View.VISIBLE : View.INVISIBLE);
        binding.adjustTabIndicator.setVisibility(filterMode == 2 ? View.VISIBLE : View.INVISIBLE);
        binding.filterPanel.setVisibility(filterMode == 0 ? View.VISIBLE : View.INVISIBLE);
        binding.glitchPanel.setVisibility(filterMode == 1 ? View.VISIBLE : View.INVISIBLE);
        binding.adjustPanel.setVisibility(filterMode == 2 ? View.VISIBLE : View.INVISIBLE);
        filterConfigView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the curve editor and loads the points of the channel saved in the presenter.
     */
    private void showCurveContainer() {
        curveContainer.setVisibility(View.VISIBLE);
        binding.curveToolbar.setVisibility(View.VISIBLE);
        updateCurveKeyPoints(presenter.selectedRGB);
    }

    /**
     * Opens the detail panel for a non-folder group; the panel reports close and remove through
     * onDetailClosed and onDetailRemoved.
     */
    public void showDetailItem(FilterGroup group) {
        filterDetailView.setVisibility(View.VISIBLE);
        filterDetailView.setGroupInfo(group);
    }

    private void showApplyBar() {
        binding.applyBar.setVisibility(View.VISIBLE);
    }

    /**
     * Compares each stored adjustment with the snapshot by key, probing keys 0 up to the map size.
     * For example key 1 at 62 against 50 gives true. Any exception, such as a missing key, is
     * logged and the result is false.
     */
    private boolean hasAdjustChanged() {
        if (presenter == null || presenter.adjustData == null) {
            return false;
        }

        try {
            for (int i = 0; i < presenter.adjustData.size(); i++) {
                if (!presenter.adjustData.get(i).equals(originalAdjustData.get(i))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Mode 0 selects the composite list, 1 red and 2 green; any other value selects blue.
     */
    private void updateCurveKeyPoints(int mode) {
        toneCurveView.setKeyPoints(mode == 0 ? presenter.rbgComponentPoints : (mode == 1 ? presenter.redPoints : (mode == 2 ? presenter.greenPoints : presenter.bluePoints)));
        toneCurveView.refresh();
    }

    /**
     * Returns all four channels to the identity line and selects composite mode in the presenter.
     * The change is pushed to the curve filter and the preview, then the view and the channel
     * icons are brought back to the RGB channel.
     */
    private void resetCurve() {
        presenter.resetCurvePoints();
        presenter.updateCurveFilter();
        presenter.doFilter();
        toneCurveView.setColorMode(0);
        toneCurveView.setKeyPoints(presenter.rbgComponentPoints);
        toneCurveView.refresh();
        binding.ivRgb.setSelected(true);
        binding.ivRed.setSelected(false);
        binding.ivGreen.setSelected(false);
        binding.ivBlue.setSelected(false);
    }

    /**
     * Restores the curves as they were when this page opened, not as they were when the curve
     * editor was opened, and gives the presenter fresh copies so the backups stay untouched.
     */
    private void revertCurve() {
        hideCurveContainer();
        presenter.rbgComponentPoints = new ArrayList<>(rgbPointsBackup);
        presenter.redPoints = new ArrayList<>(redPointsBackup);
        presenter.greenPoints = new ArrayList<>(greenPointsBackup);
        presenter.bluePoints = new ArrayList<>(bluePointsBackup);
        presenter.updateCurveFilter();
        presenter.doFilter();
    }

    /**
     * Reports a change if any channel's point count differs from its backup. Otherwise it compares
     * point by point, allowing 0.005 of drift on each axis. Any exception is logged and treated as
     * no change.
     */
    private boolean hasCurveChanged() {
        boolean sizeChanged = !(
            presenter.rbgComponentPoints.size() == rgbPointsBackup.size() &&
            presenter.redPoints.size() == redPointsBackup.size() &&
            presenter.greenPoints.size() == greenPointsBackup.size() &&
            presenter.bluePoints.size() == bluePointsBackup.size()
        );

        if (sizeChanged) {
            return true;
        } else {
            try {
                for (int i = 0; i < rgbPointsBackup.size(); i++) {
                    PointF original = rgbPointsBackup.get(i);
                    PointF current = presenter.rbgComponentPoints.get(i);
                    // For example a backup point (0.5, 0.5) against (0.503, 0.5) counts as
                    // unchanged, while (0.5, 0.51) counts as changed.
                    if (Math.abs(original.x - current.x) > 0.005f || Math.abs(original.y - current.y) > 0.005f) {
                        return true;
                    }
                }

                for (int i = 0; i < redPointsBackup.size(); i++) {
                    PointF original = redPointsBackup.get(i);
                    PointF current = presenter.redPoints.get(i);
                    if (Math.abs(original.x - current.x) > 0.005f || Math.abs(original.y - current.y) > 0.005f) {
                        return true;
                    }
                }

                for (int i = 0; i < greenPointsBackup.size(); i++) {
                    PointF original = greenPointsBackup.get(i);
                    PointF current = presenter.greenPoints.get(i);
                    if (Math.abs(original.x - current.x) > 0.005f || Math.abs(original.y - current.y) > 0.005f) {
                        return true;
                    }
                }

                for (int i = 0; i < bluePointsBackup.size(); i++) {
                    PointF original = bluePointsBackup.get(i);
                    PointF current = presenter.bluePoints.get(i);
                    if (Math.abs(original.x - current.x) > 0.005f || Math.abs(original.y - current.y) > 0.005f) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Runs after the fetched config arrives. A folder id other than 109 or 110 is selected in the
     * folder view; for those two only the mode is set to glitch.
     */
    private void selectGroupFromArgs() {
        if (argResId > 0 && FilterManager.getInstance().isFolder(argResId)) {
            if (argResId != 109 && argResId != 110) {
                binding.filterFolderScrollView.selectGroup(argResId);
            } else {
                filterMode = 1;
            }
        }

        // Clearing the id makes the argument take effect once, so a later config load does not
        // select it again.
        argResId = 0;
    }

    /**
     * Runs before the config fetch. It opens the argument's folder, highlights its default filter
     * and applies that filter as if the user had tapped it.
     */
    private void selectFilterFromArgs() {
        if (argResId > 0 && FilterManager.getInstance().isFolder(argResId)) {
            binding.filterFolderScrollView.selectGroup(argResId);
            showFilterGroup(argResId);
            FilterInfo info = FilterManager.getInstance().getGroup(argResId).getFilterInfo();
            binding.normalFilterListView.setSelectInfoId(info.getFilterId());
            applyNormalFilter(info, 1);
        }
    }

    /**
     * Returns false only when the filter ids match the values at open, both levels are within 0.05
     * of theirs, and neither adjustments nor curves changed. For example a normal level of 0.97
     * against 1.0 differs by 0.03 and still counts as unchanged.
     */
    private boolean hasUnsavedChanges() {
        if (presenter.lastSelectedFilter == lastNormalFilterId && presenter.lastSelectedGlitch == lastGlitchFilterId && Math.abs(presenter.normalFilterLevel - lastFilterLevel) <= 0.05 && Math.abs(presenter.glitchFilterLevel - lastGlitchLevel) <= 0.05 && !hasAdjustChanged()) {
            if (!hasCurveChanged()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads and parses the bundled config; a failed read is logged and leaves the default groups
     * in place.
     */
    private void loadDefaultConfig() {
        try {
            String jsonContent = AssetUtil.readAsset(activityRef.get(), "json_filters_config.json");
            if (!TextUtils.isEmpty(jsonContent)) {
                parseFilterConfig(jsonContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageChanged(int currentPage, boolean isEditMode) {

    }

    /**
     * A folder opens its filter list; any other group opens the detail panel instead. A null group
     * is ignored.
     */
    @Override
    public void onFolderClick(FilterGroup group) {
        if (group == null) {
            return;
        }

        if (FilterManager.getInstance().isFolder(group.groupId)) {
            LogUtil.log("open folder");
            showFilterGroup(group.groupId);
        } else {
            showDetailItem(group);
        }
    }

    /**
     * Acts only when the selection actually changed: it closes any detail panel and clears the
     * folder view's highlight before showing the new group's filters.
     */
    @Override
    public void onGroupSelected(boolean changed, int groupId) {
        if (changed) {
            hideDetailItem();
            if (binding != null) {
                binding.filterFolderScrollView.clearSelection();
            }

            showFilterGroup(groupId);
        }
    }

    @Override
    public void onDetailClosed() {
        hideDetailItem();
    }

    @Override
    public void onDetailRemoved(int groupId) {
        hideDetailItem();
    }

    /**
     * Hides the slider, then either renders and returns the result or, with nothing changed,
     * finishes the page marked as unchanged. The picks and levels are written to the presenter
     * before the render, so the next visit measures changes from them. Nothing happens without a
     * page host.
     */
    public void onApplyClick() {
        filterConfigView.setVisibility(View.INVISIBLE);
        boolean hasChanges = hasUnsavedChanges();
        if (pageHost != null) {
            if (hasChanges) {
                isProcessing = true;
                activityRef.get().showProgress();
                presenter.lastSelectedGlitch = lastGlitchFilterId;
                presenter.lastSelectedFilter = lastNormalFilterId;
                presenter.lastFilterLevel = normalLevel;
                presenter.lastGlitchLevel = glitchLevel;
                // Rendering the full-size image can take a while, so it runs on a new thread while
                // a progress dialog is shown; onFilterBitmapReady finishes the page.
                new Thread(() -> applyGroupFilter()).start();
            } else {
                pageHost.finishPage(FILTER_TAG, true, null);
            }
        }
    }

    /**
     * Saves the channel in the presenter so it survives this view and onCurveChanged writes to the
     * matching list. It then moves the icon highlight and loads that channel's points into the
     * curve view.
     */
    public void setRgbMode(int mode) {
        presenter.selectedRGB = mode;
        binding.ivRgb.setSelected(presenter.selectedRGB == 0);
        binding.ivRed.setSelected(presenter.selectedRGB == 1);
        binding.ivGreen.setSelected(presenter.selectedRGB == 2);
        binding.ivBlue.setSelected(presenter.selectedRGB == 3);
        toneCurveView.setColorMode(presenter.selectedRGB);
        updateCurveKeyPoints(presenter.selectedRGB);
    }

    /**
     * Indices 0 and 1 also re-highlight the presenter's current pick in that tab's list. Any other
     * index leaves filterMode as it was, but the views are still refreshed.
     */
    public void setFilterTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                filterMode = 0;
                if (presenter.normalFilterInfo != null) {
                    binding.normalFilterListView.setSelectInfoId(presenter.normalFilterInfo.getFilterId());
                }
                break;
            case 1:
                filterMode = 1;
                if (presenter.glitchFilterInfo != null) {
                    binding.glitchFilterListView.setSelectInfoId(presenter.glitchFilterInfo.getFilterId());
                }
                break;
            case 2:
                filterMode = 2;
                break;
            default:
                break;
        }

        updateTabVisibility();
    }

    @Override
    public void onCurveChanged(ArrayList<PointF> points) {
        int mode = presenter.selectedRGB;
        if (mode == 0) {
            presenter.rbgComponentPoints = points;
        } else if (mode == 1) {
            presenter.redPoints = points;
        } else if (mode == 2) {
            presenter.greenPoints = points;
        } else if (mode == 3) {
            presenter.bluePoints = points;
        }

        presenter.updateCurveFilter();
        presenter.doFilter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("onActivityResult resutltCode:" + resultCode);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        LogUtil.log("onActivityResult --------------------");
        switch (requestCode) {
            case CustomFilterMaterialActivity.REQUEST_CODE:
                binding.filterFolderScrollView.clearSelection();
                if (data.hasExtra(CustomFilterMaterialActivity.KEY_GROUP_ID)) {
                    int groupId = data.getIntExtra(CustomFilterMaterialActivity.KEY_GROUP_ID, 100);
                    binding.filterFolderScrollView.selectGroup(groupId);
                    showFilterGroup(groupId);
                    LogUtil.log("groupid : " + groupId);
                }
        }

        LogUtil.log("onActivityResult");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.log("ImageFilterFragment onAttach");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentImageFilterBinding.inflate(inflater, container, false);
        loadArguments();
        initView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("ImageFilterFragment TAG +onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.log("ImageFilterFragment onDestroyView");
        activityRef.get().dismissProgress();
        filterConfigView.setVisibility(View.INVISIBLE);
        hideCurveContainer();
        toneCurveView.setCurveUpdateListener(null);
        toneCurveView = null;
        curveContainer = null;
        btnAb.setOnTouchListener(null);
        btnAb = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.log("ImageFilterFragment onDetach");
        if (activityRef != null && activityRef.get() != null) {
            filterSeekBar.setOnSeekBarChangeListener(null);
            filterSeekBar = null;
            filterConfigView = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (filterMode == 0) {
            normalLevel = progress / 100.0F;
            presenter.normalFilterLevel = normalLevel;
            if (presenter.normalFilterInfo != null) {
                presenter.doFilter();
            }
        } else if (filterMode == 1) {
            glitchLevel = progress / 100.0F;
            presenter.glitchFilterLevel = glitchLevel;
            if (presenter.glitchFilterInfo != null) {
                presenter.doFilter();
            }
        } else if (filterMode == 2) {
            applyAdjust(selectedAdjust, progress);
            presenter.doFilter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("ImageFilterFragment onResume");
        if (binding != null) {
            binding.filterFolderScrollView.clearSelection();
        }

        try {
            if (activityRef.get().getFilterView() != null) {
                activityRef.get().getFilterView().setFilter(presenter.getGroupFilter());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onAddCustomFilter() {
        CustomFilterMaterialActivity.launch(activityRef.get());
    }

    @Override
    public boolean onBackPressed() {
        if (!isProcessing) {
            if (binding.curveToolbar.getVisibility() == View.VISIBLE) {
                revertCurve();
                return true;
            } else {
                // Otherwise the selections and levels captured at open are written back into the
                // presenter before the page closes. Both the live and last-applied levels are
                // reset to the opening values.
                presenter.lastSelectedFilter = lastSelectedFilter;
                presenter.lastSelectedGlitch = lastSelectedGlitch;
                presenter.normalFilterInfo = normalFilterInfo;
                presenter.glitchFilterInfo = glitchFilterInfo;
                presenter.lastGlitchLevel = lastGlitchLevel;
                presenter.lastFilterLevel = lastFilterLevel;
                presenter.normalFilterLevel = lastFilterLevel;
                presenter.glitchFilterLevel = lastGlitchLevel;
            }

            return super.onBackPressed();
        }
        return false;
    }

    /**
     * Tapping the filter already in use toggles the strength slider and, when showing it, sets the
     * slider from the stored level, for example 0.8 to 80. A different filter is recorded as this
     * visit's pick and previewed at once.
     */
    public void applyNormalFilter(FilterInfo info, int selectIndex) {
        if (presenter.normalFilterInfo != null && presenter.normalFilterInfo.getFilterId() == info.getFilterId()) {
            if (filterConfigView.getVisibility() == View.VISIBLE) {
                filterConfigView.setVisibility(View.INVISIBLE);
            } else {
                filterConfigView.setVisibility(View.VISIBLE);
                filterSeekBar.setProgress((int)(presenter.normalFilterLevel * 100));
            }
        } else {
            lastNormalFilterId = info.getFilterId();
            presenter.normalFilterInfo = info;
            presenter.doFilter();
        }
    }

    /**
     * Shared state of the filter editor, held by the activity and outlasting each fragment
     * instance. It keeps the source and rendered bitmaps, the current selections, levels,
     * adjustments and curve points, and builds the GPU filter chain from them. Only part of that
     * state is written to a Parcel.
     */
    public static class ImageFilterPresenter implements Parcelable {
        private ImageView mOriImageView;
        private Bitmap mOriginImage;
        private ImageView mProcessImageView;
        private Bitmap mProcessImage;
        /**
         * Held weakly so the presenter does not keep a destroyed activity alive; doFilter and
         * updateFilterWithBitmap dereference it.
         */
        private WeakReference<PhotoEditActivity> mActivityRef;
        /**
         * These three filters are reused across renders, so parameters set on them by applyAdjust
         * and updateCurveFilter appear in every later group.
         */
        private AdjustFilter adjustFilter = new AdjustFilter();
        private GPUImageSharpenFilter sharpFilter = new GPUImageSharpenFilter();
        private GPUImageToneCurveFilter curveFilter = new GPUImageToneCurveFilter();
        private FilterInfo normalFilterInfo;
        private FilterInfo glitchFilterInfo;
        /**
         * Live strengths are the normal and glitch levels; the last values record what was in use
         * at the last apply and serve as the fragment's baseline.
         */
        private int lastSelectedFilter = 0;
        private int lastSelectedGlitch = 0;
        private int selectedRGB = 0;
        private float normalFilterLevel = 1.0F;
        private float glitchFilterLevel = 0.15F;
        private float lastFilterLevel = 1.0F;
        private float lastGlitchLevel = 0.15F;
        /**
         * Tone curve control points per channel in the 0 to 1 range, starting from (0, 0) and (1,
         * 1).
         */
        private ArrayList<PointF> rbgComponentPoints;
        private ArrayList<PointF> redPoints;
        private ArrayList<PointF> greenPoints;
        private ArrayList<PointF> bluePoints;
        /**
         * Adjustment slider values keyed by the tool index used in ImageFilterFragment.
         */
        private HashMap<Integer, Integer> adjustData;

        public ImageFilterPresenter(PhotoEditActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
            init();
        }

        private void init() {
            adjustData = new HashMap<>();
            // Same values as the fragment's defaultAdjustValues, so a new presenter and a first
            // visit start from the same baseline.
            int[] defaults = {0, 50, 50, 50, 50, 0, 50, 50, 50, 0, 0, 0};

            for (int i = 0; i < defaults.length; i++) {
                adjustData.put(i, defaults[i]);
            }

            resetCurvePoints();
        }

        /**
         * Copies another presenter's editing state into new lists and a new map, while the
         * FilterInfo references stay shared. Only the curve filter is rebuilt from the copied
         * points; the adjustment filters keep their current parameters.
         */
        public void copyFilterDataFrom(ImageFilterPresenter other) {
            this.rbgComponentPoints = new ArrayList<>(other.rbgComponentPoints);
            this.redPoints = new ArrayList<>(other.redPoints);
            this.greenPoints = new ArrayList<>(other.greenPoints);
            this.bluePoints = new ArrayList<>(other.bluePoints);
            this.adjustData = new HashMap<>(other.adjustData);
            this.normalFilterInfo = other.normalFilterInfo;
            this.glitchFilterInfo = other.glitchFilterInfo;
            this.lastSelectedFilter = other.lastSelectedFilter;
            this.lastSelectedGlitch = other.lastSelectedGlitch;
            this.selectedRGB = other.selectedRGB;
            this.normalFilterLevel = other.normalFilterLevel;
            this.glitchFilterLevel = other.glitchFilterLevel;
            this.lastFilterLevel = other.lastFilterLevel;
            this.lastGlitchLevel = other.lastGlitchLevel;
            updateCurveFilter();
        }

        /**
         * Builds a new presenter for the same activity and copies the editing state into new
         * containers; bitmaps, image views and GPU filters are not taken over.
         */
        public static ImageFilterPresenter saveFilterState(ImageFilterPresenter presenter) {
            ImageFilterPresenter newPresenter = new ImageFilterPresenter(presenter.mActivityRef.get());
            newPresenter.rbgComponentPoints = new ArrayList<>(presenter.rbgComponentPoints);
            newPresenter.redPoints = new ArrayList<>(presenter.redPoints);
            newPresenter.greenPoints = new ArrayList<>(presenter.greenPoints);
            newPresenter.bluePoints = new ArrayList<>(presenter.bluePoints);
            newPresenter.adjustData = new HashMap<>(presenter.adjustData);
            newPresenter.normalFilterInfo = presenter.normalFilterInfo;
            newPresenter.glitchFilterInfo = presenter.glitchFilterInfo;
            newPresenter.lastSelectedFilter = presenter.lastSelectedFilter;
            newPresenter.lastSelectedGlitch = presenter.lastSelectedGlitch;
            newPresenter.selectedRGB = presenter.selectedRGB;
            newPresenter.normalFilterLevel = presenter.normalFilterLevel;
            newPresenter.glitchFilterLevel = presenter.glitchFilterLevel;
            newPresenter.lastFilterLevel = presenter.lastFilterLevel;
            newPresenter.lastGlitchLevel = presenter.lastGlitchLevel;
            return newPresenter;
        }

        /**
         * Builds a new group on each call in this order: adjustments, colour filter, glitch,
         * sharpen, tone curve. Entries that are null are skipped, so with nothing chosen the group
         * still holds the adjust, sharpen and curve filters.
         */
        public GPUImageFilterGroup getGroupFilter() {
            ArrayList<GPUImageFilter> filters = new ArrayList<>();
            if (adjustFilter != null) {
                filters.add(adjustFilter);
            }

            if (normalFilterInfo != null) {
                // The colour filter is built at full strength, and its intensity is then set to
                // the slider level, for example 0.6.
                GPUImageColorMatrixFilter normalFilter = normalFilterInfo.getFilterProgram(1.0F);
                if (normalFilter != null) {
                    normalFilter.setIntensity(normalFilterLevel);
                    filters.add(normalFilter);
                }
            }

            if (glitchFilterInfo != null) {
                // The glitch program takes the level at creation and the same level is also set as
                // its intensity.
                GPUImageColorMatrixFilter glitchFilter = glitchFilterInfo.getGlitchProgram(glitchFilterLevel);
                if (glitchFilter != null) {
                    glitchFilter.setIntensity(glitchFilterLevel);
                    filters.add(glitchFilter);
                }
            }

            if (sharpFilter != null) {
                filters.add(sharpFilter);
            }

            if (curveFilter != null) {
                filters.add(curveFilter);
            }

            return new GPUImageFilterGroup(filters);
        }

        /**
         * Sends a freshly built group to the activity's preview view and returns quietly when that
         * view does not exist.
         */
        private void doFilter() {
            GPUImageFilterGroup groupFilter = getGroupFilter();
            LogUtil.log("doFilter");
            if (mActivityRef.get().getFilterView() == null) {
                return;
            }
            mActivityRef.get().getFilterView().setFilter(groupFilter);
        }

        /**
         * Replaces the source image and re-renders it off the UI thread with the current filters.
         * On the UI thread it then shows the result, hands it to the activity, saves it to a file
         * and opens the crop function with that file. A null bitmap is ignored.
         */
        public void updateFilterWithBitmap(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }

            mOriginImage = bitmap;
            LogUtil.log("updateFilter 切换原图， 重新加载滤镜");
            // The group is built before the thread starts, so edits made during the render do not
            // affect it.
            final GPUImageFilter filter = getGroupFilter();
            mActivityRef.get().showProgress();
            new Thread(() -> {
                try {
                    // The render works on a mutable ARGB_8888 copy, so the source bitmap passed in
                    // is left as it was.
                    Bitmap copy = mOriginImage.copy(Bitmap.Config.ARGB_8888, true);
                    GPUImage gpuImage = new GPUImage(mActivityRef.get());
                    gpuImage.setFilter(filter);
                    mProcessImage = gpuImage.getBitmapWithFilterApplied(copy);

                    mActivityRef.get().runOnUiThread(() -> {
                        mProcessImageView.setImageBitmap(mProcessImage);
                        mActivityRef.get().setProcessBitmap(mProcessImage, false);
                        mActivityRef.get().dismissProgress();
                        mActivityRef.get().openFunction(BitmapFileUtil.saveToFile(mProcessImage), "Crop");
                        mActivityRef.get().refreshPreview();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        }

        /**
         * Rebuilds every channel as the identity line and resets the channel to composite; the
         * loop runs for i = 0 and 1, adding (0, 0) and (1, 1).
         */
        public void resetCurvePoints() {
            this.selectedRGB = 0;
            this.rbgComponentPoints = new ArrayList<>();
            this.redPoints = new ArrayList<>();
            this.greenPoints = new ArrayList<>();
            this.bluePoints = new ArrayList<>();

            for (float i = 0.0F; i < 2; i += 1.0F) {
                this.rbgComponentPoints.add(new PointF(i, i));
                this.redPoints.add(new PointF(i, i));
                this.greenPoints.add(new PointF(i, i));
                this.bluePoints.add(new PointF(i, i));
            }

            updateCurveFilter();
        }

        /**
         * Pushes the four point lists to the tone curve filter as arrays; any failure is logged
         * and the filter keeps its previous curves.
         */
        public void updateCurveFilter() {
            try {
                this.curveFilter.setRgbCompositeControlPoints(this.rbgComponentPoints.toArray(new PointF[0]));
                this.curveFilter.setRedControlPoints(this.redPoints.toArray(new PointF[0]));
                this.curveFilter.setGreenControlPoints(this.greenPoints.toArray(new PointF[0]));
                this.curveFilter.setBlueControlPoints(this.bluePoints.toArray(new PointF[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public ImageView getOriImageView() {
            return this.mOriImageView;
        }

        public void setOriImageView(ImageView imageView) {
            this.mOriImageView = imageView;
        }

        public void setProcessImageView(ImageView imageView) {
            this.mProcessImageView = imageView;
        }

        /**
         * Returns the editing state to defaults. adjustData is left empty, so the fragment's
         * loadArguments seeds default values on the next visit. The adjust and curve filters are
         * replaced with new instances, and sharpness is set to 0 on the existing sharpen filter.
         */
        public void resetFilter() {
            this.adjustData.clear();
            this.normalFilterInfo = null;
            this.lastSelectedFilter = 0;
            this.normalFilterLevel = 1.0F;
            this.adjustFilter = new AdjustFilter();
            this.curveFilter = new GPUImageToneCurveFilter();
            this.sharpFilter.setSharpness(0.0F);
            resetGlitchFilter();
            resetCurvePoints();
        }

        /**
         * Drops the glitch selection and sets its level back to the starting value of 0.15.
         */
        public void resetGlitchFilter() {
            this.glitchFilterLevel = 0.15F;
            this.lastSelectedGlitch = 0;
            this.glitchFilterInfo = null;
        }

        public Bitmap getOriginImage() {
            return this.mOriginImage;
        }

        public Bitmap getProcessImage() {
            return this.mProcessImage;
        }

        public void setOriginImage(Bitmap bitmap) {
            this.mOriginImage = bitmap;
        }

        public void setProcessImage(Bitmap bitmap) {
            this.mProcessImage = bitmap;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Fields that are not
         * written, such as the last-applied levels, bitmaps, views and activity reference, keep
         * their initial values. The curve filter is not rebuilt from the restored points.
         */
        protected ImageFilterPresenter(Parcel in) {
            this.rbgComponentPoints = in.createTypedArrayList(PointF.CREATOR);
            this.redPoints = in.createTypedArrayList(PointF.CREATOR);
            this.greenPoints = in.createTypedArrayList(PointF.CREATOR);
            this.bluePoints = in.createTypedArrayList(PointF.CREATOR);
            // The map is stored as a Serializable, so the cast back to HashMap is unchecked.
            this.adjustData = (HashMap<Integer, Integer>) in.readSerializable();
            this.normalFilterInfo = in.readParcelable(FilterInfo.class.getClassLoader());
            this.glitchFilterInfo = in.readParcelable(FilterInfo.class.getClassLoader());
            this.lastSelectedFilter = in.readInt();
            this.lastSelectedGlitch = in.readInt();
            this.selectedRGB = in.readInt();
            this.normalFilterLevel = in.readFloat();
            this.glitchFilterLevel = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.rbgComponentPoints);
            dest.writeTypedList(this.redPoints);
            dest.writeTypedList(this.greenPoints);
            dest.writeTypedList(this.bluePoints);
            dest.writeSerializable(this.adjustData);
            dest.writeParcelable(this.normalFilterInfo, flags);
            dest.writeParcelable(this.glitchFilterInfo, flags);
            dest.writeInt(this.lastSelectedFilter);
            dest.writeInt(this.lastSelectedGlitch);
            dest.writeInt(this.selectedRGB);
            dest.writeFloat(this.normalFilterLevel);
            dest.writeFloat(this.glitchFilterLevel);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Android rebuild presenters from a Parcel through the protected constructor.
         */
        public static final Creator<ImageFilterPresenter> CREATOR = new Creator<ImageFilterPresenter>() {
            @Override
            public ImageFilterPresenter createFromParcel(Parcel in) {
                return new ImageFilterPresenter(in);
            }

            @Override
            public ImageFilterPresenter[] newArray(int size) {
                return new ImageFilterPresenter[size];
            }
        };
    }
}
