/*
 * Binds a group row: shows the title and checks the box only when the group's selected count
 * equals its image count, so an empty group shows as checked. Clicking the box selects or clears
 * the whole section through setSectionSelected and then calls the update listener.
 */
package com.lorvaria.cleaner.duplicate;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DuplicateViewHolderHeader extends DuplicateViewHolder {


  private TextView titleView;
  private CheckBox checkBox;
  public DuplicateViewHolderHeader(View itemView) {
    super(itemView, DuplicateViewHolder.TYPE_HEADER);
  }

  /**
   * Rows that are not groups leave the views unchanged.
   */
  @Override public void onBind(DuplicateItem item, boolean newBind) {
    if (item instanceof DuplicateGroup){
      DuplicateGroup group = (DuplicateGroup) item;
      titleView.setText(group.getTitle());

      if (group.getImageCount() == group.getSelectedCount()){
        checkBox.setChecked(true);
      }else {
        checkBox.setChecked(false);
      }
    }
  }

  @Override public void initViews(View view) {
    titleView = view.findViewById(R.id.title);
    checkBox = view.findViewById(R.id.selected);
    // isChecked is read at click time, after the click has already toggled the box.
    checkBox.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {

        if(checkBox.isChecked()){
          // getAdapterPosition is the group's adapter position, which is what setSectionSelected
          // expects.
          getAdapter().setSectionSelected(checkBox.isChecked(),getAdapterPosition());
          getAdapter().updateListener.onUpdate();

        }else {
          getAdapter().setSectionSelected(checkBox.isChecked(),getAdapterPosition());
          getAdapter().updateListener.onUpdate();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

      }
    });
  }
}
