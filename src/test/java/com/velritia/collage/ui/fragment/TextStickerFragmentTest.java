/*
 * Exercises the photo editor's text panel with native graphics, so that drawing the text sticker
 * into a bitmap yields real pixels. Tests open the panel from the bottom action bar, type through
 * the input dialog, and click tabs, swatches and sliders. They judge the result by counting pixels
 * of one exact ARGB value in a fresh rendering of the sticker view, or by comparing two
 * renderings. setUp loads the font and material managers before building the activity, and every
 * test reads the sticker view that belongs to that activity.
 */
package com.velritia.collage.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.velritia.collage.service.material.MaterialManager;
import com.velritia.collage.ui.adjust.PhotoEditActivity;
import com.velritia.collage.ui.custom.text.TextStickerComposeView;
import com.velritia.collage.ui.custom.text.helpr.TextFontManager;
import com.velritia.collagemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The text panel as PhotoEditActivity opens it from its "Text" action. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerFragmentTest {
    /**
     * These are opaque ARGB values that count() matches exactly. Any blending, such as alpha below
     * full, changes every pixel's value, and the count drops to zero.
     */
    private static final int RED = 0xFFF44336, BLUE = 0xFF2196F3, GREEN = 0xFF4CAF50;

    private PhotoEditActivity activity;
    private TextStickerComposeView sticker;
    private View panel;

    @Before
    public void setUp() {
        // MainActivity loads these at launch.
        TextFontManager.getInstance().load();
        MaterialManager.getInstance().init();
        // The activity is built only after both managers are loaded.
        activity = Robolectric.buildActivity(PhotoEditActivity.class).setup().get();
        // The sticker view belongs to the activity, not to the panel, so it keeps its text while
        // the panel closes and reopens.
        sticker = activity.findViewById(R.id.view_text_sticker);
    }

    private void open() {
        // The action is found by the fragment's tag. Idling commits the transaction, so
        // requireView returns the panel.
        activity.findViewById(R.id.ly_bottom_action).findViewWithTag(TextStickerFragment.TAG_TEXT).performClick();
        ShadowLooper.idleMainLooper();
        panel = activity.getSupportFragmentManager().findFragmentByTag(TextStickerFragment.TAG_TEXT).requireView();
    }

    private View v(int id) {
        // The lookup searches the current panel, so open or openWithFont must have run first.
        return panel.findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void clickItem(int listId, int index) {
        ((ViewGroup) ((ViewGroup) v(listId)).getChildAt(0)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    private boolean shown(int id) {
        return v(id).getVisibility() == View.VISIBLE;
    }

    private void typeText(String text) {
        click(R.id.btn_text_input);
        // Takes the latest AlertDialog, fills its EditText and presses the positive button. Idling
        // afterwards lets the sticker redraw with the new text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Bitmap draw() {
        // The sticker must be laid out, because createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int count(int color) {
        Bitmap bitmap = draw();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int n = 0;
        // Only exact matches count, so antialiased edge pixels are left out. For example, after
        // setProgress(50) on the alpha bar, every green pixel is blended and the count becomes 0.
        for (int pixel : pixels) if (pixel == color) n++;
        return n;
    }

    @Test
    public void tabsSwitchPanels() {
        open();
        assertTrue(shown(R.id.ly_font_container));
        assertFalse(shown(R.id.ly_color_container) || shown(R.id.ly_text_bg_color_view));
        click(R.id.btn_text_color);
        assertTrue(shown(R.id.ly_color_container) && v(R.id.btn_text_color).isSelected());
        assertFalse(shown(R.id.ly_font_container) || v(R.id.btn_text_font).isSelected());
        click(R.id.btn_text_bg_color);
        assertTrue(shown(R.id.ly_text_bg_color_view));
        assertFalse(shown(R.id.ly_color_container) || v(R.id.btn_text_color).isSelected());
        click(R.id.btn_text_font);
        assertTrue(shown(R.id.ly_font_container) && v(R.id.btn_text_font).isSelected());
        assertFalse(shown(R.id.ly_text_bg_color_view));
    }

    @Test
    public void typedTextIsDrawnAndAddClearsIt() {
        open();
        // Before any text is typed, the sticker draws no white pixel.
        assertEquals(0, count(0xFFFFFFFF));
        typeText("MMMM");
        open(); // closed and reopened, the typed text stays
        assertTrue(count(0xFFFFFFFF) > 0);
        // Add commits the typed text and ends editing, so the sticker then draws no white text.
        click(R.id.btn_text_add);
        assertFalse(sticker.isTextEditing());
        assertEquals(0, count(0xFFFFFFFF));
    }

    @Test
    public void pickedFontChangesTheDrawing() {
        open();
        typeText("Abc");
        Bitmap before = draw();
        clickItem(R.id.font_scroll_view, 2);
        assertTrue(((ViewGroup) ((ViewGroup) v(R.id.font_scroll_view)).getChildAt(0)).getChildAt(2).isSelected());
        // The font item must be selected, and the rendering must differ from the one made with the
        // default font.
        assertFalse(before.sameAs(draw()));
    }

    @Test
    public void textColourAndAlpha() {
        open();
        typeText("MMMM");
        click(R.id.btn_text_color);
        // The eighth swatch is tapped; the assertion expects it to give GREEN.
        clickItem(R.id.color_scroll_view, 7);
        assertTrue(count(GREEN) > 0);
        ((SeekBar) v(R.id.text_alpha_seek_bar)).setProgress(50);
        assertEquals(0, count(GREEN));
    }

    @Test
    public void strokeTargetShowsItsBarAndDrawsStroke() {
        open();
        typeText("MMMM");
        click(R.id.btn_text_color);
        // Choosing the stroke target shows only the stroke bar; the alpha and shadow bars and the
        // text-colour target are turned off.
        click(R.id.btn_font_stroke_color);
        assertTrue(v(R.id.btn_font_stroke_color).isSelected() && shown(R.id.stroke_seek_bar));
        assertFalse(v(R.id.btn_font_color).isSelected() || shown(R.id.text_alpha_seek_bar) || shown(R.id.shadow_seek_bar));
        clickItem(R.id.color_scroll_view, 2);
        // The default stroke already draws some red. Raising the bar to 100 must draw more red
        // than that.
        int thin = count(RED);
        assertTrue(thin > 0);
        ((SeekBar) v(R.id.stroke_seek_bar)).setProgress(100);
        assertTrue(count(RED) > thin);
    }

    @Test
    public void shadowTargetShowsItsBarAndDrawsShadow() {
        open();
        typeText("MMMM");
        click(R.id.btn_text_color);
        click(R.id.btn_font_shadow_color);
        assertTrue(v(R.id.btn_font_shadow_color).isSelected() && shown(R.id.shadow_seek_bar));
        assertFalse(shown(R.id.stroke_seek_bar) || shown(R.id.text_alpha_seek_bar));
        clickItem(R.id.color_scroll_view, 5);
        // The shadow in the chosen blue is visible at the default distance, and moving the bar to
        // 100 must enlarge its blue area.
        int near = count(BLUE);
        assertTrue(near > 0);
        ((SeekBar) v(R.id.shadow_seek_bar)).setProgress(100);
        assertTrue(count(BLUE) > near);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the native reveal animator needs a render thread to end
    public void colourGroupRevealsPickerAndBackHidesIt() {
        open();
        click(R.id.btn_text_bg_color);
        // Tapping the first background group opens the colour picker in place of the pattern
        // pages.
        clickItem(R.id.text_bg_group_view, 0);
        assertTrue(shown(R.id.sub_text_bg_view_container) && shown(R.id.color_text_bg_view));
        assertFalse(shown(R.id.text_bg_page_view));
        click(R.id.btn_text_bg_back);
        // Idling for a full second lets the hide animation run to its end before visibility is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(shown(R.id.sub_text_bg_view_container));
    }

    @Test
    public void backgroundColourAndAlpha() {
        open();
        typeText("MMMM");
        click(R.id.btn_text_bg_color);
        clickItem(R.id.text_bg_group_view, 0);
        clickItem(R.id.color_text_bg_view, 2);
        assertTrue(count(RED) > 0);
        ((SeekBar) v(R.id.bg_alpha_seek_bar)).setProgress(50);
        // Progress 50 removes the exact red, and progress 100 brings it back, so progress 100
        // means fully opaque.
        assertEquals(0, count(RED));
        ((SeekBar) v(R.id.bg_alpha_seek_bar)).setProgress(100);
        assertTrue(count(RED) > 0);
    }

    @Test
    public void backgroundPatternReplacesColour() {
        open();
        typeText("MMMM");
        click(R.id.btn_text_bg_color);
        clickItem(R.id.text_bg_group_view, 0);
        clickItem(R.id.color_text_bg_view, 2);
        assertTrue(count(RED) > 0);
        // group 3 is the second bundled pattern group: yellow dots
        clickItem(R.id.text_bg_group_view, 3);
        assertTrue(shown(R.id.text_bg_page_view));
        assertFalse(shown(R.id.color_text_bg_view));
        // Choosing a pattern removes all exact red, so a pattern replaces the colour rather than
        // drawing over it.
        clickItem(R.id.text_bg_page_view, 0);
        assertEquals(0, count(RED));
        assertTrue(count(0xFFFFEB3B) > 0);
        ViewGroup groups = (ViewGroup) ((ViewGroup) v(R.id.text_bg_group_view)).getChildAt(0);
        // Selection follows the group tapped last: group 3 is selected and group 0 no longer is.
        assertTrue(groups.getChildAt(3).isSelected());
        assertFalse(groups.getChildAt(0).isSelected());
    }

    @Test
    public void closeButtonClosesThePanel() {
        open();
        click(R.id.btn_text_close);
        // Closing removes the fragment and shows the bottom action bar again.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TextStickerFragment.TAG_TEXT));
        assertTrue(activity.findViewById(R.id.hsv_bottom_action).isShown());
    }

    private View openWithFont(int resId) {
        // The fragment is added directly with KEY_RES_ID set, as the caller would pass it.
        // commitNow makes its view available at once, and item 1 of the font list is returned.
        TextStickerFragment fragment = new TextStickerFragment();
        Bundle args = new Bundle();
        args.putInt(TextStickerFragment.KEY_RES_ID, resId);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.ly_action_container, fragment, TextStickerFragment.TAG_TEXT).commitNow();
        panel = fragment.requireView();
        return ((ViewGroup) ((ViewGroup) v(R.id.font_scroll_view)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void resIdArgumentPreselectsFont() {
        open();
        typeText("Abc");
        Bitmap defaultFont = draw();
        click(R.id.btn_text_close);
        // The font list's item 1 is expected to be the one for R.string.text_font_mono, so it
        // should be preselected.
        View mono = openWithFont(R.string.text_font_mono);
        assertTrue(mono.isSelected());
        // the text being edited was dropped for the new one
        assertFalse(sticker.isTextEditing());
        typeText("Abc");
        assertFalse(defaultFont.sameAs(draw()));
    }

    @Test
    public void unknownResIdSelectsNoFont() {
        // 12345 matches none of the listed fonts, so item 1 stays unselected.
        View mono = openWithFont(12345);
        assertFalse(mono.isSelected());
    }
}
