/*
 * Lets this RecyclerView drive a GridLayoutAnimationController. The framework calls
 * attachLayoutAnimationParameters for each child during a layout animation, and the override
 * stores the grid position that the controller reads to stagger children by row and column. With
 * no adapter, or with any layout manager other than GridLayoutManager, the base behavior runs
 * unchanged.
 */
package com.quavafen.batterymaster.module.realpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that can run a GridLayoutAnimationController: each child gets its row and column
 * from the GridLayoutManager's span count.
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        // The base class fills only a plain index and count, which a grid controller cannot place
        // by row and column.
        if (getAdapter() == null || !(getLayoutManager() instanceof GridLayoutManager)) {
            super.attachLayoutAnimationParameters(child, params, index, count);
            return;
        }
        GridLayoutAnimationController.AnimationParameters animationParams =
                (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
        // Created once per child's layout params and reused on later layouts, so only the values
        // below change.
        if (animationParams == null) {
            animationParams = new GridLayoutAnimationController.AnimationParameters();
            params.layoutAnimationParameters = animationParams;
        }
        int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
        animationParams.count = count;
        animationParams.index = index;
        animationParams.columnsCount = columns;
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
        animationParams.rowsCount = (count + columns - 1) / columns;
        // Row-major order, with each child counted as one span wide: index 5 with 3 columns lands
        // at column 2, row 1.
        animationParams.column = index % columns;
        animationParams.row = index / columns;
    }
}
