package com.lorvaria.cleaner.gamesboost.View;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the empty view in place of the list while the list holds only its fixed cells.
 */
public class EmptyViewHelper {

    private final ViewStub emptyView;
    private final RecyclerView recyclerView;
    private final int fixedCount;

    /**
     * @param fixedCount cells that are not data (e.g. add and delete)
     */
    public EmptyViewHelper(ViewStub emptyView, RecyclerView recyclerView, int fixedCount) {
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.fixedCount = fixedCount;
    }

    public void refresh() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() <= fixedCount;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
