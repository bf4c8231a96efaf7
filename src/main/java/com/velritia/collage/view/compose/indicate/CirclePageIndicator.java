/*
 * Draws one dot per ViewPager page and fills the current page's dot. setViewPager links the
 * pager's page changes to setCurrentItem and the adapter's data changes to a redraw. onDraw reads
 * the page count on every pass. The pager must already have an adapter when setViewPager is
 * called.
 */
package com.velritia.collage.view.compose.indicate;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velritia.collagemaker.R;

/**
 * One dot per pager page, the current page's dot filled.
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentItem;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
        });
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                invalidate();
            }
        });
        invalidate();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // With zero or one page, nothing is drawn.
        if (count < 2) {
            return;
        }
        // The dot radius is a quarter of the height and centres are one height apart. For example,
        // width 200 and height 20 with 3 pages give radius 5 and gap 20. That puts the centres at
        // 80, 100 and 120, so the row sits centred.
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // A currentItem outside 0..count-1 leaves every dot unfilled.
            paint.setColor(getResources().getColor(i == currentItem ? R.color.sticker_indicator_selected
                    : R.color.sticker_indicator_normal));
            canvas.drawCircle(x + gap * i, getHeight() / 2f, radius, paint);
        }
    }
}
