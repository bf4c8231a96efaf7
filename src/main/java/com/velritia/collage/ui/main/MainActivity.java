/*
 * Home screen that sends each feature button through a permission check before opening its screen.
 * A request method records the tapped feature in pendingAction. If the needed permissions are
 * already held it calls dispatchPendingAction at once; otherwise the system dialog runs and
 * onRequestPermissionsResult dispatches the same code. The layout is scaled against a 360 by 640
 * reference, and promotional images rotate on a 1.5 second RxJava interval between onResume and
 * onStop. Native and interstitial ads are fetched when AdConfig allows. Back presses show a rate
 * dialog on the second launch, then need a second press within two seconds to exit.
 */
package com.velritia.collage.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.vellaria.ad.manager.BidIntersAdManager;
import com.vellaria.ad.view.NativeViewMulti;
import com.velritia.collage.helpr.AdConfig;
import com.velritia.collage.helpr.PromoteImageManager;
import com.velritia.collage.pip.activity.PIPCameraActivity;
import com.velritia.collage.promote.PromoteHelper;
import com.velritia.collage.ui.camera.RealTimeCameraActivity;
import com.velritia.collage.ui.common.BaseActivity;
import com.velritia.collage.ui.common.ShareDialogHelper;
import com.velritia.collage.ui.photoselector.NewPhotoSelectorActivity;
import com.velritia.collage.ui.photoselector.NewSinglePhotoSelectorActivity;
import com.velritia.collage.ui.poster.PosterUtil;
import com.velritia.collage.ui.poster.activity.PosterMaterialActivity;
import com.velritia.collage.ui.custom.text.helpr.TextFontManager;
import com.velritia.collage.ui.tusdk.custom.TuSdkConfig;
import com.velritia.collage.service.material.MaterialManager;
import com.velritia.collage.util.DensityUtil;
import com.velritia.collage.util.LogUtil;
import com.velritia.collage.util.PermissionUtil;
import com.velritia.collage.util.PrefUtil;
import com.velritia.collage.util.ShareUtil;
import com.velritia.collage.util.StreamUtil;
import com.velritia.collagemaker.R;
import com.velritia.photoselector.util.ScreenUtil;

