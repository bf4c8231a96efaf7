/*
 * Holds typed, final references to the views of layout_text_function_view. These include image and
 * frame buttons for text input, font, color, background, add and close, four TextSeekBar controls,
 * color and font scroll views, background pattern views, and the containers that group them. The
 * subclass resolves every view once and passes it through the protected constructor. The static
 * inflate and bind overloads obtain an instance through ViewDataBinding with
 * R.layout.layout_text_function_view. No variables or observable fields are declared.
 */
package com.velritia.collagemaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velritia.collage.ui.custom.TextSeekBar;
import com.velritia.collage.ui.custom.text.TextFontScrollView;
import com.velritia.collage.view.compose.color.ColorScrollView;
import com.velritia.collage.view.compose.framebg.CollageBGScrollView;
import com.velritia.collage.view.compose.framebg.PatternGroupScrollView;
import com.velritia.collagemaker.R;

public abstract class TextFunctionViewBinding extends ViewDataBinding {

    /**
     * Filled from Impl slot 20, the slot mapped for R.id.font_scroll_view.
     */
    @NonNull
    public final TextFontScrollView fontScrollView; //font_scroll_view
    /**
     * The three text seek bars come from slots 16, 17 and 15 for shadow, stroke and alpha, so
     * their field order here does not follow slot order.
     */
    @NonNull
    public final TextSeekBar shadowSeekBar; //shadow_seek_bar
    @NonNull
    public final TextSeekBar strokeSeekBar; //stroke_seek_bar
    @NonNull
    public final TextSeekBar textAlphaSeekBar; //text_alpha_seek_bar
    @NonNull
    public final ColorScrollView colorScrollView; //color_scroll_view
    /**
     * The font color, stroke color and shadow color buttons take slots 11, 12 and 13, right after
     * lsq_colorParamView at slot 10.
     */
    @NonNull
    public final ImageView fontColorButton; // btn_font_color
    @NonNull
    public final ImageView fontShadowColorButton; //btn_font_shadow_color
    @NonNull
    public final ImageView fontStrokeColorButton; //btn_font_stroke_color
    /**
     * The action buttons occupy slots 2 to 7 in the order input, font, color, bg color, add and
     * close; close is typed as a FrameLayout, unlike the ImageView buttons before it.
     */
    @NonNull
    public final ImageView textAddButton; //btn_text_add
    @NonNull
    public final ImageView textBgColorButton; //btn_text_bg_color
    @NonNull
    public final ImageView textColorButton; //btn_text_color
    @NonNull
    public final ImageView textFontButton; //btn_text_font
    @NonNull
    public final ImageView textInputButton; //btn_text_input
    /**
     * Slot 23; textBgPageView comes from slot 26 and colorTextBgView from slot 27, the last id
     * registered.
     */
    @NonNull
    public final PatternGroupScrollView textBgGroupView; //text_bg_group_view
    @NonNull
    public final CollageBGScrollView textBgPageView; //text_bg_page_view
    @NonNull
    public final ColorScrollView colorTextBgView; //color_text_bg_view
    /**
     * Typed as a FrameLayout and filled from slot 25.
     */
    @NonNull
    public final FrameLayout textBgBackButton; //btn_text_bg_back
    @NonNull
    public final LinearLayout colorParamView; // lsq_colorParamView
    @NonNull
    public final LinearLayout subTextBgViewContainer; //sub_text_bg_view_container
    @NonNull
    public final LinearLayout textActionContainer; //ly_text_action_container
    @NonNull
    public final LinearLayout colorContainer; //ly_color_container

    @NonNull
    public final FrameLayout textCloseButton; //btn_text_close
    @NonNull
    public final FrameLayout fontContainer; //ly_font_container
    @NonNull
    public final FrameLayout seekBarContainer; //ly_seek_bar
    @NonNull
    public final FrameLayout textBottomContainer; //ly_text_bottom_container
    @NonNull
    public final FrameLayout textBgColorViewContainer; //ly_text_bg_color_view


    /**
     * The layout root, read from slot 0 of the mapped array rather than found by id, so it has no
     * entry in the Impl's id table.
     */
    @NonNull
    public final RelativeLayout rootLayout;


