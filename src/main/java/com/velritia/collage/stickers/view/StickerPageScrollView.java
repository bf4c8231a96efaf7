/*
 * Sticker picker panel: a horizontal strip of category tabs above a ViewPager that shows the
 * selected category's stickers twelve per page, with a page indicator and a bar for unlocking
 * categories whose stickers are not yet stored locally. setCategoryListInfo rebuilds the tabs, and
 * each tab's tag holds its index into categoryInfos. Selecting a category (tab click,
 * setSelectedListId or setSelectedCategoryIndex) copies its stickers into stickerInfos, which the
 * inner adapter slices into pages, then re-evaluates the unlock bar. The download button starts
 * either a rewarded-ad unlock that ends in a StickerDownloader download, or a rate dialog. Choices
 * and requests reach the host through StickerDelegate.
 */
package com.velritia.collage.stickers.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.vellaria.ad.manager.RewardAdManager;
import com.velritia.collage.helpr.AdConfig;
import com.velritia.collage.helpr.VipHelper;
import com.velritia.collage.stickers.helpr.StickerRepository;
import com.velritia.collage.stickers.helpr.download.StickerDownloader;
import com.velritia.collage.stickers.info.StickerCategoryInfo;
import com.velritia.collage.stickers.info.StickerInfo;
import com.velritia.collage.ui.common.BaseActivity;
import com.velritia.collage.ui.common.LockDialog;
import com.velritia.collage.ui.main.RateDialog;
import com.velritia.collage.util.DensityUtil;
import com.velritia.collage.util.LogUtil;
import com.velritia.collage.util.ui.ViewClickListener;
import com.velritia.collage.view.compose.indicate.CirclePageIndicator;
import com.velritia.collagemaker.R;
import com.velritia.photoselector.util.ScreenUtil;