import analytics.Analytics;
import usage.UsageStats;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class MainActivity extends BaseActivity implements View.OnClickListener, RequestListener<Drawable> {

    /**
     * Camera and PIP ask for storage plus camera under this code. The other gated features ask for
     * storage alone under REQUEST_CODE_STORAGE, so onRequestPermissionsResult can tell how many
     * grants to expect.
     */
    private static final int REQUEST_CODE_CAMERA = 252;
    private static final int REQUEST_CODE_STORAGE = 253;

    /**
     * Chosen once when the class loads: READ_MEDIA_IMAGES on Android 13 (TIRAMISU) and above,
     * WRITE_EXTERNAL_STORAGE below that.
     */
    private static final String storagePermission = DensityUtil.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU) ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Both first-use flags are written false when the PIP camera or the poster screen is opened.
     */
    private static final String KEY_FIRST_USE_PIP = "KEY_FIRST_USE_PIP";
    private static final String KEY_FIRST_USE_POSTER = "KEY_FIRST_USE_POSTER";
    private static final String HOME_BANNER_AD_KEY = "HomeBannerAD";

    /**
     * Marks that no feature is waiting to be opened. Codes 0 to 7 map to features in
     * dispatchPendingAction: 0 collage, 1 camera, 2 editor, 3 free collage, 4 poster, 5 PIP, 6
     * library and 7 neon.
     */
    private static final int ACTION_NONE = -1;

    private ImageView logoView;
    private FrameLayout bannerContainer;
    private ImageView promoteIconView;
    private TextView promoteTextView;

    /**
     * Subscription that drives the promo rotation. A null or disposed value means no rotation is
     * running, and startBannerTimer relies on that to avoid starting a second one.
     */
    private Disposable bannerTimer;
    private NativeViewMulti nativeView;

    private final String TAG = MainActivity.class.getSimpleName();

    /**
     * Set by each request method before permissions are checked. It is not reset after dispatch;
     * onResume resets it once the user returns, after the interstitial chance.
     */
    private int pendingAction = ACTION_NONE;
    /**
     * True while a system permission dialog may be open. The onResume that follows the dialog sees
     * it, skips the interstitial for that resume, and clears it.
     */
    private boolean waitingForPermission = false;

    /**
     * True for two seconds after the first back press. showInterstitialIfReady also reads it, so
     * no ad appears inside the exit window.
     */
    private boolean exitPending = false;
    /**
     * Result of the last checkRateDialog call; when true, onBackPressed consumes the press.
     */
    private boolean showingRateDialog = false;

    /**
     * Reached only through dispatchPendingAction code 5, after both storage and camera are
     * granted.
     */
    private void openPipCamera() {

        PrefUtil.putBoolean(KEY_FIRST_USE_PIP, false);

        PIPCameraActivity.open(this);
    }

    //展示推广
    private void showPromotePromo() {
        // Any failure in the promotion helper is caught here so it cannot break onCreate.
        try {
            // UsageStats.Launches.record runs earlier in onCreate, before this method.
            final int launchCount = UsageStats.Launches.getCount(this);

            //第二次及以后打开时展示
            if (launchCount > 1) {
                PromoteHelper.showPromo(getSupportFragmentManager(), this, "photoeditor");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHooks() {
    }

    /**
     * Reached through dispatchPendingAction code 4, which the Mag button sets.
     */
    private void openPoster() {
        PrefUtil.putBoolean(KEY_FIRST_USE_POSTER, false);

        PosterMaterialActivity.open(this);
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Called from both onResume and the promo-load callback, so every guard below has to be
     * checked on each call.
     */
    private void startBannerTimer() {
        if (UsageStats.isPromoteHidden(this)) {
            return;
        }

        int promoteImageCount = PromoteImageManager.getInstance().getImageCount();
        // With fewer than two images there is nothing to rotate; loadPromoteImage has already
        // shown the single image.
        if (promoteImageCount < 2) {
            return;
        }
        // Returns early while a rotation is live, so repeated resumes never stack a second
        // interval.
        if (bannerTimer != null && !bannerTimer.isDisposed()) {
            return;
        }

        promoteTextView.setText(PromoteImageManager.getInstance().title);

        try {
            // 每 1.5 秒轮换一张推广图
            bannerTimer = Observable.interval(1500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long tick) throws Exception {
                            // The count is read again on every tick, so a list that changes after
                            // a refresh is picked up.
                            int count = PromoteImageManager.getInstance().imageUrls.size();
                            LogUtil.log("timer " + tick);
                            Glide.with(promoteIconView)
                                    .load(PromoteImageManager.getInstance().getImageUrl((int) (tick % count))).into(promoteIconView);

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // If subscribing throws, any partly set timer is cleared so a later call can try
            // again.
            stopBannerTimer();
        }
    }

    /**
     * Runs from onStop, so images rotate only while the screen is visible. Nulling the field lets
     * the next startBannerTimer create a new interval.
     */
    private void stopBannerTimer() {
        if (bannerTimer != null && !bannerTimer.isDisposed()) {
            bannerTimer.dispose();
            bannerTimer = null;
            LogUtil.log("really stopTimer");
        }
    }

    private void prepareCameraDirectory() {
        // Builds the DCIM/Camera path and creates it, with any parents, if it does not exist.
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera/";

        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File file = new File(dirPath + "analog_test.jpg");

        // Reading and decoding the asset happen off the main thread so the UI does not block.
        new Thread(() -> decodeAnalogTest()).start();
    }

    /**
     * Opens the single-photo selector in TuSdkConfig.PHOTO_MODE and asks for a result with request
     * code 100101.
     */
    private void openNeonSelector() {
        NewSinglePhotoSelectorActivity.startForResult(this, TuSdkConfig.PHOTO_MODE, 100101);
    }

    /**
     * All request methods follow the same pattern. They set pendingAction, then either dispatch at
     * once when every permission is held, or set waitingForPermission and ask the system. The
     * answer arrives in onRequestPermissionsResult.
     */
    private void requestCameraAccess() {
        pendingAction = 1;

        String cameraPermission = Manifest.permission.CAMERA;
        // Storage comes first, so onRequestPermissionsResult reads index 0 as storage and index 1
        // as camera.
        String[] permissions = new String[]{storagePermission, cameraPermission};
        if (PermissionUtil.hasPermissions(this, permissions)) {
            dispatchPendingAction();
            // Cleared after an immediate dispatch, so the resume after returning from the feature
            // counts as a normal return and may show an interstitial.
            waitingForPermission = false;
        } else {
            waitingForPermission = true;
            PermissionUtil.requestPermissions(this,
                    REQUEST_CODE_CAMERA,
                    storagePermission,
                    cameraPermission);
        }
    }

    /**
     * Code 0, collage selector; needs storage only.
     */
    private void requestCollageAccess() {
        pendingAction = 0;

        String[] permissions = new String[]{storagePermission};
        if (PermissionUtil.hasPermissions(this, permissions)) {
            dispatchPendingAction();
            waitingForPermission = false;
        } else {
            waitingForPermission = true;
            PermissionUtil.requestPermissions(this,
                    REQUEST_CODE_STORAGE,
                    storagePermission
            );
        }
    }

    /**
     * Code 2, single-photo editor selector; needs storage only.
     */
    private void requestEditorAccess() {
        pendingAction = 2;

        String[] permissions = new String[]{storagePermission};
        if (PermissionUtil.hasPermissions(this, permissions)) {
            dispatchPendingAction();
            waitingForPermission = false;
        } else {
            waitingForPermission = true;
            PermissionUtil.requestPermissions(this,
                    REQUEST_CODE_STORAGE,
                    storagePermission
            );
        }
    }


    /**
     * Code 3, free collage selector; needs storage only.
     */
    private void requestFreeCollageAccess() {
        pendingAction = 3;

        String[] permissions = new String[]{storagePermission};
        if (PermissionUtil.hasPermissions(this, permissions)) {
            dispatchPendingAction();
            waitingForPermission = false;
        } else {
            waitingForPermission = true;
            PermissionUtil.requestPermissions(this,
                    REQUEST_CODE_STORAGE,
                    storagePermission
            );
        }
    }

    /**
     * Code 6, library screen; needs storage only.
     */
    private void requestLibraryAccess() {
        pendingAction = 6;

        String[] permissions = new String[]{storagePermission};
        if (PermissionUtil.hasPermissions(this, permissions)) {
            dispatchPendingAction();
            waitingForPermission = false;
        } else {
            waitingForPermission = true;
            PermissionUtil.requestPermissions(this,
                    REQUEST_CODE_STORAGE,
                    storagePermission
            );
        }
    }

    /**
     * Code 7, neon selector; needs storage only.
     */
    private void requestNeonAccess() {
        pendingAction = 7;

        String[] permissions = new String[]{storagePermission};
        if (PermissionUtil.hasPermissions(this, permissions)) {
            dispatchPendingAction();
            waitingForPermission = false;
        } else {
            waitingForPermission = true;
            PermissionUtil.requestPermissions(this,
                    REQUEST_CODE_STORAGE,
                    storagePermission
            );
        }
    }

    /**
     * Code 5, PIP camera; asks for storage and camera in the same order as requestCameraAccess.
     */
    private void requestPipAccess() {
        pendingAction = 5;

        String cameraPermission = Manifest.permission.CAMERA;
        String[] permissions = new String[]{storagePermission, cameraPermission};
        if (PermissionUtil.hasPermissions(this, permissions)) {
            dispatchPendingAction();
            waitingForPermission = false;
        } else {
            waitingForPermission = true;
            PermissionUtil.requestPermissions(this,
                    REQUEST_CODE_CAMERA,
                    storagePermission,
                    cameraPermission);
        }
    }

    /**
     * Code 4, poster materials; needs storage only.
     */
    private void requestMagAccess() {
        pendingAction = 4;

        String[] permissions = new String[]{storagePermission};
        if (PermissionUtil.hasPermissions(this, permissions)) {
            dispatchPendingAction();
            waitingForPermission = false;
        } else {
            waitingForPermission = true;
            PermissionUtil.requestPermissions(this,
                    REQUEST_CODE_STORAGE,
                    storagePermission
            );
        }
    }

    /**
     * Opens the promotion link directly, with no permission check.
     */
    private void openPromoteAd() {
        DensityUtil.openPromoteLink(getApplicationContext(), PromoteImageManager.getInstance().getPromoteUrl());
    }

    private void adjustLayoutSizes() {
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int screenHeight = ScreenUtil.getScreenHeight(this);

        // Worked example: on a 1080 by 1920 screen where scale gives 1080 for 360 and 1920 for
        // 640, factorH is 1.0 and factorV is 1.0.
        float factorH = screenWidth * 1f / ScreenUtil.scale(this, 360f);
        float factorV = screenHeight * 1f / ScreenUtil.scale(this, 640f);

        // factorV is weighted by 1.15, so height limits the factor only when the screen is more
        // than 15% shorter than the reference shape. In the example, min(1.0, 1.15) gives 1.0. A
        // 1080 by 1600 screen gives factorV 0.833 and factor 0.958.
        float factor = Math.min(factorH, factorV * 1.15f);

        final View lyFunction = findViewById(R.id.ly_function);
        ViewGroup.LayoutParams params = lyFunction.getLayoutParams();
        // Scaling assumes the layout gives fixed pixel sizes. A MATCH_PARENT or WRAP_CONTENT value
        // is a negative constant and would be spoiled by the multiply.
        params.width = (int) (params.width * factor);
        params.height = (int) (params.height * factor);
        lyFunction.requestLayout();

        final View lyFirst = findViewById(R.id.ly_first);
        params = lyFirst.getLayoutParams();
        params.height = (int) (params.height * factor);
        lyFirst.requestLayout();

        final View lySecond = findViewById(R.id.ly_second);
        params = lySecond.getLayoutParams();
        params.height = (int) (params.height * factor);
        lySecond.requestLayout();

        final ImageView neonGif = findViewById(R.id.neon_gif);
        // The cast needs neon_gif's parent to be a FrameLayout; otherwise it throws
        // ClassCastException. Only the width is scaled here.
        FrameLayout.LayoutParams wrapperParams = (FrameLayout.LayoutParams) neonGif.getLayoutParams();
        wrapperParams.width = (int) (wrapperParams.width * factor);
        neonGif.requestLayout();

        bannerContainer = findViewById(R.id.banner_view_container);
        int width = screenWidth - DensityUtil.dp(20f);
        // The 692:360 term sizes an area in that aspect ratio to the width. For example, a width
        // of 1020 gives 1020 / 692 * 360 ≈ 530.6, then the fixed DensityUtil.dp(70f) amount is
        // added before truncating to int.
        int height = (int) (width / 692f * 360 + DensityUtil.dp(70f));
        wrapperParams = (FrameLayout.LayoutParams) bannerContainer.getLayoutParams();
        wrapperParams.width = width;
        wrapperParams.height = height;
        // Centres the banner vertically in the screen height left after a scaled 270 reserve. The
        // margin goes negative if the banner is taller than that space.
        wrapperParams.topMargin = (screenHeight - height - ScreenUtil.scale(this, 270f)) / 2;
        bannerContainer.requestLayout();
    }

    private void initNativeAd() {
        nativeView = findViewById(R.id.native_view);
        // The callback is set before any fetch, so the first shown ad can make the view visible.
        nativeView.setCallback(new NativeViewMulti.CallbackAdapter() {
            @Override
            public void onClickedAd() {
                LogUtil.log("nativeView onClickedAd");
                Analytics.logEvent("ad_native_home_wall_clicked");
            }

            @Override
            public void onFirstShowAd() {
                LogUtil.log("nativeView onFirstShowAd");
                Analytics.logEvent("ad_native_home_wall_show");
                nativeView.setVisibility(View.VISIBLE);
            }
        });

        if (AdConfig.getInstance().adEnabled) {
            // The ad id is set only when configured and non-empty; otherwise setAdId is not called
            // before the fetch.
            if (!TextUtils.isEmpty(AdConfig.getInstance().homeWallAdId)) {
                nativeView.setAdId("homewall", AdConfig.getInstance().homeWallAdId);
            }
            nativeView.fetchAd();
        }
    }

    private void loadHomeImages() {
        ImageView neonGif = findViewById(R.id.neon_gif);
        Glide.with(neonGif).load(R.mipmap.home_banner_neon).into(neonGif);

        ImageView homeLib = findViewById(R.id.iv_home_lib);
        Glide.with(homeLib).load(R.mipmap.btn_home_lib).into(homeLib);
    }

    /**
     * All buttons share this activity as listener, and onClick routes them by view id.
     */
    private void initViews() {
        logoView = findViewById(R.id.iv_main_logo);
        promoteIconView = findViewById(R.id.icon_promote_ad);
        promoteTextView = findViewById(R.id.tv_promote_ad);

        findViewById(R.id.btn_promote_ad).setOnClickListener(this);
        findViewById(R.id.btn_collage).setOnClickListener(this);
        findViewById(R.id.btn_edit).setOnClickListener(this);
        findViewById(R.id.btn_pip).setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_mag).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);

        FrameLayout libraryView = findViewById(R.id.btn_library);
        libraryView.setOnClickListener(this);
        // The library button is forced visible whatever the layout says.
        libraryView.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_collage_free).setOnClickListener(this);

        findViewById(R.id.neon_container).setOnClickListener(this);

        loadHomeImages();


        initExtras();

        initNativeAd();
    }

    private void initExtras() {

    }

    /**
     * Runs as the PromoteImageManager.load callback. It shows the first image with a placeholder,
     * then hands off to startBannerTimer, which rotates only when there are two or more images.
     */
    private void loadPromoteImage() {
        ArrayList<String> images = PromoteImageManager.getInstance().imageUrls;
        if ((images == null || images.size() == 0)) {
            return;
        }
        // dontTransform stops Glide adding the downsizing transform it would otherwise pick from
        // the view's scale type.
        RequestOptions options = RequestOptions.placeholderOf(R.mipmap.ad_collage2_editor_1).dontTransform();

        Glide.with(promoteIconView)
                .load(images.get(0))
                .apply(options)
                .into(promoteIconView);
        startBannerTimer();

    }

    /**
     * The decoded bitmap is only logged. Any read or decode error is printed and swallowed.
     */
    private void decodeAnalogTest() {

        try {

            final InputStream stream = getAssets().open("analog1.dat");


            final byte[] data = StreamUtil.readBytes(stream);


            final Bitmap proc = BitmapFactory.decodeByteArray(data, 0, data.length - 1);

            LogUtil.log("bmp");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide go on with its default handling and set the loaded drawable
        // on the target.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide go on with its default failure handling.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.header_activity_main);

        // The launch must be recorded before showPromotePromo reads the count at the end of
        // onCreate.
        UsageStats.Launches.record(this);

        PosterUtil.init();

        // Views must be looked up before the promo callback runs, because loadPromoteImage and
        // startBannerTimer use promoteIconView and promoteTextView.
        initViews();

        MaterialManager.getInstance().init();

        TextFontManager.getInstance().load();

        adjustLayoutSizes();

        // Refresh is started before the load callback is registered.
        refreshPromoteData();

        loadPromoteImageWhenReady();

        requestInterstitialAd();

        initHooks();

        //展示推广
        showPromotePromo();
    }

    /**
     * Called from onCreate and from each onResume, and only when both ads and interstitials are
     * enabled.
     */
    private void requestInterstitialAd() {
        if (AdConfig.getInstance().adEnabled && AdConfig.getInstance().interstitialEnabled) {
            BidIntersAdManager.getInstance().requestInterstitialAd();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A camera request needs both of its grants, storage first and then camera; a storage
        // request only grantResults[0]. The dialog names the first permission denied. An empty
        // array, as from an interrupted request, counts as denied and shows the rationale dialog.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // waitingForPermission is still true here, so the resume that follows the
                    // dialog skips the interstitial.
                    dispatchPendingAction();
                } else if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.Dialogs.showDenied(this, storagePermission, R.string.permission_write_sdcard);
                } else {
                    PermissionUtil.Dialogs.showDenied(this, Manifest.permission.CAMERA, R.string.permission_camera);
                }
                break;
            case REQUEST_CODE_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dispatchPendingAction();
                } else {
                    // Storage-only requests look only at the first result.
                    PermissionUtil.Dialogs.showDenied(this, DensityUtil.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU) ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE, R.string.permission_write_sdcard);
                }
                break;
        }
    }

    /**
     * Opens the screen for pendingAction without resetting it. Any code outside 0 to 7, including
     * ACTION_NONE, opens nothing but still logs.
     */
    private void dispatchPendingAction() {
        if (pendingAction == 1) {
            openRealTimeCamera();
        } else if (pendingAction == 0) {
            openCollageSelector();
        } else if (pendingAction == 2) {
            openEditorSelector();
        } else if (pendingAction == 3) {
            openFreeCollageSelector();
        } else if (pendingAction == 4) {
            openPoster();
        } else if (pendingAction == 5) {
            openPipCamera();
        } else if (pendingAction == 6) {
            openLibrary();
        } else if (pendingAction == 7) {
            openNeonSelector();
        }
        LogUtil.log("onItemClickWithPermissionGranted");
    }

    private void loadPromoteImageWhenReady() {
        // Passes loadPromoteImage as the callback that the manager calls when its images are
        // ready.
        PromoteImageManager.getInstance().load(() -> loadPromoteImage());
    }

    private void refreshPromoteData() {
        PromoteImageManager.getInstance().refresh();
    }

    // 打开相机
    private void openRealTimeCamera() {
        Intent intent = new Intent(this, RealTimeCameraActivity.class);
        startActivity(intent);
    }

    // 打开拼图选图
    private void openCollageSelector() {
        NewPhotoSelectorActivity.startCollage(this);
    }

    private void showShareDialog() {
        ShareDialogHelper.show(getSupportFragmentManager(),
                getResources().getString(R.string.share_value),
                getResources().getString(R.string.share_title), new ShareDialogHelper.Listener() {
                    @Override
                    public void onShare() {
                        Analytics.logEvent("Share_Friend_Alert_Event", "key", "Share");
                        // The shared text joins the share_text string and the app's store address
                        // with one space.
                        ShareUtil.shareText(MainActivity.this,
                                String.format("%s %s", getResources().getString(R.string.share_text), "https://play.google.com/store/apps/details?id=com.velritia.photoeditorpro"));
                    }

                    @Override
                    public void onClose() {
                        Analytics.logEvent("Share_Friend_Alert_Event", "key", "Close");
                    }

                });

    }

    private void openEditorSelector() {
        NewSinglePhotoSelectorActivity.start(this);
    }

    private void openFreeCollageSelector() {
        NewPhotoSelectorActivity.startFreeCollage(this);
    }

    private void openLibrary() {
        MainLibraryActivity.start(this);
    }

    private void showInterstitialIfReady() {
        // Three checks must pass: ads enabled, interstitial showing enabled, and an ad the manager
        // can show.
        if (AdConfig.getInstance().adEnabled && AdConfig.getInstance().showInterstitialEnabled) {
            if (BidIntersAdManager.getInstance().canShow()) {
                try {
                    // No ad is shown while a second back press would exit.
                    if (exitPending) {
                        return;
                    }
                    BidIntersAdManager.getInstance().showInterstitialAd(this, "Main");
                    Analytics.logEvent("AD_INTERSTITIAL_SHOW_EVENT", "where", "Main");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while showing is reported to Crashlytics instead of crashing the
                    // home screen.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    private void checkRateDialog() {
        try {
            int launchCount = UsageStats.Launches.getCount(this);
            // Only the second launch shows the dialog, and only once. For example, on launch 2 the
            // first back press shows the dialog and is consumed. The next press finds it marked
            // shown and falls through to the exit toast.
            if (launchCount == 2 && !UsageStats.RateDialog.isShown(this)) {
                showingRateDialog = true;
                Analytics.logEvent("ShowRate", "HomeLaunch", String.valueOf(launchCount));
                RateDialog.show(getSupportFragmentManager());
                UsageStats.RateDialog.markShown(this);
            } else {
                showingRateDialog = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showingRateDialog = false;
        }

    }

    @Override
    public void onBackPressed() {
        checkRateDialog();
        if (showingRateDialog) {
            return;
        }
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, getText(R.string.press_again_exit_application), Toast.LENGTH_SHORT).show();
            // Each first press makes a new Timer whose task runs on the timer's own thread after
            // 2000 ms, ending the window for a second press.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            // A second press inside the two seconds closes the activity.
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        // The analytics event is logged after the request call, so it is recorded even when a
        // permission dialog appears instead of the feature.
        int id = v.getId();
        if (id == R.id.btn_collage) {
            requestCollageAccess();
            Analytics.logEvent("Home_Event_Click", "click", "Collage");
        } else if (id == R.id.btn_edit) {
            requestEditorAccess();
            Analytics.logEvent("Home_Event_Click", "click", "Editor");
        } else if (id == R.id.btn_camera) {
            requestCameraAccess();
            Analytics.logEvent("Home_Event_Click", "click", "Camera");
        } else if (id == R.id.btn_pip) {
            requestPipAccess();
            Analytics.logEvent("Home_Event_Click", "click", "PIP");
        } else if (id == R.id.btn_mag) {
            requestMagAccess();
            Analytics.logEvent("Home_Event_Click", "click", "Mag");
        } else if (id == R.id.btn_promote_ad) {
            openPromoteAd();
            Analytics.logEvent("Home_Event_Click", "click", "PROMOTE");
        } else if (id == R.id.btn_collage_free) {
            requestFreeCollageAccess();
            Analytics.logEvent("Home_Event_Click", "click", "FreeCollage");
        } else if (id == R.id.btn_setting) {
            openSettings();
            Analytics.logEvent("Home_Event_Click", "click", "Setting");
        } else if (id == R.id.btn_library) {
            requestLibraryAccess();
            Analytics.logEvent("Home_Event_Click", "click", "Lib");
        } else if (id == R.id.btn_share) {
            showShareDialog();
            Analytics.logEvent("Home_Event_Click", "click", "ShareFriend");
        } else if (id == R.id.neon_container) {
            requestNeonAccess();
            Analytics.logEvent("Home_Event_Click", "click", "Neon");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("onResume");
        // Restarts the rotation that onStop disposed. The guards in startBannerTimer keep it
        // single.
        startBannerTimer();
        if (AdConfig.getInstance().adEnabled) {
            // A new native ad is fetched on every resume while ads are enabled.
            nativeView.fetchAd();
        }

        requestInterstitialAd();
        // pendingAction of 0 or more means the user is coming back from a feature, or from a
        // denied request. An interstitial chance is offered and the action is reset, unless this
        // resume followed a permission dialog.
        if (pendingAction >= 0) {
            if (!waitingForPermission) {
                showInterstitialIfReady();
                pendingAction = ACTION_NONE;
            }
        }

        if (waitingForPermission) {
            // Cleared so that the next resume, after returning from the opened feature, takes the
            // interstitial path.
            waitingForPermission = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the promo rotation while the screen is not visible.
        stopBannerTimer();
    }

}
