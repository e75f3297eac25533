package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that inflates getLayoutId() into itself while it is constructed and then calls
 * initViews with it.
 */
public abstract class BaseLayout extends RelativeLayout {

    /** Pixels per dp. */
    protected int dpUnit;

    /**
     * Both shorter constructors end in the three-argument one, so setup runs exactly once.
     */
    public BaseLayout(Context context) {
        this(context, null);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These run from the constructor, so subclass field initializers have not run yet.
        // initAttrs comes before inflation, so dpUnit is ready in initViews.
        initAttrs(attrs);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews(view);
    }

    /** Reads the attributes before the layout is inflated. */
    protected void initAttrs(AttributeSet attrs) {
        // Rounded to a whole pixel: density 1.5 gives 2, and 2.75 gives 3.
        dpUnit = Math.round(getResources().getDisplayMetrics().density);
    }

    public abstract int getLayoutId();

    protected void initViews(View view) {
    }
}
