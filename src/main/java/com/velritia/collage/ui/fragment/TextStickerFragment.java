/*
 * Drives a text sticker editing panel. Its buttons switch among font, text-color and background
 * tabs, and its color lists, font list, pattern pages and sliders push choices into a
 * TextStickerComposeView through the nested TextStickerStyle. The style object is not created here
 * but taken from activityRef in initArguments. So onCreateView must run initArguments before
 * setupControls, which reads the style's slider values, and before restoreSelectedFont. One slider
 * listener serves the shadow, stroke and text-alpha bars and acts on the style's current mode,
 * which selectColorTarget sets; background choices flow through the group list, the page or color
 * view and selectedPattern, with a circular reveal opening and closing the sub-panel.
 */
package com.velritia.collage.ui.fragment;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.Analytics;
import com.velritia.collage.model.PatternGroupInfo;
import com.velritia.collage.model.PatternInfo;
import com.velritia.collage.service.material.MaterialManager;
import com.velritia.collage.ui.common.BaseFragment2;
import com.velritia.collage.ui.custom.text.TextFontScrollView;
import com.velritia.collage.ui.custom.text.TextStickerComposeView;
import com.velritia.collage.ui.custom.text.helpr.TextFontInfo;
import com.velritia.collage.ui.custom.text.helpr.TextFontManager;
import com.velritia.collage.util.DensityUtil;
import com.velritia.collage.util.LogUtil;
import com.velritia.collage.view.compose.color.ColorScrollView;
import com.velritia.collage.view.compose.framebg.CollageBGScrollView;
import com.velritia.collage.view.compose.framebg.PatternGroupScrollView;
import com.velritia.collagemaker.R;
import com.velritia.collagemaker.databinding.TextStickerBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for pattern, pattern-group, font and click events itself, so the pattern page, group
 * list, font list and the panel buttons registered in setupControls and setupPatternGroups all
 * report back to this one instance.
 */
