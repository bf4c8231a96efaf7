/*
 * Shows a source image under a GL blur view with a mask overlay, lets the user pick one of two
 * blur types and a blur size, and returns the blurred bitmap to a listener. onInitView loads the
 * source bitmap first, then wires the views. The blur view is sized and inserted into the
 * container only after the container has been laid out, and it is refit when the banner ad first
 * shows. Saving only sets a flag on the blur view; the finished bitmap comes back through the
 * view's delegate, is wrapped in an EditResult and passed to submitResult.
 */
package com.velritia.collage.ui.focus;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.Analytics;

import com.vellaria.ad.view.NativeViewMulti;
import com.velritia.collage.helpr.AdConfig;
import com.velritia.collage.ui.common.BaseFragment;
import com.velritia.collage.ui.custom.TextSeekBar;
import com.velritia.collage.ui.custom.ResultListener;
import com.velritia.collage.ui.tusdk.custom.EditResult;
import com.velritia.collage.util.AnimationUtil;
import com.velritia.collage.util.DensityUtil;
import com.velritia.collage.util.LogUtil;
import com.velritia.collage.util.ui.ViewClickListener;
import com.velritia.collagemaker.R;

public class FocusBlurFragment extends BaseFragment {
    public static final String APERTURE_TAG = "Aperture";
    private final String logTag = "CustomSmudgeFragment";

    /**
     * Set in onInitView before any view work. resizeImageContainer reads its width and height, so
     * it must be non-null by the first layout pass.
     */
    private Bitmap sourceBitmap;

    private FrameLayout imageContainer;
    private ImageView cancelButton;
    private ImageView completeButton;
    private ImageView linearButton;
    private ImageView circleButton;
    private TextSeekBar blurSeekBar;
    /**
     * Created in initBlurView but attached to imageContainer only by resizeImageContainer, so it
     * has no parent until the first layout.
     */
    private FocusBlurGLSurfaceView blurView;
    private FocusMaskBaseView maskView;
    private NativeViewMulti bannerAd;

    private ResultListener listener;

    /**
     * Reuses the mask view's existing FrameLayout params instead of replacing them, centers it and
     * gives it exactly the fitted image size, so the mask lines up with the blur view placed at
     * the same size and gravity. The focus center starts in the middle: a 1080x540 fit gives (540,
     * 270). The mask is then handed to the blur view.
     */
    private void applyMaskLayout(int width, int height) {
        FrameLayout.LayoutParams maskLayoutParams = (FrameLayout.LayoutParams) maskView.getLayoutParams();
        maskLayoutParams.gravity = Gravity.CENTER;
        maskLayoutParams.width = width;
        maskLayoutParams.height = height;

        maskView.requestLayout();
        maskView.invalidate();

        float centerX = width * 0.5f;
        float centerY = height * 0.5f;
        maskView.setCenter(centerX, centerY);

        blurView.setMaskView(maskView);
    }

    public static int getLayoutResId(){
        return R.layout.fragment_layout_custom_focus_blur;
    }

    private void cancel(){
        close();
    }

    /**
     * Taps are ignored until the blur view reports ready. The btn_circle button maps to type 1 and
     * btn_linear to type 2.
     */
    private void selectCircleBlur(){
        if(blurView.isReady()){
            blurView.setBlurType(1);
        }
    }

    /**
     * Only raises a flag on the blur view. The bitmap arrives later through the delegate set in
     * initBlurView, and nothing is delivered from here.
     */
    private void save(){
        blurView.setNeedSaveImage(true);
    }

    private void selectLinearBlur(){
        if(blurView.isReady()){
            blurView.setBlurType(2);
        }
    }

    private void initBannerAd() {
        bannerAd = (NativeViewMulti) findView(R.id.banner_native_view);
        // When banners are disabled the view is made INVISIBLE, which keeps its space in the
        // layout, and no ad is fetched and no callback is set.
        if (!AdConfig.getInstance().bannerEnabled) {
            bannerAd.setVisibility(View.INVISIBLE);
            return;
        }
        // The placement id is overridden only when the config supplies a non-empty one.
        if (!TextUtils.isEmpty(AdConfig.getInstance().bannerAdId)) {
            bannerAd.setAdId("photopickbanner", AdConfig.getInstance().bannerAdId);
        }
        bannerAd.fetchAd();
        bannerAd.setCallback(new NativeViewMulti.CallbackAdapter() {
            @Override
            public void onClickedAd() {
                Analytics.logEvent("BannerADClicked", "in", "Blur");
            }

            @Override
            public void onFirstShowAd() {
                Analytics.logEvent("BannerADShow", "in", "Blur");
                // On first show the banner is made visible, and the image and mask are refit to
                // the container as it is now.
                refreshBannerAd();
                resizeImageContainer();
            }
        });
    }