import analytics.Analytics;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import rate.util.RateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerPageScrollView extends FrameLayout {

    private final String TAG = "StickerScrollView";

    private LinearLayout    categoryLayout;
    private HorizontalScrollView categoryScroll;
    private ViewPager       viewPager;
    private StickerPageAdapter adapter;
    private CirclePageIndicator pageIndicator;
    private FrameLayout     moreButton;
    private FrameLayout     closeButton;
    private FrameLayout     loadingContainer;
    private ProgressBar     downloadProgress;
    private FrameLayout     vipContainer;
    private FrameLayout     downloadButton;
    private TextView        downloadText;

    private StickerDelegate delegate;
    /**
     * Page views keyed by pager position; instantiateItem stores each page here and destroyItem
     * removes it, so the map holds the pages currently attached to the pager.
     */
    private HashMap<Integer, StickerPageItemView> pageViews = new HashMap<>();

    /**
     * Local copy of the category list; an index into it is both a tab's tag and
     * selectedCategoryIndex, and entry 0 is handled as the recent category.
     */
    private ArrayList<StickerCategoryInfo> categoryInfos = new ArrayList<>();
    /**
     * Stickers of the selected category, replaced by setStickerList; getPageCount and
     * getPageStickers derive the pages from this list.
     */
    private ArrayList<StickerInfo> stickerInfos = new ArrayList<>();

    /**
     * Tab currently drawn as selected; the click handler and setSelectedListId clear its state
     * before moving the highlight.
     */
    private StickerCategoryItemView selectedCategoryView;
    private int selectedCategoryIndex = 0;


    public StickerPageScrollView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public StickerPageScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StickerPageScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * For category 0 the sticker list is copied again from its info and the unlock bar
     * re-evaluated; for any other category the pages are only redrawn. Reading get(0) requires
     * categoryInfos to be non-empty when index 0 is selected.
     */
    public void refresh() {

        if(selectedCategoryIndex == 0) {
            StickerCategoryInfo info = categoryInfos.get(0);
            setStickerList(info.listArray);
            updateVipStatus(info);
        } else if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A scaleY of -1 mirrors the button vertically around its pivot; 1 restores it.
     */
    public void setCloseButtonFlipped(boolean isFlipped) {
        closeButton.setScaleY(isFlipped ? -1 : 1);
    }

    public void showCloseButton() {
        closeButton.setVisibility(VISIBLE);
    }

    public void scrollToSelected() {
        if(selectedCategoryView != null) {
            postScrollToCenter(selectedCategoryView);
        }
    }

    /**
     * Finds each tab by its Integer tag and rebinds its icon and badge; indexes with no matching
     * tab are skipped, and tab 0 only has its badge cleared because bindCategoryItem returns early
     * for tag 0.
     */
    public void refreshCategoryItems() {

        for(int i = 0; i < categoryInfos.size(); i++) {
            StickerCategoryInfo info = categoryInfos.get(i);
            StickerCategoryItemView child = categoryLayout.findViewWithTag(i);
            if(child != null) {
                bindCategoryItem(child, info);
            }
        }
    }

    /**
     * A null list leaves no categories. selectedCategoryIndex is not reset, so
     * rebuildCategoryViews highlights the tab at the old index if it still exists.
     */
    public void setCategoryListInfo(List<StickerCategoryInfo> categoryListInfo) {
        categoryInfos.clear();
        if(categoryListInfo != null) {
            categoryInfos.addAll(categoryListInfo);
        }
        rebuildCategoryViews();
    }

    public void setDelegate(StickerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Changes the pages and unlock bar only; the tab highlight and selectedCategoryView stay as
     * they were. The index must be within categoryInfos or get throws.
     */
    public void setSelectedCategoryIndex(int index) {
        selectedCategoryIndex = index;
        StickerCategoryInfo info = categoryInfos.get(index);
        setStickerList(info.listArray);
        updateVipStatus(info);
    }

    /**
     * Linear search for the first category with this listId; an id that matches nothing leaves the
     * selection, pages and bar unchanged. The highlight moves only if a tab with the matching tag
     * exists, but the stickers are switched either way.
     */
    public void setSelectedListId(int listId) {

        if(categoryInfos == null) {
            return;
        }

        for(int i = 0; i < categoryInfos.size(); i++) {
            StickerCategoryInfo info = categoryInfos.get(i);
            if(info.listId == listId) {
                selectedCategoryIndex = i;
                if(selectedCategoryView != null) {
                    selectedCategoryView.setSelected(false);
                }
                StickerCategoryItemView child = categoryLayout.findViewWithTag(selectedCategoryIndex);
                if(child != null) {
                    child.setSelected(true);
                    selectedCategoryView = child;
                    postScrollToCenter(child);
                }
                setStickerList(info.listArray);
                updateVipStatus(info);
                return;
            }
        }
    }

    /**
     * Recreates one tab per category, tagging each with its index so clicks and lookups can map
     * back to categoryInfos. If selectedCategoryIndex is past the end of the new list, no tab is
     * highlighted, selectedCategoryView keeps its previous reference and the pages keep the old
     * stickers. The unlock bar is not touched here.
     */
    private void rebuildCategoryViews() {

        categoryLayout.removeAllViews();

        if(categoryInfos != null) {
            final int count = categoryInfos.size();

            LogUtil.log("stickerCategoryInfos.size = " + count);

            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

            for(int i = 0; i < count; i++) {
                StickerCategoryInfo info = categoryInfos.get(i);
                StickerCategoryItemView child = new StickerCategoryItemView(getContext());

                // Normal and selected colors are the same white resource.
                child.setNormalColor(getResources().getColor(R.color.ui_font_color_white));
                child.setSelectedColor(getResources().getColor(R.color.ui_font_color_white));
                child.setSelected(selectedCategoryIndex ==  i);
                child.setTag(i);
                child.setOnClickListener(categoryClickListener);

                if(i == 0) {  // Recent
                    child.setImageResource(R.mipmap.gr_recent);
                    child.setTitle("");
                    child.setBadge(false, 0);
                } else {
                    // Tabs other than 0 take their icon and badge from the download state of their
                    // first sticker.
                    bindCategoryItem(child, info);
                }

                if(i == selectedCategoryIndex) {
                   selectedCategoryView = child;
                }

                categoryLayout.addView(child, params);
            }

            if(selectedCategoryIndex < categoryInfos.size()) {
                setStickerList(categoryInfos.get(selectedCategoryIndex).listArray);
            }

        }
    }

    /**
     * The badge is cleared first so a rebind never keeps a stale one. If the category's first
     * sticker is not found in the repository, the tab shows the category icon with a lock, rate or
     * download badge; if it is found, the tab shows that sticker's icon without a badge. An empty
     * or null list shows the category icon without a badge.
     */
    private void bindCategoryItem(StickerCategoryItemView view, StickerCategoryInfo info) {

        view.setBadge(false, 0);

        if(view.getTag() != null && (Integer) view.getTag() == 0) {
            return;
        }

        if(info.listArray != null && info.listArray.size() > 0) {
            StickerInfo stickerInfo = StickerRepository.getInstance().getStickerInfo(info.listArray.get(0).resId);
            if(stickerInfo == null) {
                view.setImage(info.listIcon);
                view.setBadge(true, getCategoryIconResId(info));
            } else {
                view.setImageBitmap(stickerInfo.getIconBitmap());
            }
        } else {
            view.setImage(info.listIcon);
        }
    }

    /**
     * Checks run in priority order: a VIP category that is still locked shows the lock even if it
     * also needs reviewing; an unrated category that needs reviewing shows the rate badge;
     * anything else shows the download badge.
     */
    private int getCategoryIconResId(StickerCategoryInfo info) {

        if(info.isVip && AdConfig.getInstance().vipLockEnabled && !VipHelper.getInstance().isUnlocked(info.listId)) {  // VIP
            return R.mipmap.gr_lock;
        } else if(info.needReviewing && !RateUtil.isRated(getContext())) { // Rate
            return R.mipmap.gr_rate;
        } else { //default
            return R.mipmap.gr_download;
        }
    }

    /**
     * The adapter is set again if the pager has none. Because getItemPosition returns
     * POSITION_NONE, notifyDataSetChanged recreates every page from the new list, and both pager
     * and indicator go back to page 0.
     */
    private void setStickerList(List<StickerInfo> listArray) {

        stickerInfos.clear();
        if(listArray != null) {
            stickerInfos.addAll(listArray);
        }
        if(viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        pageIndicator.setCurrentItem(0);
    }

    /**
     * Twelve stickers per page, capped at 30 pages. Example: 25 stickers give ceil(2.083) = 3
     * pages; 400 stickers give 34, capped to 30, so only the first 360 can be paged to.
     */
    private int getPageCount() {

        int count = stickerInfos != null ? (int) Math.ceil(stickerInfos.size() / 12.0) : 0;
        return count > 30 ? 30 : count;
    }

    private void initViews() {

        // Inflates the layout directly into this FrameLayout, so the findViewById calls below
        // search its children.
        inflate(getContext(), R.layout.scroll_page_view_sticker, this);

        categoryLayout = findViewById(R.id.ly_category);
        categoryScroll = findViewById(R.id.hsv_category);
        viewPager = findViewById(R.id.view_pager);

        adapter = new StickerPageAdapter();
        // The adapter is attached before the indicator is bound to the pager.
        viewPager.setAdapter(adapter);

        pageIndicator = findViewById(R.id.view_indicator);
        pageIndicator.setViewPager(viewPager);
        moreButton = findViewById(R.id.btn_more);
        // The more, close and download buttons share actionClickListener, which tells them apart
        // by view id.
        moreButton.setOnClickListener(actionClickListener);
        closeButton = findViewById(R.id.btn_sticker_close);
        closeButton.setOnClickListener(actionClickListener);
        loadingContainer = findViewById(R.id.ly_loading_container);
        downloadProgress = findViewById(R.id.pb_download);

        vipContainer = findViewById(R.id.vip_container);
        // The unlock bar starts hidden until updateVipStatus decides otherwise.
        vipContainer.setVisibility(GONE);
        downloadButton = findViewById(R.id.btn_download);
        downloadText = findViewById(R.id.tv_download);
        downloadButton.setOnClickListener(actionClickListener);

    }

    /**
     * Posting defers the scroll until the tab's own message queue runs, after layout, so getLeft
     * returns its laid-out position, for example right after the tabs were rebuilt.
     */
    private void postScrollToCenter(final View child) {
        child.post(() -> scrollToCenter(child));
    }

    /**
     * The strip's visible width is estimated as screen width minus 68dp, and the strip scrolls so
     * the tab's left edge sits at its middle. Example: 1080px screen, 68dp = 204px, width 876; a
     * tab at left 1500 gives scrollX 1500 − 438 = 1062. HorizontalScrollView clamps a negative
     * target to 0.
     */
    private void scrollToCenter(View child) {

        int childLeft = child.getLeft();
        int scrollViewWidth = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp(68);

        categoryScroll.scrollTo(childLeft - scrollViewWidth / 2, 0);
    }

    /**
     * Scrolls by one tab width when the space of one more tab beyond the clicked one would pass
     * either edge of the estimated viewport. Example: width 150, right 900, scrollX 0, viewport
     * 876: 900 + 150 − 0 = 1050 > 876, so the strip scrolls 150px right.
     */
    private void ensureCategoryVisible(View child) {

        int width  = child.getWidth();
        int left   = child.getLeft();
        int right  = child.getRight();
        int scrollX = categoryScroll.getScrollX();

        int scrollViewWidth = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp(68);

        if(right + width - scrollX > scrollViewWidth) {
            categoryScroll.smoothScrollBy(width, 0);
        } else if(left - width - scrollX < 0) {
            categoryScroll.smoothScrollBy(-width, 0);
        }
    }

    /**
     * Page 0 takes up to the first twelve stickers, middle pages exactly twelve, and the last page
     * runs from pageIndex * 12 to the end. Example with 25 stickers: page 0 gets 0–12, page 1 gets
     * 12–24, page 2 gets 24–25. An empty list yields an empty page 0. pageCount here is not capped
     * at 30.
     */
    private List<StickerInfo> getPageStickers(int pageIndex) {

        List<StickerInfo> stickers = new ArrayList<>();

        int pageCount = (int)Math.ceil(stickerInfos.size() / 12.0);

        if(pageIndex > 0 && pageIndex < pageCount - 1) {
            stickers.addAll(stickerInfos.subList(pageIndex * 12, (pageIndex + 1) * 12));
        } else if(pageIndex == 0) {
            int lastIndex = stickerInfos.size() > 12 ? 12 : stickerInfos.size();
            stickers.addAll(stickerInfos.subList(0, lastIndex));
        } else {
            stickers.addAll(stickerInfos.subList(pageIndex * 12, stickerInfos.size()));
        }

        return stickers;
    }

    /**
     * Null-tolerant wrapper; a null category never needs review.
     */
    private boolean needsReview(StickerCategoryInfo info) {
        if(info == null) return false;
        return info.needsReview(getContext());
    }

    /**
     * Null-tolerant wrapper; a null category is never locked.
     */
    private boolean isVipLocked(StickerCategoryInfo info) {
        if(info == null) return false;
        return info.isVipLocked();
    }

    /**
     * Only acts when hosted in a BaseActivity; it shows the rate dialog and opens rating at the
     * same time.
     */
    private void showRateDialog() {
        if(getContext() instanceof BaseActivity) {
            RateDialog.show(((BaseActivity) getContext()).getSupportFragmentManager());
            RateUtil.openRating(getContext());
        }
    }

    /**
     * Logs the ad request to analytics, then starts the ad flow; any exception thrown by that
     * flow, such as a failed cast of the context to BaseActivity, is printed and swallowed.
     */
    private void unlockCategory(final StickerCategoryInfo info){

        try{
            Analytics.logEvent("SHOW_REWARD_VIDEO_AD", "where", "StickerPageScrollView");
            loadAndShowRewardAd(info);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lock dialog opened while waiting for a rewarded ad; the load callback shows the ad only
     * while this is non-null, and cancelling or opening the ad clears it.
     */
    private LockDialog lockDialog;

    /**
     * The context must be a BaseActivity; any exception is printed and swallowed. When the reward
     * is earned, the category's listId is unlocked in VipHelper before its stickers are
     * downloaded.
     */
    private void showRewardVideo(final StickerCategoryInfo info){

        try{
            RewardAdManager.getInstance().showRewardAd((BaseActivity) getContext(), "StickerPage", new RewardAdManager.RewardedAdActionListener(){
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    LogUtil.log("onUserEarnedReward = " + rewardItem.getType());

                    //unlock the group
                    if(info != null){
                        VipHelper.getInstance().unlock(info.listId);
                        downloadCategory(info);
                    }
                }

                @Override
                public void onRewardedAdOpened() {
                    LogUtil.log("onRewardedAdOpened");
                    if(lockDialog != null){
                        lockDialog.dismiss();
                        lockDialog = null;
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    LogUtil.log("onRewardedAdClosed");
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    LogUtil.log("onRewardedAdFailedToShow = " + adError.getMessage());
                }

            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With an ad ready it is shown at once. Otherwise a lock dialog is opened unless one is
     * already up, and an ad is loaded: a load failure hides the dialog's loading state and
     * downloads the category anyway, while a successful load shows the ad only if the user has not
     * cancelled the dialog. Building the dialog reads listArray.get(0), so the category must have
     * stickers.
     */
    private void loadAndShowRewardAd(final StickerCategoryInfo info){

        if(RewardAdManager.getInstance().canShow()){
            showRewardVideo(info);
        }else{

            if(lockDialog == null){
                StickerInfo stickerInfo = info.listArray.get(0);
                lockDialog = LockDialog.show(((BaseActivity) getContext()).getSupportFragmentManager(),"adlock",
                        info.listIcon,stickerInfo.getIconBitmap(), new LockDialog.Listener() {
                            @Override
                            public void onUnlock() {
                            }

                            // Clearing lockDialog here is what makes a later onRewardedAdLoaded
                            // skip showing the ad.
                            @Override
                            public void onCancel() {
                                if(lockDialog != null){
                                    lockDialog.dismissAllowingStateLoss();
                                    lockDialog = null;
                                }
                            }
                        });
            }


            RewardAdManager.getInstance().loadRewardAd(new RewardAdManager.RewardedAdLoadListener(){
                @Override
                public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                    LogUtil.log("onRewardedAdFailedToLoad = " + loadAdError.getMessage());

                    if(lockDialog != null){
                        lockDialog.hideLoading();
                    }
                    downloadCategory(info);
                }

                @Override
                public void onRewardedAdLoaded() {

                    LogUtil.log("onRewardedAdLoaded ");
                    if(lockDialog == null) return;

                    showRewardVideo(info);
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    private void updateVipStatus(final StickerCategoryInfo info) {

        // An empty or missing category hides vipContainer and returns early.
        if (info == null || info.listArray == null || info.listArray.size() == 0) {
            vipContainer.setVisibility(GONE);
            return;
        }

        StickerRepository.getInstance().getStickerInfo(info.listArray.get(0).resId);

        LogUtil.log("checkVip 1111");
        // A one-element array gives the anonymous consumer a mutable slot, since it may only
        // capture effectively final locals.
        final boolean[] allStored = new boolean[]{false};
        // true when every sticker of the category already exists locally
        Observable.fromIterable(info.listArray)
                .filter(new Predicate<StickerInfo>() {
                    @Override
                    public boolean test(StickerInfo stickerInfo) throws Exception {
                        return StickerRepository.getInstance().isStickerExist(stickerInfo.resId);
                    }
                }).toList().subscribe(new Consumer<List<StickerInfo>>() {
            @Override
            public void accept(List<StickerInfo> stickerInfos) throws Exception {
                LogUtil.log("checkVip 22222");
                // All stickers count as stored only when the filtered list is as long as the
                // category's list.
                if (stickerInfos != null && stickerInfos.size() == info.listArray.size()) {
                    LogUtil.log("checkVip group exist");
                    allStored[0] = true;
                }else{
                    allStored[0] = false;
                }
            }
        });

        LogUtil.log("checkVip 333333");
        // allStored[0] is still false here unless the callback above has already set it. A locked
        // or unrated category then shows the unlock button, a locked one with the video icon.
        if(!allStored[0] && (isVipLocked(info) || needsReview(info))){
            vipContainer.setVisibility(VISIBLE);
            downloadText.setText(R.string.unlock_ad);

            // setCompoundDrawables uses the drawable's own bounds, so they are set to a 16dp
            // square first.
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.gr_ad_video_w);
            drawableLeft.setBounds(0, 0, DensityUtil.dp(16), DensityUtil.dp(16));
            // A category that only needs reviewing gets the unlock text without the video icon.
            downloadText.setCompoundDrawables(isVipLocked(info) ? drawableLeft : null, null, null, null);
        }else{
            vipContainer.setVisibility(GONE);
        }
    }

    /**
     * onStart swaps the download button for the loader; onFinished, whether or not it succeeded,
     * hides the unlock bar, restores the button, redraws the pages and rebinds the selected tab so
     * a stored first sticker replaces the badge with its icon.
     */
    private void downloadCategory(final StickerCategoryInfo info) {

        StickerDownloader.getInstance().download(info, new StickerDownloader.DownloadListener() {
            @Override
            public void onProgress(StickerInfo info, float progress) {
                LogUtil.log("downloadProgress id =  progress = " + progress);
                // Progress is multiplied by 100 before it reaches the bar, e.g. 0.42 becomes 42.
                downloadProgress.setProgress((int)(progress * 100));
            }

            @Override
            public void onFinished(boolean success, int listId) {
                LogUtil.log("downloadFinished suc = " + success + " cid = " + listId);
                vipContainer.setVisibility(GONE);
                downloadButton.setVisibility(VISIBLE);
                loadingContainer.setVisibility(INVISIBLE);
                adapter.notifyDataSetChanged();
                // Rebinds the tab at the current selection, guarded so an index past the list or a
                // missing tab is skipped.
                if(selectedCategoryIndex < categoryInfos.size() && selectedCategoryView != null) {
                    bindCategoryItem(selectedCategoryView, categoryInfos.get(selectedCategoryIndex));
                }
            }

            @Override
            public void onStart(int listId) {
                LogUtil.log("downloadStart cid = " + listId);
                loadingContainer.setVisibility(VISIBLE);
                downloadButton.setVisibility(INVISIBLE);
            }
        });


    }

    // Listeners ===============================================

    private View.OnClickListener categoryClickListener = new OnClickListener() {
        // Clicks are ignored while the loader is visible, i.e. during a download. The pages and
        // unlock bar change before the highlight moves; selectedCategoryView must be non-null
        // here. The delegate is told last.
        @Override
        public void onClick(View v) {
            if(v instanceof StickerCategoryItemView) {
                if(v.getTag() instanceof Integer) {

                    if(loadingContainer.getVisibility() == VISIBLE) {
                        return;
                    }

                    int categoryIndex = (int)v.getTag();
                    selectedCategoryIndex = categoryIndex;
                    StickerCategoryInfo info = categoryInfos.get(categoryIndex);

                    setStickerList(info.listArray);
                    updateVipStatus(info);

                    selectedCategoryView.setSelected(false);
                    v.setSelected(true);
                    ensureCategoryVisible(v);
                    selectedCategoryView = (StickerCategoryItemView) v;

                    if(delegate != null) {
                        delegate.onCategoryChanged(info);
                    }
                }
            }
        }
    };

    /**
     * Buttons are told apart by id. For the download button, a locked category starts the ad
     * unlock before a review check is made, so a category that is both locked and unrated goes to
     * the ad flow; a category that is neither does nothing.
     */
    private ViewClickListener actionClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {

            if(v.getId() == moreButton.getId()) {
                if(delegate != null) {
                    delegate.openStickerLibrary();
                }
            } else if(v.getId() == closeButton.getId()) {
                if(delegate != null) {
                    delegate.onCloseRequested();
                }
            } else if(v.getId() == downloadButton.getId()){

                if(categoryInfos.size() > selectedCategoryIndex){
                    StickerCategoryInfo info = categoryInfos.get(selectedCategoryIndex);

                    if(isVipLocked(info)) {
                        unlockCategory(info);
                    }else if(needsReview(info)) {
                        showRateDialog();
                    }
                }
            }
        }
    };

    /**
     * Builds pages on demand from stickerInfos. Returning POSITION_NONE makes every
     * notifyDataSetChanged destroy and recreate all pages, so a new sticker list is always shown.
     */
    private class StickerPageAdapter extends PagerAdapter implements StickerPageItemView.ItemListener {

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Removes the cached view for this position rather than the passed object, then drops it
         * from the cache.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pageViews.get(position));
            pageViews.remove(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            StickerPageItemView pageView;

            if(pageViews.containsKey(position)) {
                pageView = pageViews.get(position);
            } else {
                pageView = new StickerPageItemView(getContext());
            }

            pageView.setStickerInfos(getPageStickers(position));
            pageView.setDelegate(this);
            pageViews.put(position, pageView);

            container.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            return pageView;
        }

        /**
         * A sticker not yet stored locally is ignored when the category currently shown is locked
         * or needs review; stored stickers, and unstored ones in free categories, go to the
         * delegate.
         */
        @Override
        public void onItemClick(StickerInfo info) {

            if(!StickerRepository.getInstance().isStickerExist(info.resId)) {
                StickerCategoryInfo categoryInfo = categoryInfos.get(selectedCategoryIndex);
                if(isVipLocked(categoryInfo) || needsReview(categoryInfo)) return;
            }

            if(delegate != null) {
                delegate.onStickerChosen(info);
            }
        }
    }
}