public class TextStickerFragment extends BaseFragment2
        implements CollageBGScrollView.OnBgPatternSelectListener, PatternGroupScrollView.OnPatternGroupSelectListener,
        TextFontScrollView.OnFontSelectListener, View.OnClickListener {

    /**
     * Passed to pageHost.showPage with false when the close button is pressed.
     */
    public static final String TAG_TEXT = "Text";
    /**
     * Argument key for the font id restored in restoreSelectedFont; a missing key leaves resId at
     * 0, which skips the restore.
     */
    public static final String KEY_RES_ID = "key_resId";


    private TextStickerBinding binding;
    private int resId = 0;

    /**
     * Obtained from activityRef in initArguments; the listeners below dereference it, so it must
     * be set before any control can fire.
     */
    private TextStickerStyle textStyle;
    /**
     * Background last applied to the text; showPatternGroup marks the page item with its resId, or
     * 0 when nothing has been chosen.
     */
    private PatternInfo selectedPattern;

    /**
     * Wraps a solid color in a new PatternInfo with only bgColor set and applies it. It marks
     * group position 0, the color group added first in setupPatternGroups, and clears the page
     * selection so only the swatch appears chosen.
     */
    private ColorScrollView.OnColorSelectListener bgColorListener = new ColorScrollView.OnColorSelectListener() {
        @Override
        public void onColorSelected(int color, int index) {
            selectedPattern = new PatternInfo();
            selectedPattern.bgColor = color;
            textStyle.getView().setTextBGColor(selectedPattern);
            binding.content.textBgGroupView.setPositionSelected(0);
            binding.content.textBgPageView.clearSelection();
        }
    };

    /**
     * Stores the color into whichever target the current mode names, then re-reads the style so
     * the swatch and the mode's slider match it.
     */
    private ColorScrollView.OnColorSelectListener textColorListener = new ColorScrollView.OnColorSelectListener() {
        @Override
        public void onColorSelected(int color, int index) {
            textStyle.applyColor(color, index);
            syncControlsWithStyle();
        }
    };

    /**
     * Shared by the shadow, stroke and text-alpha bars; it branches on the style's mode, not on
     * which bar moved, and relies on selectColorTarget showing only the bar for the current mode.
     */
    private SeekBar.OnSeekBarChangeListener textStyleSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(textStyle.getMode() == TextStickerStyle.MODE_SHADOW_COLOR) {
                // Maps progress to a shadow offset, truncating toward zero: 0 gives -10, 50 gives
                // 0, 60 gives 2, and 33 gives -3 (6.6 minus 10 is -3.4). The label shows progress
                // minus 50 instead, so progress 60 reads "10".
                int offset = (int) (progress / 100.0 * 20.0 - 10.0);
                textStyle.getView().setTextStickerShadowOffset(offset);
                textStyle.setShadowProgress(progress);
                binding.content.shadowSeekBar.setTextProgressString(String.valueOf(progress - 50));
            }else if(textStyle.getMode() == TextStickerStyle.MODE_STROKE_COLOR){
                // Integer division: progress 20 gives a width of 4, and progress 4 gives 0. The
                // style keeps the raw progress and applies the same division in applyMode and
                // applyColor.
                int strokeSize = progress / 5  ;
                textStyle.getView().setTextStickerStrokeWidth(strokeSize);
                textStyle.setStrokeWidth(progress);
            }else if(textStyle.getMode() == TextStickerStyle.MODE_TEXT_COLOR){
                // Alpha is kept as a percentage and scaled by 255/100 for the view: 100 gives 255,
                // and 50 gives 127 after integer division.
                textStyle.alpha = progress;
                int alpha = textStyle.alpha * 255 / 100;
                textStyle.getView().setTextAlpha(alpha);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * Background alpha is scaled the same way, so progress 40 gives 102; the percentage stays in
     * bgAlpha so setupControls can restore the bar.
     */
    private SeekBar.OnSeekBarChangeListener bgAlphaSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            textStyle.getView().setTextBgAlpha(progress * 255 / 100);
            textStyle.bgAlpha = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Origin for the background sub-panel's circular reveal; replaced by the position that
     * onPatternGroupChanged receives.
     */
    private int[] revealPoint = new int[]{0, 0};

    private void closeTextPanel(){
        if(pageHost != null){
            pageHost.showPage(TAG_TEXT, false, null);
        }
    }

    /**
     * Applies the font passed in the arguments. When text is being edited the style is reset
     * first; then the font list marks the id and onFontSelected applies it, ignoring a null result
     * from findFontById.
     */
    private void restoreSelectedFont() {
        if(resId > 0){
            if(textStyle.getView().isTextEditing()){
                textStyle.reset();
            }
            binding.content.fontScrollView.setSelectedId(resId);
            onFontSelected(TextFontManager.getInstance().findFontById(resId));
        }
    }

    /**
     * The three tab methods share one pattern: return early when their button is already selected,
     * select only their button, show only their container, and turn textBgBackButton from 180 back
     * to 0 degrees.
     */
    private void showColorTab() {
        if (binding.content.textColorButton.isSelected()) return;
        binding.content.textColorButton.setSelected(true);
        binding.content.textFontButton.setSelected(false);
        binding.content.textBgColorButton.setSelected(false);
        binding.content.colorContainer.setVisibility(View.VISIBLE);
        binding.content.fontContainer.setVisibility(View.INVISIBLE);
        binding.content.textBgColorViewContainer.setVisibility(View.INVISIBLE);
        if(binding.content.textBgBackButton.getRotation() == 180) binding.content.textBgBackButton.setRotation(0);

    }
    /**
     * Sets the mode first so applyMode can push the target's current values to the view, then
     * selects its button and shows only its slider. The swatch is read back from the style after
     * applyMode, so a stroke or shadow color still transparent from reset is shown as black.
     */
    private void selectColorTarget(int mode){
        textStyle.applyMode(mode);
        binding.content.fontColorButton.setSelected(mode == TextStickerStyle.MODE_TEXT_COLOR);
        binding.content.fontShadowColorButton.setSelected(mode == TextStickerStyle.MODE_SHADOW_COLOR);
        binding.content.fontStrokeColorButton.setSelected(mode == TextStickerStyle.MODE_STROKE_COLOR);

        binding.content.shadowSeekBar.setVisibility(mode == TextStickerStyle.MODE_SHADOW_COLOR ?  View.VISIBLE : View.INVISIBLE);
        binding.content.strokeSeekBar.setVisibility(mode == TextStickerStyle.MODE_STROKE_COLOR ?  View.VISIBLE : View.INVISIBLE);
        binding.content.textAlphaSeekBar.setVisibility(mode == TextStickerStyle.MODE_TEXT_COLOR ?  View.VISIBLE : View.INVISIBLE);


        binding.content.fontContainer.setVisibility(View.INVISIBLE);

        int color = mode == TextStickerStyle.MODE_TEXT_COLOR ? textStyle.getTextColor() : mode == TextStickerStyle.MODE_STROKE_COLOR ? textStyle.getStrokeColor() : textStyle.getShadowColor();
        binding.content.colorScrollView.setColorSelected(color);
    }
    private void showFontTab() {
        if(binding.content.textFontButton.isSelected()) return;
        binding.content.textColorButton.setSelected(false);
        binding.content.textFontButton.setSelected(true);
        binding.content.textBgColorButton.setSelected(false);

        binding.content.colorContainer.setVisibility(View.INVISIBLE);
        binding.content.fontContainer.setVisibility(View.VISIBLE);
        binding.content.textBgColorViewContainer.setVisibility(View.INVISIBLE);
        if(binding.content.textBgBackButton.getRotation() == 180) binding.content.textBgBackButton.setRotation(0);
    }

    private void showBgColorTab() {
        if (binding.content.textBgColorButton.isSelected()) return;
        binding.content.textColorButton.setSelected(false);
        binding.content.textFontButton.setSelected(false);
        binding.content.textBgColorButton.setSelected(true);

        binding.content.colorContainer.setVisibility(View.INVISIBLE);
        binding.content.fontContainer.setVisibility(View.INVISIBLE);
        binding.content.textBgColorViewContainer.setVisibility(View.VISIBLE);
        if(binding.content.textBgBackButton.getRotation() == 180) binding.content.textBgBackButton.setRotation(0);
    }

    /**
     * Reverses animateShowBgPanel: the clip shrinks from the full radius to 0 around a point 25dp
     * right of and below revealPoint, and the panel is made invisible at the end so it stays
     * hidden once the animation finishes. A null point falls back to {0, 0}.
     */
    private void animateHideBgPanel(int[] revealPoint) {
        if (revealPoint == null) {
            revealPoint = new int[]{0, 0};
        }

        int cx = revealPoint[0] + DensityUtil.dp(25);
        int cy = revealPoint[1] + DensityUtil.dp(25);

        // The radius is the container's diagonal, so a 300 by 400 container gives 500, enough to
        // cover it from a point inside it.
        int finalRadius = (int) Math.hypot(binding.content.subTextBgViewContainer.getMeasuredWidth(), binding.content.subTextBgViewContainer.getHeight());
        Animator anim = ViewAnimationUtils.createCircularReveal(
                binding.content.subTextBgViewContainer, cx, cy, finalRadius, 0f);
        anim.setDuration(200);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.content.subTextBgViewContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * Builds the group list as the color group, then the gradient group, then the groups from
     * MaterialManager. The page starts with the first group's items, and both lists report clicks
     * to this fragment.
     */
    private void setupPatternGroups() {
        binding.content.textBgColorViewContainer.setVisibility(View.INVISIBLE);
        binding.content.colorTextBgView.setListener(bgColorListener);

        ArrayList<PatternInfo> bgInfos = new ArrayList<>();
        List<PatternGroupInfo> groupInfos = new ArrayList<>();
        groupInfos.add(PatternGroupInfo.colorInfo());
        groupInfos.add(PatternGroupInfo.gradientInfo());
        List<PatternGroupInfo> patterns = MaterialManager.getInstance().getPatternGroups();
        groupInfos.addAll(patterns);

        binding.content.textBgGroupView.setData(groupInfos);
        if (groupInfos.size() > 0) {
            bgInfos = groupInfos.get(0).getBgInfos();
        }
        binding.content.textBgPageView.setData(bgInfos);
        binding.content.textBgPageView.setItemClickListener(this);

        binding.content.textBgGroupView.setItemClickListener(this);

    }
    /**
     * Each bar's progress is set before its listener is attached, so restoring the stored values
     * does not fire textStyleSeekListener and push them back through the current mode. At first
     * only the text-alpha bar is visible, and the font and text-color buttons are selected,
     * matching MODE_TEXT_COLOR.
     */
    private void setupControls() {
        binding.content.colorScrollView.setListener(textColorListener);
        binding.content.fontScrollView.setItemClickedListener(this);

        binding.content.shadowSeekBar.setProgress(textStyle.shadowProgress);
        binding.content.shadowSeekBar.setOnSeekBarChangeListener(textStyleSeekListener);
        binding.content.shadowSeekBar.setVisibility(View.INVISIBLE);
        binding.content.strokeSeekBar.setProgress(textStyle.strokeWidth);
        binding.content.strokeSeekBar.setOnSeekBarChangeListener(textStyleSeekListener);
        binding.content.strokeSeekBar.setVisibility(View.INVISIBLE);
        binding.content.textAlphaSeekBar.setProgress(textStyle.alpha);
        binding.content.textAlphaSeekBar.setOnSeekBarChangeListener(textStyleSeekListener);
        binding.content.textAlphaSeekBar.setVisibility(View.VISIBLE);
        binding.content.bgAlphaSeekBar.setProgress(textStyle.bgAlpha);
        binding.content.bgAlphaSeekBar.setOnSeekBarChangeListener(bgAlphaSeekListener);
        setupPatternGroups();

        binding.content.textFontButton.setSelected(true);
        binding.content.fontColorButton.setSelected(true);

        //Onclick

        binding.content.textAddButton.setOnClickListener(this);
        binding.content.textFontButton.setOnClickListener(this);
        binding.content.textColorButton.setOnClickListener(this);
        binding.content.textBgColorButton.setOnClickListener(this);
        binding.content.textInputButton.setOnClickListener(this);
        binding.content.textBgBackButton.setOnClickListener(this);
        binding.content.fontColorButton.setOnClickListener(this);
        binding.content.fontStrokeColorButton.setOnClickListener(this);
        binding.content.fontShadowColorButton.setOnClickListener(this);
        binding.content.textCloseButton.setOnClickListener(this);

    }

    /**
     * A null group is ignored. The color group shows the swatch view; other groups load their
     * items into the page and mark the current pattern. Either way, the sub-panel then opens with
     * a reveal from revealPoint.
     */
    private void showPatternGroup(PatternGroupInfo group) {
        if(group == null) return;

        if (group.isColor()) {
            binding.content.colorTextBgView.setVisibility(View.VISIBLE);
            binding.content.textBgPageView.setVisibility(View.INVISIBLE);
        } else {
            binding.content.textBgPageView.setData(group.getBgInfos());
            binding.content.textBgPageView.setSelectedId(selectedPattern == null ? 0: selectedPattern.resId);
            binding.content.textBgPageView.setVisibility(View.VISIBLE);
            binding.content.colorTextBgView.setVisibility(View.INVISIBLE);
        }

        animateShowBgPanel(revealPoint);
    }

    /**
     * resId stays 0 when there are no arguments or no key.
     */
    private void initArguments(){
        Bundle args = this.getArguments();
        if (args != null  && args.containsKey(KEY_RES_ID)) {
            resId = args.getInt(KEY_RES_ID);
        }

        textStyle = activityRef.get().getTextStyle();
    }


    /**
     * Both calls go straight to the view, and prepareInput runs before the dialog opens.
     */
    private void openTextInput() {
        textStyle.view.prepareInput();
        textStyle.view.showInputDialog();
    }


    /**
     * The panel is made visible before the reveal starts, and the clip grows from 0 to the
     * container's diagonal. Any exception from creating or starting the animation is printed,
     * which leaves the panel shown without animation.
     */
    private void animateShowBgPanel(int[] revealPoint) {
        LogUtil.log("measureWidth = " + binding.content.textBgPageView.getMeasuredWidth());
        try {
            binding.content.subTextBgViewContainer.setVisibility(View.VISIBLE);
            int cx = revealPoint[0] + DensityUtil.dp(25);
            int cy = revealPoint[1] + DensityUtil.dp(25);

            int finalRadius = (int) Math.hypot(binding.content.subTextBgViewContainer.getMeasuredWidth(), binding.content.subTextBgViewContainer.getHeight());
            Animator anim = ViewAnimationUtils.createCircularReveal(
                    binding.content.subTextBgViewContainer, cx, cy, 0f, finalRadius);
            anim.setDuration(200);
            anim.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reloads the swatch and slider for the current mode only. setProgress on a bar with a
     * listener calls onProgressChanged when the value changes, so the shared listener may reapply
     * the stored value to the view.
     */
    private void syncControlsWithStyle() {
        if (textStyle.getMode() == TextStickerStyle.MODE_TEXT_COLOR) {
            binding.content.colorScrollView.setColorSelected(textStyle.textColor);
            binding.content.textAlphaSeekBar.setProgress(textStyle.alpha);
        } else if (textStyle.getMode() == TextStickerStyle.MODE_STROKE_COLOR) {
            binding.content.strokeSeekBar.setProgress(textStyle.strokeWidth);
            binding.content.colorScrollView.setColorSelected(textStyle.strokeColor);
        }else if(textStyle.getMode() == TextStickerStyle.MODE_SHADOW_COLOR){
            binding.content.shadowSeekBar.setProgress(textStyle.shadowProgress);
            binding.content.shadowSeekBar.setTextProgressString(String.valueOf(textStyle.shadowProgress - 50));
            binding.content.colorScrollView.setColorSelected(textStyle.shadowColor);
        }
    }


    /**
     * Marks the group at the group list's click index and clears the solid color swatch, so only
     * one kind of background choice appears selected. The pattern is applied only when the style
     * has a view.
     */
    @Override
    public void onPatternSelected(PatternInfo patternInfo) {
        binding.content.colorTextBgView.clearSelection();
        selectedPattern = patternInfo;
        binding.content.textBgGroupView.setPositionSelected(binding.content.textBgGroupView.getClickIndex());
        if(textStyle.view != null)  textStyle.view.setTextBGColor(patternInfo);
    }

    /**
     * Applies the font and logs its display name, both only when the style has a view; a failing
     * log call is printed and does not undo the font change.
     */
    @Override
    public void onFontSelected(TextFontInfo fontInfo) {
        if(fontInfo == null) return;
        if (textStyle.view != null) {
            textStyle.view.setTextFontInfo(fontInfo);
            try{
                Analytics.logEvent("Text_Sticker_Font", "FontName", String.valueOf(fontInfo.displayName));
            }catch (Exception err){
                err.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Ids not listed fall through and are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_text_font:
                showFontTab();  // tab control
                break;
            case R.id.btn_text_color:
                showColorTab();  // tab control
                break;
            case R.id.btn_text_bg_color:
                showBgColorTab();  // tab control
                break;
            case R.id.btn_text_bg_back:
                animateHideBgPanel(revealPoint);
                break;
            case R.id.btn_text_add:
                textStyle.reset(); // new text, default style
                break;
            case R.id.btn_font_color:
                selectColorTarget(TextStickerStyle.MODE_TEXT_COLOR);
                break;
            case R.id.btn_font_stroke_color:
                selectColorTarget(TextStickerStyle.MODE_STROKE_COLOR);
                break;
            case R.id.btn_font_shadow_color:
                selectColorTarget(TextStickerStyle.MODE_SHADOW_COLOR);
                break;
            case R.id.btn_text_close:
                closeTextPanel();
                break;
            case R.id.btn_text_input:
                openTextInput();
                break;

        }

    }

    /**
     * Order matters: initArguments sets textStyle, setupControls reads its values and wires the
     * listeners, and restoreSelectedFont needs both the binding and the style.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.log("onCreateView");
        binding = TextStickerBinding.inflate(inflater, container, false);

        initArguments();
        setupControls();
        restoreSelectedFont();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each time the panel resumes, the sticker view is shown and any text being edited is cleared
     * by reset.
     */
    @Override
    public void onResume() {
        super.onResume();
        textStyle.view.setVisibility(View.VISIBLE);
        if (textStyle.view.isTextEditing()) {
            textStyle.reset();
        }
    }


    /**
     * pos is stored before showPatternGroup so the reveal opens from the clicked group's position.
     */
    @Override
    public void onPatternGroupChanged(PatternGroupInfo groupInfo, int[] pos) {
        this.revealPoint = pos;
        showPatternGroup(groupInfo);
    }

    /**
     * Holds the three color targets and their slider values as raw progress or percentages,
     * converting them to view units only when applied. mode picks which target applyColor and the
     * fragment's shared slider listener change. view must be set before reset, applyMode or
     * applyColor, which call it directly.
     */
    public static class TextStickerStyle {

        public final static int MODE_TEXT_COLOR = 0;
        public final static int MODE_STROKE_COLOR = 1;
        public final static int MODE_SHADOW_COLOR = 2;
        private int mode = MODE_TEXT_COLOR;
        private int textColor;
        private int strokeColor;
        private int shadowColor;
        private int shadowProgress;
        private int strokeWidth;
        /**
         * Percentages that are scaled by 255/100 when applied, so 100 becomes 255.
         */
        private int alpha = 100;
        private int bgAlpha = 100;

        private TextStickerComposeView view;

        public void setView(TextStickerComposeView view) {
            this.view = view;
        }

        /**
         * Clears the text and restores default values; apart from clearText it pushes nothing to
         * the view and leaves mode as it is. The defaults take effect when next applied: shadow
         * progress 60 gives an offset of 2, and stroke progress 20 gives a width of 4.
         */
        public void reset() {
            view.clearText();
            textColor = Color.WHITE;
            shadowColor = Color.TRANSPARENT;
            strokeColor = Color.TRANSPARENT;
            shadowProgress = 60;
            strokeWidth = 20;
            bgAlpha = 100;
            alpha = 100;
        }


        public int getMode() {
            return mode;
        }

        public int getShadowColor() {
            return shadowColor;
        }

        public int getShadowProgress() {
            return shadowProgress;
        }

        public int getStrokeColor() {
            return strokeColor;
        }

        public int getStrokeWidth() {
            return strokeWidth;
        }

        public int getTextColor() {
            return textColor;
        }

        public TextStickerComposeView getView() {
            return view;
        }

        /**
         * Stores the mode and, on any switch, replaces a transparent stroke or shadow color with
         * black so that target is visible once applied. Only the new mode's values are pushed:
         * stroke color with progress divided by 5, shadow color with the mapped offset, or the
         * scaled text alpha.
         */
        public void applyMode(int mode) {
            this.mode = mode;
            if (strokeColor == Color.TRANSPARENT) strokeColor = Color.BLACK;
            if (shadowColor == Color.TRANSPARENT) shadowColor = Color.BLACK;
            if (mode == MODE_STROKE_COLOR) {
                view.setTextStickerStrokeColor(strokeColor);
                view.setTextStickerStrokeWidth(strokeWidth / 5);
            } else if (mode == MODE_SHADOW_COLOR){
                view.setTextShadowColor(shadowColor);
                int     offset = (int)( shadowProgress / 100.0 * 20.0 - 10.0 );
                view.setTextStickerShadowOffset(offset);
            } else if (mode == MODE_TEXT_COLOR){
                int alpha = this.alpha * 255 / 100;
                view.setTextAlpha(alpha);
            }
        }
        /**
         * Routes the color by mode: text color also reapplies the scaled alpha, stroke reapplies
         * the width from stored progress, and shadow reapplies the offset, so a color picked right
         * after reset uses the default slider values. A mode outside the three constants stores
         * nothing.
         */
        public void applyColor(int color, int index) {
            // log
            try{
                // The event key carries the mode number (Color_0, Color_1 or Color_2), and the
                // value carries the swatch index. A logging failure does not block the color change.
                Analytics.logEvent("Text_Sticker_Color", String.format("Color_%d", mode), String.valueOf(index));
            }catch (Exception err){
                err.printStackTrace();
            }

            if (mode == MODE_TEXT_COLOR) {
                textColor = color;
                view.setTextStickerColor(color);
                int alpha = this.alpha * 255 / 100;
                view.setTextAlpha(alpha);
            }else if (mode == MODE_STROKE_COLOR) {
                strokeColor = color;
                view.setTextStickerStrokeWidth(strokeWidth / 5);
                view.setTextStickerStrokeColor(color);
            }else if (mode == MODE_SHADOW_COLOR){
                shadowColor = color;
                int     offset = (int)( shadowProgress / 100.0 * 20.0 - 10.0 );
                view.setTextStickerShadowOffset(offset);
                view.setTextShadowColor(color);
            }
        }


        /**
         * Unlike applyMode, stores the mode without substituting black colors or updating the
         * view.
         */
        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
        }

        /**
         * Takes raw slider progress, not an offset; the offset mapping happens when the value is
         * applied.
         */
        public void setShadowProgress(int shadowProgress) {
            this.shadowProgress = shadowProgress;
        }

        public void setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
        }

        /**
         * Takes raw slider progress; the view receives this value divided by 5.
         */
        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }


        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }



}