    private void initSeekBar(){
        // The listener is attached after this and acts only on touch release, so this starting
        // value is not sent to the blur view.
        blurSeekBar.setProgress(50);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Blur size is progress divided by 100, so progress 50 gives 0.5. It is applied
                // once when the finger lifts, not on every step.
                blurView.setBlurSize(seekBar.getProgress()/100.0f);
            }
        });
    }

    private void initBlurView() {
        blurView = new FocusBlurGLSurfaceView(getContext());
        imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call, so layout triggers the fit only once.
                // Without removal, every later layout pass would refit the views and call setImage
                // again.
                imageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                resizeImageContainer();
            }
        });

        // Receives the blurred bitmap after save() has raised the flag.
        blurView.setDelegate(blurBitmap -> {
            EditResult result =new EditResult();
            result.bitmap = blurBitmap;
            submitResult(result);
        });
    }

    private void initViews(){
        imageContainer = (FrameLayout) findView(R.id.image_container);
        cancelButton = (ImageView) findView(R.id.lsq_cancelButton);
        completeButton = (ImageView) findView(R.id.lsq_completeButton);
        linearButton = (ImageView) findView(R.id.btn_linear);
        circleButton = (ImageView) findView(R.id.btn_circle);
        maskView = (FocusMaskBaseView) findView(R.id.mask_view);
        blurSeekBar = (TextSeekBar) findView(R.id.seek_bar_blur);

        cancelButton.setOnClickListener(clickListener);
        completeButton.setOnClickListener(clickListener);
        linearButton.setOnClickListener(clickListener);
        circleButton.setOnClickListener(clickListener);


        // Order matters here. initBannerAd assigns bannerAd before initBlurView registers the
        // layout listener, because resizeImageContainer ends by calling refreshBannerAd.
        initBannerAd();
        initBlurView();
        initSeekBar();

    }

    /**
     * One listener serves all four buttons and dispatches by view id. Any other id does nothing.
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.lsq_cancelButton) {
                cancel();
            } else if(view.getId() == R.id.lsq_completeButton) {
                save();
            } else if(view.getId() == R.id.btn_circle){
                selectCircleBlur();
            } else if(view.getId() == R.id.btn_linear){
                selectLinearBlur();
            }

        }
    };

    /**
     * Does nothing when no listener is set.
     */
    private void deliverResult(EditResult result) {
        if (listener != null) {
            listener.onResult(this, result);
        }
    }

    /**
     * Marks the fragment as needing the source image, which loadSourceBitmap then reads through
     * getSourceImage.
     */
    public static FocusBlurFragment newInstance() {
        FocusBlurFragment fragment = new FocusBlurFragment();
        fragment.setNeedsSourceImage(true);
        return fragment;
    }

    private void loadSourceBitmap() {
        sourceBitmap = getSourceImage();
    }


    /**
     * Fits the image into the container while keeping its aspect ratio, taking 10dp of padding off
     * the height only. Comparing height/width ratios picks the limiting side. In a 1080x1200 area,
     * a 1000x500 image (ratio 0.5 < 1.11) fills the width and gives 1080x540. A 500x1000 image
     * (ratio 2) fills the height and gives 600x1200. Sizes are truncated to int.
     */
    private void resizeImageContainer() {
        int padding = DensityUtil.dp2px(10.0f);
        float imageW = sourceBitmap.getWidth();
        float imageH = sourceBitmap.getHeight();


        // Set the blur view size and location
        float viewW = imageContainer.getWidth();
        float viewH = imageContainer.getHeight() - padding;
        LogUtil.log("resetImageContainer viewH = " + viewH);

        float maskW;
        float maskH;

        float ratio = imageH / imageW;
        float viewRatio = viewH / viewW;

        if (ratio > viewRatio) {
            maskH = viewH;
            maskW = maskH * imageW / imageH;
        } else {
            maskW = viewW;
            maskH = maskW * ratio;
        }

        FrameLayout.LayoutParams blurLayoutParams = new FrameLayout.LayoutParams((int) maskW, (int) maskH);
        blurLayoutParams.gravity = Gravity.CENTER;
        // Can run more than once (layout and first banner show), so the view is added only if it
        // has no parent, and later runs refit it. Index 0 draws it beneath the mask view.
        if(blurView != null && blurView.getParent() == null){
            imageContainer.addView(blurView, 0, blurLayoutParams);
        }
        blurView.setLayoutParams(blurLayoutParams);
        // The image is set again on every run, including the run triggered by the banner.
        blurView.setImage(sourceBitmap);
        applyMaskLayout((int) maskW, (int) maskH);
        refreshBannerAd();
    }

    /**
     * Keeps the banner hidden until it has loaded. Once it is visible, later calls return early,
     * so the entry animation plays only on the change from hidden to visible.
     */
    private void refreshBannerAd() {
        if (!bannerAd.hasLoaded()) {
            bannerAd.setVisibility(View.INVISIBLE);
        } else {
            if (bannerAd.getVisibility() == View.VISIBLE) {
                return;
            }
            bannerAd.setVisibility(View.VISIBLE);
            if (AdConfig.getInstance().bannerAnimEnabled) {
                AnimationUtil.animateIn(bannerAd, 0);
            }
        }
    }

    @Override
    protected void onInitView(ViewGroup container) {
        super.onInitView(container);
        // The bitmap must be loaded before initViews, because the layout callback registered there
        // reads it.
        loadSourceBitmap();
        initViews();
    }

    @Override
    protected void onResultReady(EditResult result) {
        // Posts to the main thread before calling the listener, so the listener can touch views.
        runOnMainThread(() -> {
            deliverResult(result);
        });
    }

    public void setResultListener(ResultListener listener){
        this.listener = listener;
    }

    @Override
    protected void dispatchResult(EditResult result) {
        // Unlike onResultReady, this calls the listener on whatever thread it runs on.
        if(listener != null){
            listener.onResult(this,result);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout id has to be set before the base class inflates the view.
        setLayoutId(getLayoutResId());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
