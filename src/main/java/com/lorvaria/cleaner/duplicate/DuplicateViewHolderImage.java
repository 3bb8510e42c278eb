/*
 * Binds one grid cell: a recommended badge, the formatted file size, the thumbnail, and a checkbox
 * that mirrors isDeletable. Padding items have a null url and show an empty, invisible image with
 * no checkbox. A click on the image reports the adapter position to the item listener, and a click
 * on the checkbox writes its state to the item and calls the update listener.
 */
package com.lorvaria.cleaner.duplicate;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import unnamed.FileSizeFormatter;
import unnamed.ImageLoader;
import unnamed.LogUtils;

public class DuplicateViewHolderImage extends DuplicateViewHolder {



  public enum ImagePos {
    LEFT,MIDDLE,RIGHT}

  private ImageView imageView;
  private CheckBox checkBox;
  private ImageView recommendView;
  private TextView sizeView;
  private DuplicateViewAdapt.ItemClickListener clickListener;

  public DuplicateViewHolderImage(View itemView,ImagePos pos,DuplicateViewAdapt.ItemClickListener clickListener) {
    // The TYPE_LEFT passed to super is replaced below by the column's type; padded cells also end
    // up with the unpadded type.
    super(itemView, TYPE_LEFT);
    int type;
    switch (pos){

      case MIDDLE:
        type = TYPE_MIDDLE;
        break;
      case RIGHT:
        type = TYPE_RIGHT;
        break;
      case LEFT:
      default:
        type = TYPE_LEFT;
        break;

    }

    setViewType(type);

    // Set after super has run initViews; the image click handler reads this field at click time,
    // so it still sees this value.
    this.clickListener = clickListener;
  }

  @Override public void onBind(DuplicateItem item, boolean newBind) {

    if (item instanceof DuplicateImageItem){

      DuplicateImageItem imageItem = (DuplicateImageItem) item;

      if (imageItem.isRecommended()){
        recommendView.setVisibility(View.VISIBLE);
      }else {
        recommendView.setVisibility(View.GONE);
      }

      String url = item.getImageUrl();

      FileSizeFormatter.FileSizeInfo info = FileSizeFormatter.format(imageItem.getFileSize());
      // A size that formats to "0" hides the label but keeps its space in the layout.
      if (!info.getValue().equals("0")){
        sizeView.setVisibility(View.VISIBLE);
        sizeView.setText(info.getValue()+info.getUnit());
      } else {
        sizeView.setVisibility(View.INVISIBLE);
      }

      if (url != null) {
        // Loading only on a new bind avoids reloading the image when refresh rebinds the same
        // item.
        if (newBind){
          ImageLoader.loadImage(url, imageView);
          imageView.setVisibility(View.VISIBLE);
        }
        checkBox.setVisibility(View.VISIBLE);
        // Setting the check here does not change the item, because selection is written only in
        // the click listener.
        checkBox.setChecked(item.isDeletable());
      } else {
        if (newBind){
          imageView.setImageBitmap(null);
          imageView.setVisibility(View.INVISIBLE);
        }

        checkBox.setVisibility(View.INVISIBLE);
      }
    }else {
      imageView.setImageBitmap(null);

      checkBox.setVisibility(View.INVISIBLE);
    }
  }

  @Override public void initViews(View view) {
    imageView = view.findViewById(R.id.image);
    recommendView = view.findViewById(R.id.recommend);
    checkBox = view.findViewById(R.id.checkBox);
    sizeView = view.findViewById(R.id.photo_size);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        LogUtils.log("click on "+imageView);
        clickListener.onItemClick(imageView,getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    // Used only for click tracking.
    CheckBox.OnCheckedChangeListener listener =  new CompoundButton.OnCheckedChangeListener(){
      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
      }
    };
    checkBox.setOnCheckedChangeListener(listener);
    // Using a click listener rather than the checked-change listener keeps setChecked in onBind
    // from writing back to the item.
    checkBox.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        DuplicateItem item = getItem();
        if (item != null && item instanceof DuplicateImageItem){
          item.setSelected(checkBox.isChecked(),false);

          getAdapter().updateListener.onUpdate();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }
}
