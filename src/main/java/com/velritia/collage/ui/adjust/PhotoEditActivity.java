/*
 * Loads the photo given as the intent's data, downsampled, and sets it as both the original and
 * the processed image of an ImageFilterPresenter that the panels share. A bottom action opens the
 * panel named by its tag, and the panel field holds at most one panel, so opening another removes
 * the current one first. A panel ends through finishPage, showPage with show false, onResult or
 * back. Before it is removed, a result bitmap becomes the new original and the filters reset.
 */
package com.velritia.collage.ui.adjust;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velritia.collage.stickers.activity.StickerLibActivity;
import com.velritia.collage.ui.common.BaseActivity;
import com.velritia.collage.ui.common.BaseFragment;
import com.velritia.collage.ui.common.BaseFragment2;
import com.velritia.collage.ui.common.PageHost;
import com.velritia.collage.ui.custom.ResultListener;
import com.velritia.collage.ui.custom.filter.CustomFilterMaterialActivity;
import com.velritia.collage.ui.focus.FocusBlurFragment;
import com.velritia.collage.ui.fragment.ImageFilterFragment;
import com.velritia.collage.ui.fragment.StickerFragment;
import com.velritia.collage.ui.fragment.TextStickerFragment;
import com.velritia.collage.ui.tusdk.custom.EditResult;
import com.velritia.collagemaker.R;
import com.velritia.collagemaker.databinding.ActivityPhotoEditBinding;