    /**
     * Declared last among the fields but the first constructor parameter after the base arguments;
     * the Impl fills it from slot 22.
     */
    @NonNull
    public final TextSeekBar bgAlphaSeekBar;


    /**
     * Parameters are ordered differently from both the field list and the slot numbers. Adding or
     * moving a view means updating this signature, the assignments and the Impl's super call
     * together. The Impl casts each slot to the parameter's type, so a misplaced slot throws
     * ClassCastException when the types differ and silently swaps views when they match.
     */
    protected TextFunctionViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      TextSeekBar bgAlphaSeekBar,
                                      ImageView fontColorButton,
                                      ImageView fontShadowColorButton,
                                      ImageView fontStrokeColorButton,
                                      ImageView textAddButton,
                                      FrameLayout textBgBackButton,
                                      ImageView textBgColorButton,
                                      FrameLayout textCloseButton,
                                      ImageView textColorButton,
                                      ImageView textFontButton,
                                      ImageView textInputButton,
                                      ColorScrollView colorScrollView,
                                      ColorScrollView colorTextBgView,
                                      TextFontScrollView fontScrollView,
                                      RelativeLayout rootLayout,
                                      LinearLayout colorParamView,
                                      LinearLayout colorContainer,
                                      FrameLayout fontContainer,
                                      FrameLayout seekBarContainer,
                                      LinearLayout textActionContainer,
                                      FrameLayout textBgColorViewContainer,
                                      FrameLayout textBottomContainer,
                                      TextSeekBar shadowSeekBar,
                                      TextSeekBar strokeSeekBar,
                                      LinearLayout subTextBgViewContainer,
                                      TextSeekBar textAlphaSeekBar,
                                      PatternGroupScrollView textBgGroupView,
                                      CollageBGScrollView textBgPageView
    ) {
        // The Impl passes 0 for _localFieldCount, so the base class tracks no observable fields.
        super(_bindingComponent, _root, _localFieldCount);

        this.bgAlphaSeekBar = bgAlphaSeekBar;
        this.fontColorButton = fontColorButton;
        this.fontShadowColorButton = fontShadowColorButton;
        this.fontStrokeColorButton = fontStrokeColorButton;
        this.textAddButton = textAddButton;
        this.textBgBackButton = textBgBackButton;
        this.textBgColorButton = textBgColorButton;
        this.textCloseButton = textCloseButton;
        this.textColorButton = textColorButton;
        this.textFontButton = textFontButton;
        this.textInputButton = textInputButton;
        this.colorScrollView = colorScrollView;
        this.colorTextBgView = colorTextBgView;
        this.fontScrollView = fontScrollView;
        this.rootLayout = rootLayout;
        this.colorParamView = colorParamView;
        this.colorContainer = colorContainer;
        this.fontContainer = fontContainer;
        this.seekBarContainer = seekBarContainer;
        this.textActionContainer = textActionContainer;
        this.textBgColorViewContainer = textBgColorViewContainer;
        this.textBottomContainer = textBottomContainer;
        this.shadowSeekBar = shadowSeekBar;
        this.strokeSeekBar = strokeSeekBar;
        this.subTextBgViewContainer = subTextBgViewContainer;
        this.textAlphaSeekBar = textAlphaSeekBar;
        this.textBgGroupView = textBgGroupView;
        this.textBgPageView = textBgPageView;
    }

    /**
     * Parent-aware inflation: root supplies layout params and, when attachToRoot is true, receives
     * the new view as a child.
     */
    @NonNull
    public static TextFunctionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TextFunctionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_text_function_view, root, attachToRoot, component);
    }

    @NonNull
    public static TextFunctionViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Detached inflation with no parent, so the caller adds getRoot() to a container.
     */
    @NonNull
    @Deprecated
    public static TextFunctionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_text_function_view, null, false, component);
    }

    /**
     * Returns the binding for a view already inflated from layout_text_function_view rather than
     * inflating again.
     */
    public static TextFunctionViewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TextFunctionViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (TextFunctionViewBinding) ViewDataBinding.bind(component, view, R.layout.layout_text_function_view);
    }


}
