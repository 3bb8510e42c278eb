/*
 * Contract for each row of the duplicate list: a header flag, deletable state, image url,
 * selection and refresh.
 */
package com.lorvaria.cleaner.duplicate;

public interface SelectableItem {

  /**
   * 标头项
   */
  boolean isHeader();

  /**
   * 是否可删除
   */
  boolean isDeletable();

  /**
   * 图片url
   */
  String getImageUrl();

  /**
   * 设置此项的选择状态
   */
  void setSelected(boolean selected, boolean clearAll);

  /**
   * 刷新
   */
  void refresh();
}