import java.io.File;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Photo editor: shows the picked photo (the intent's data) and opens one panel at a time from
 * the bottom action row.
 */
public class PhotoEditActivity extends BaseActivity implements PageHost, ResultListener {
    /**
     * Longest side, in pixels, that loadPhoto lets a decoded photo keep; larger photos are halved
     * by powers of two until they fit.
     */
    private static final int MAX_SIZE = 2048;

    private ActivityPhotoEditBinding binding;
    private ImageFilterFragment.ImageFilterPresenter filterPresenter;
    private GPUImageView filterView;
    private StickerFragment.StickerHost stickerHost;
    private TextStickerFragment.TextStickerStyle textStyle;
    private Fragment panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPhotoEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        filterPresenter = new ImageFilterFragment.ImageFilterPresenter(this);
        filterPresenter.setOriImageView(binding.ivSrcView);
        filterPresenter.setProcessImageView(binding.ivProcessView);
        // The GL preview of the filter panels, over the photo while one of them is open. GPUImage
        // needs OpenGL ES 2; without it there is no preview and getFilterView() is null.
        ConfigurationInfo glInfo = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getDeviceConfigurationInfo();
        if (glInfo.reqGlEsVersion >= 0x20000) {
            filterView = new GPUImageView(this);
            filterView.setVisibility(View.GONE);
            binding.imageContainer.addView(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        stickerHost = new StickerFragment.StickerHost(this);
        stickerHost.setComposeView(binding.viewSticker);
        textStyle = new TextStickerFragment.TextStickerStyle();
        textStyle.setView(binding.viewTextSticker);
        textStyle.reset();

        // Each child of the action row carries its panel tag as a String; a tag that no panel
        // matches opens nothing.
        for (int i = 0; i < binding.lyBottomAction.getChildCount(); i++) {
            binding.lyBottomAction.getChildAt(i).setOnClickListener(v -> showPage((String) v.getTag(), true, null));
        }
        binding.btnBack.setOnClickListener(v -> finish());

        Bitmap photo = loadPhoto(getIntent().getData());
        if (photo != null) {
            setProcessBitmap(photo, true);
        }
    }

    /**
     * Makes two passes over the URI: the first only reads the size and the second decodes with a
     * sample size. The stream is opened twice because the first pass consumes it. Any exception
     * yields null.
     */
    private Bitmap loadPhoto(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Example: a 6000x4000 photo gives 6000 > 2048, then 3000 > 2048, then 1500, so
            // inSampleSize is 4 and the bitmap is about 1500x1000. If the size could not be read,
            // both bounds are -1 and the loop stops at 1.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps a panel tag to a new fragment; the three filter tags share ImageFilterFragment and
     * differ only by the mode in its arguments. Unknown tags give null.
     */
    private Fragment newPanel(String tag) {
        switch (tag) {
            case ImageFilterFragment.FILTER_TAG:
                return newFilterPanel(0);
            case ImageFilterFragment.GLITCH_TAG:
                return newFilterPanel(1);
            case ImageFilterFragment.ADJUST_TAG:
                return newFilterPanel(2);
            case StickerFragment.STICKER_TAG:
                return new StickerFragment();
            case TextStickerFragment.TAG_TEXT:
                return new TextStickerFragment();
            case FocusBlurFragment.APERTURE_TAG:
                FocusBlurFragment blurFragment = FocusBlurFragment.newInstance();
                // The blur panel reports through ResultListener, so its result reaches onResult
                // and is applied as a change.
                blurFragment.setResultListener(this);
                return blurFragment;
            default:
                return null;
        }
    }

    private Fragment newFilterPanel(int filterMode) {
        ImageFilterFragment fragment = new ImageFilterFragment();
        Bundle args = new Bundle();
        args.putInt(ImageFilterFragment.KEY_FILTER_MODE, filterMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing when no panel is open. Otherwise it removes the panel, hides the GL preview and
     * btnAb, and shows the action row again.
     */
    private void closePanel() {
        if (panel == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(panel).commit();
        panel = null;
        if (filterView != null) {
            filterView.setVisibility(View.GONE);
        }
        binding.btnAb.setVisibility(View.INVISIBLE);
        binding.hsvBottomAction.setVisibility(View.VISIBLE);
    }

    /**
     * show false is routed to finishPage as unchanged, so a result passed on that path is not
     * applied.
     */
    @Override
    public void showPage(String tag, boolean show, EditResult result) {
        if (!show) {
            finishPage(tag, true, result);
            return;
        }
        // The panel is built before the current one is closed, so a tag that maps to nothing
        // leaves the open panel as it was.
        Fragment fragment = newPanel(tag);
        if (fragment == null) {
            return;
        }
        // closePanel works on the panel field, so it has to run before the field points at the new
        // fragment.
        closePanel();
        panel = fragment;
        binding.hsvBottomAction.setVisibility(View.GONE);
        if (filterView != null && fragment instanceof ImageFilterFragment) {
            filterView.setVisibility(View.VISIBLE);
        }
        // The blur panel brings its own image area and covers the whole editor.
        int containerId = fragment instanceof FocusBlurFragment ? R.id.rl_front_panel : R.id.ly_action_container;
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commit();
    }

    @Override
    public void setPageVisible(String tag, boolean visible, EditResult result) {
        showPage(tag, visible, result);
    }

    /**
     * Closes the open panel; a result carrying a bitmap becomes the current image first.
     */
    @Override
    public void finishPage(String tag, boolean unchanged, EditResult result) {
        // With unchanged true, a null result or a result without a bitmap, the image is left alone
        // and the panel only closes.
        if (!unchanged && result != null && result.bitmap != null) {
            setProcessBitmap(result.bitmap, true);
        }
        closePanel();
    }

    /**
     * Results from a ResultListener panel count as changes, so any bitmap they carry replaces the
     * current image.
     */
    @Override
    public void onResult(BaseFragment fragment, EditResult result) {
        finishPage(fragment.getTag(), false, result);
    }

    /**
     * These getters are how panels reach the editor's shared presenter, GL view, sticker host and
     * text style.
     */
    public ImageFilterFragment.ImageFilterPresenter getFilterPresenter() {
        return filterPresenter;
    }

    public GPUImageView getFilterView() {
        return filterView;
    }

    public StickerFragment.StickerHost getStickerHost() {
        return stickerHost;
    }

    public TextStickerFragment.TextStickerStyle getTextStyle() {
        return textStyle;
    }

    /**
     * Shows the loading overlay; showProgress and dismissProgress are plain aliases of showLoading
     * and hideLoading.
     */
    public void showLoading() {
        binding.lyLoadingContainer.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        binding.lyLoadingContainer.setVisibility(View.GONE);
    }

    public void showProgress() {
        showLoading();
    }

    public void dismissProgress() {
        hideLoading();
    }

    /**
     * Shows bitmap as the current image. With asOrigin it also replaces the image the filters
     * work on, and the filters start over, since bitmap already holds them.
     */
    public void setProcessBitmap(Bitmap bitmap, boolean asOrigin) {
        // Order matters: the filter state is reset and the origin replaced before refreshPreview,
        // which reads getOriginImage for the GL preview.
        if (asOrigin) {
            filterPresenter.resetFilter();
            filterPresenter.setOriginImage(bitmap);
            binding.ivSrcView.setImageBitmap(bitmap);
            refreshPreview();
        }
        // In both modes the processed image and its view take the bitmap; with asOrigin false the
        // original and the filters are kept.
        filterPresenter.setProcessImage(bitmap);
        binding.ivProcessView.setImageBitmap(bitmap);
    }

    public void openFunction(File file, String function) {
        showPage(function, true, null);
    }

    public void refreshPreview() {
        if (filterView != null) {
            filterView.setImage(filterPresenter.getOriginImage());
        }
    }

    /**
     * Only these two request codes are passed on to the open panel; other codes, and results that
     * arrive while no panel is open, stop here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (panel != null && (requestCode == StickerLibActivity.REQUEST_CODE || requestCode == CustomFilterMaterialActivity.REQUEST_CODE)) {
            panel.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A BaseFragment2 panel handles back itself, by default through finishPage, which closes it.
     * Any other panel is closed unchanged. With no panel, the activity handles back as usual.
     */
    @Override
    public void onBackPressed() {
        if (panel instanceof BaseFragment2) {
            ((BaseFragment2) panel).onBackPressed();
        } else if (panel != null) {
            closePanel();
        } else {
            super.onBackPressed();
        }
    }
}
