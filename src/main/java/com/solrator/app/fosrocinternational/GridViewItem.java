/*
 * Linear layout whose measured height is taken from the width spec, so items come out close to
 * square, 40 less tall than wide.
 */
package com.solrator.app.fosrocinternational;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GridViewItem extends LinearLayout {
    public GridViewItem(Context context) {
        super(context);
    }

    public GridViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A MeasureSpec packs the mode into its top bits and the size into the rest, so subtracting 40
     * keeps the mode and cuts the size by 40 while the size is at least 40; e.g. EXACTLY 300 px
     * wide gives EXACTLY 260 px high.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Height follows the width spec, reduced by 40.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec - 40);
    }
}
