/*
 * Drives the sticker picker panel. It fills a category list, places chosen stickers on a compose
 * view shared with the host activity, and downloads stickers that are not stored yet. Categories
 * load first from a bundled JSON asset and then, after a 200 ms delay, from a remote config; each
 * parse puts the recent-stickers category in front. A sticker and list passed as arguments are
 * held as a pending selection, applied when the delayed load runs and cleared once the remote
 * config answers. The compose view is shown on resume; on stop, an open edit is finished,
 * otherwise the view is hidden.
 */
package com.velritia.collage.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.Analytics;

import com.velritia.collage.stickers.activity.StickerLibActivity;
import com.velritia.collage.stickers.helpr.StickerJsonParser;
import com.velritia.collage.stickers.helpr.StickerRepository;
import com.velritia.collage.stickers.helpr.download.StickerDownloader;
import com.velritia.collage.stickers.info.StickerCategoryInfo;
import com.velritia.collage.stickers.info.StickerInfo;
import com.velritia.collage.stickers.view.StickerComposeView;
import com.velritia.collage.stickers.view.StickerDelegate;
import com.velritia.collage.ui.adjust.PhotoEditActivity;
import com.velritia.collage.ui.common.BaseFragment2;
import com.velritia.collage.util.FirebaseStorageHelper;
import com.velritia.collage.util.LogUtil;
import com.velritia.collage.util.io.AssetUtil;
import com.velritia.collagemaker.databinding.FragmentStickerBinding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StickerFragment extends BaseFragment2 implements StickerDelegate {

    /**
     * Ties the editing activity to the compose view. The activity is held weakly, so the holder
     * does not keep it alive, while the compose view is held strongly.
     */
    public static class StickerHost{
        private WeakReference<PhotoEditActivity> activityRef;
        private StickerComposeView composeView;

        public StickerHost(PhotoEditActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        public PhotoEditActivity getActivity() {
            return activityRef.get();
        }

        public StickerComposeView getComposeView() {
            return composeView;
        }

        public void setActivity(PhotoEditActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public void setComposeView(StickerComposeView composeView) {
            this.composeView = composeView;
        }
    }

    public static final String STICKER_TAG = "Sticker";
    /**
     * Bundle keys for the pending sticker id and list id. Absent keys leave both values at 0,
     * which means no pending selection.
     */
    public static final String ARG_RES_ID = "key_resId";
    public static final String ARG_LIST_ID = "key_listId";

    private FragmentStickerBinding binding;
    private StickerHost stickerHost;

    private ArrayList<StickerCategoryInfo> categories = new ArrayList<>();

    /**
     * Pending selection. Both values must be positive to be used, and 0 means none.
     */
    private int resId = 0;
    private int listId = 0;

    /**
     * Put at the front of the category list on each parse, and given newly downloaded stickers at
     * index 0.
     */
    private StickerCategoryInfo recentCategory = null;

    @Override
    public void onCategoryChanged(StickerCategoryInfo info) {

    }

    @Override
    public void onCloseRequested() {
        // Hides this page through the page host. Without a host, the request is dropped.
        if(pageHost != null){
            pageHost.setPageVisible(STICKER_TAG, false, null);
        }
    }

    @Override
    public void onStickerChosen(StickerInfo info) {
        useSticker(info);
    }

    @Override
    public void openStickerLibrary() {
        StickerLibActivity.start(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);

        // Missing extras read as 0; a rid with no sticker gives null, which useSticker ignores.
        if (resultCode == Activity.RESULT_OK && requestCode == StickerLibActivity.REQUEST_CODE && data != null) {
            int listId = data.getIntExtra("group_key", 0);
            int rid = data.getIntExtra("rid_key", 0);

            // The list is selected and scrolled before the sticker is applied, so the choice is
            // visible in the panel.
            binding.stickerListView.setSelectedListId(listId);
            binding.stickerListView.scrollToSelected();
            StickerInfo sticker = StickerRepository.getInstance().getSticker(rid);
            useSticker(sticker);
        }
    }

    /**
     * Shows the loading indicator and then starts the download. The listener hides the indicator
     * on failure and on a usable result.
     */
    private void downloadSticker(StickerInfo sticker) {
        if (sticker == null) {
            LogUtil.log("info selected is null");
            return;
        }

        activityRef.get().showLoading();

        StickerDownloader.getInstance().download(sticker, new StickerDownloader.StickerDownloadListener() {
            @Override
            public void onStart(StickerInfo info) {
                LogUtil.log("downloadStart rid = " + info.resId);
            }

            @Override
            public void onFinished(StickerInfo info) {
                LogUtil.log("downloadFinished ");
                if (info == null) {
                    return;
                }
                // The sticker is recorded as downloaded and recent before the activity check, so
                // the repository is updated even when the screen is gone.
                StickerRepository.getInstance().addDownloaded(info);
                StickerRepository.getInstance().addRecent(info.resId);

                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                // A result without an icon or a source is not placed on the canvas.
                if (info.icon == null || info.src == null) {
                    LogUtil.log("downinfo is null");
                    activityRef.get().hideLoading();
                    return;
                }
                LogUtil.log("downloadFinished rid = " + info.resId);

                if (recentCategory != null && recentCategory.listArray != null) {
                    // The requested sticker goes in at index 0, so it appears first in the recent
                    // list when the refresh below redraws it.
                    recentCategory.listArray.add(0, sticker);
                }

                // The sticker is placed only when the host has a compose view.
                if (stickerHost.getComposeView() != null) {
                    stickerHost.getComposeView().addSticker(info, true);
                }

                activityRef.get().hideLoading();

                binding.stickerListView.refresh();

            }

            @Override
            public void onFailed(StickerInfo info) {
                LogUtil.log("downloadFailed rid = " + info.resId);
                // The loading indicator is hidden only while the activity is still alive.
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                activityRef.get().hideLoading();
            }

            @Override
            public void onProgress(StickerInfo info, float progress) {


            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Runs after the remote config answers. It re-selects the pending list only if its sticker is
     * known, then clears both ids so that later calls to selectPendingSticker do nothing.
     */
    private void clearPendingSelection() {
        // Check that the pending user selection is still valid
        if (resId > 0 && listId > 0 && StickerRepository.getInstance().getSticker(resId) != null) {
            binding.stickerListView.setSelectedListId(listId);
        }
        resId = 0;
        listId = 0;
    }

    /**
     * Needs both ids to be positive and the sticker to be present in the repository. It then
     * selects the list and places the sticker through useSticker, which downloads it if needed.
     */
    private void selectPendingSticker() {
        if (resId <= 0 || listId <= 0) {
            return;
        }

        StickerInfo info = StickerRepository.getInstance().getSticker(resId);
        if (info == null) {
            return;
        }

        binding.stickerListView.setSelectedListId(listId);

        useSticker(info);
    }

    /**
     * The bundled asset gives an immediate list. Read or parse errors are only printed, and the
     * list stays as it was.
     */
    private void loadConfigFromAssets(){
        String categoryStr = null;
        try {
            categoryStr = AssetUtil.readAsset(getContext(), "json_home_sticker_config.json");
            applyCategoryJson(categoryStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View rootView) {
        binding.stickerListView.setDelegate(this);
        binding.stickerListView.showCloseButton();

        loadConfigFromAssets();
        // Set the previous user selection
        restoreSelectedList();
        // The remote config is requested 200 ms after setup, so the bundled list appears first.
        new Handler().postDelayed(() -> {
            loadConfig();
        }, 200);

    }

    /**
     * Applies the fetched JSON only on success, but clears the pending selection either way. The
     * Boolean return fits the callback type, and null is returned in every case.
     */
    private Boolean onConfigLoaded(FirebaseStorageHelper.ConfigResult result) throws Exception {
        if (result.success) {
            applyCategoryJson(result.content);
        }
        clearPendingSelection();
        return null;
    }

    /**
     * Must run before initView, because applyCategoryJson reads recentCategory and useSticker
     * reads stickerHost. It needs activityRef to hold a live activity.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(ARG_RES_ID)) {
                resId = bundle.getInt(ARG_RES_ID);
            }
            if (bundle.containsKey(ARG_LIST_ID)) {
                listId = bundle.getInt(ARG_LIST_ID);
            }
        }
        recentCategory = StickerRepository.getInstance().getRecentCategory();
        stickerHost = activityRef.get().getStickerHost();
    }

    /**
     * Skips empty input and a fragment that is no longer added. The list becomes the recent
     * category followed by the parsed ones, so recent plus three parsed categories gives four
     * entries. If the parser returns null, the old list is kept but is still pushed to the view.
     */
    private void applyCategoryJson(String categoryStr) {
        if (TextUtils.isEmpty(categoryStr)) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        try {
            ArrayList<StickerCategoryInfo> categoryInfoArrayList = StickerJsonParser.parseCategories(categoryStr);
            if (categoryInfoArrayList != null) {
                this.categories.clear();
                if (this.recentCategory != null) {
                    this.categories.add(this.recentCategory);
                }
                this.categories.addAll(categoryInfoArrayList);
            }
            binding.stickerListView.setCategoryListInfo(this.categories);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadConfig() {
        // The delayed call may arrive after the fragment was removed, so it stops unless the
        // fragment is still added.
        if (!isAdded()) {
            return;
        }
        // The pending sticker is applied before the fetch, and clearPendingSelection runs once the
        // fetch answers.
        selectPendingSticker();
        FirebaseStorageHelper.getInstance().fetchConfig("home_sticker_config", this::onConfigLoaded);
    }

    /**
     * The analytics call is wrapped, so a logging error cannot stop placement. A sticker already
     * stored is placed using the repository's copy; otherwise it is downloaded first.
     */
    private void useSticker(StickerInfo info) {
        if (info == null) {
            return;
        }
        try {
            String rid = String.valueOf(info.resId);
            Analytics.logEvent("Sticker_Use", "stickerId", rid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StickerRepository.getInstance().isStickerExist(info.resId)) {
            StickerInfo stored = StickerRepository.getInstance().getSticker(info.resId);
            if (stickerHost.getComposeView() != null) {
                stickerHost.getComposeView().addSticker(stored, true);
            }
        } else {
            downloadSticker(info);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. onResume and onStop dereference it without checks, so they rely on a
        // host with a compose view being present while the fragment is attached.
        stickerHost = null;
    }

    /**
     * Only a positive list id is applied.
     */
    private void restoreSelectedList() {
        if (listId > 0) {
            binding.stickerListView.setSelectedListId(listId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is inflated first because initView uses it, and readArguments must come
        // before initView.
        binding = FragmentStickerBinding.inflate(inflater, container, false);
        readArguments();
        initView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        stickerHost.getComposeView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // On stop, an edit in progress is finished and the view is left visible. Otherwise the
        // compose view is hidden.
        if (stickerHost.getComposeView().isEditing()) {
            stickerHost.getComposeView().finishEditing();
        } else {
            stickerHost.getComposeView().setVisibility(View.INVISIBLE);
        }

    }

}
