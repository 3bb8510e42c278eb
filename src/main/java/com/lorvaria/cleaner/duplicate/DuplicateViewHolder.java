/*
 * Base view holder that keeps the row's item and adapter and links the item back to itself, so
 * item.refresh can call rebind. Subclasses find their views in initViews and fill them in onBind.
 */
package com.lorvaria.cleaner.duplicate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DuplicateViewHolder extends RecyclerView.ViewHolder {

  public static final int TYPE_HEADER = 1;
  public static final int TYPE_LEFT = 2;
  /**
   * Padded types are separate values, so RecyclerView keeps those views in a pool of their own;
   * the adapter maps each of them to its column's layout.
   */
  public static final int TYPE_LEFT_PADDED = 33;
  public static final int TYPE_MIDDLE = 3;
  public static final int TYPE_MIDDLE_PADDED = 49;
  public static final int TYPE_RIGHT = 4;
  public static final int TYPE_RIGHT_PADDED = 65;



  private int viewType;
  private DuplicateItem item = null;
  private View rootView;
  DuplicateViewAdapt adapter;

  public DuplicateViewHolder(View itemView, int viewType) {
    super(itemView); // 调用 ViewHolder 构造函数传入 itemView 来初始化 ViewHolder
    this.viewType = viewType;
    this.rootView = itemView;
    // initViews runs inside this constructor, before a subclass's field initializers. Subclass
    // fields set there must have no initializer, or the initializer would overwrite them.
    initViews(itemView); // itemView 来初始化具体的值，如  TextView 文本
  }

  public void setViewType(int value) {
    viewType = value;
  }

  public int getViewType() {
    return viewType;
  }

  public DuplicateItem getItem() {
    return item;
  }

  public void setAdapter(DuplicateViewAdapt adapter) {
    this.adapter = adapter;
  }

  public DuplicateViewAdapt getAdapter() {
    return adapter;
  }

  public void bind(DuplicateItem item) {
    // newBind is false when rebind passes the same item again, which lets subclasses skip
    // reloading.
    boolean newBind = (item != this.item);
    this.item = item;
    item.setHolder(this);
    onBind(item, newBind);
  }

  public void rebind() {
    bind(item);   // 重新绑定数据到布局视图
  }

  public void initViews(View view) {
  }

  public void onBind(DuplicateItem item, boolean newBind) {
  }

  public final View findView(int id) {
    return rootView.findViewById(id);
  }
}
