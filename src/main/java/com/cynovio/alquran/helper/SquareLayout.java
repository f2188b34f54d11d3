/*
 * Lays children out like a RelativeLayout, but measures its height with the width's constraint: a
 * width spec of exactly 300 px also fixes the height at exactly 300 px.
 */
package com.cynovio.alquran.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int width, int height) {
        // The height spec is dropped, and the width spec is passed for both dimensions.
        super.onMeasure(width, width);
    }
}
