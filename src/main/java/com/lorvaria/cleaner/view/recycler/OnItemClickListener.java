/*
 * Receives a tapped list row's view and its adapter position.
 */
package com.lorvaria.cleaner.view.recycler;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int position);
}
