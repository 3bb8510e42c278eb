/*
 * Base for every row of the duplicate list: a header flag, the adapter position of the row's
 * section header (which the adapter gives to all items of that section), and the view holder now
 * showing the row. By default a row is not deletable, has no url and ignores selection.
 */
package com.lorvaria.cleaner.duplicate;

public abstract class DuplicateItem implements SelectableItem {

  private boolean header = false;

  private DuplicateViewHolder holder = null;

  private int position = 0;

  public DuplicateItem(int position){
    super();
    this.position = position;
  }

  @Override
  public boolean isHeader() {
    return header;
  }

  @Override
  public boolean isDeletable() {
    return false;
  }

  @Override
  public String getImageUrl() {
    return null;
  }

  @Override
  public void setSelected(boolean selected, boolean clearAllSelected) {

  }

  @Override
  public final void refresh() {
    // Redraws only while a holder has bound this item.
    if (holder != null){
      holder.rebind();
    }
  }

  public int getPosition() {
    return position;
  }

  public DuplicateViewHolder getHolder(){
    return holder;
  }

  public void setHeader(boolean isHeader) {
    header = isHeader;
  }

  public void setPosition(int p){
    position = p;
  }

  public void setHolder(DuplicateViewHolder value){
    holder = value;
  }

}
