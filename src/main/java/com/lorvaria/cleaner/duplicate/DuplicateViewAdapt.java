/*
 * Feeds a sectioned, three-column grid to a RecyclerView laid out by SuperSLIM. Adapter positions
 * below headerCount are fixed views from addHeader; every later position maps to items at position
 * minus headerCount. Each section there is a DuplicateGroup followed by its images and null-url
 * padding that fills the last row. Each item stores its section header's adapter position, which
 * getItemViewType and onBindViewHolder use to find its column and section. autoSelectDuplicates,
 * clearSelection and setSectionSelected change selection and then notify the RecyclerView, while
 * deleteSelected removes selected files on a worker thread and reports start and end through
 * onDeleting.
 */
package com.lorvaria.cleaner.duplicate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.R;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import unnamed.LogUtils;
import unnamed.MediaScanUtils;
import unnamed.ScreenUtils;

public class DuplicateViewAdapt extends RecyclerView.Adapter<DuplicateViewHolder> {
  private Context context;
  private ViewCreatedListener viewCreatedListener = null;
  /**
   * Groups, images and padding items in display order, placed after the header views.
   */
  private final ArrayList<DuplicateItem> items;
  /**
   * One view type per added header, at that header's adapter position.
   */
  public ArrayList<Integer> viewTypes = new ArrayList<>();
  private ArrayList<Integer> headerLayoutIds;
  private ArrayList<View> headerViews;

  private int sectionCount = 0;
  /**
   * Counts the images and padding items of all sections; together with headerCount and
   * sectionCount it gives the next section's start position.
   */
  private int paddedItemCount = 0;
  private int headerCount = 0;
  public ItemClickListener itemClickListener;
  public SelectionListener updateListener;
  /**
   * Set by autoSelectDuplicates: the total size of the items it selected, and how many of those
   * had a size above zero.
   */
  private long totalSize;
  private long duplicateCount;

  private boolean updating;

  public interface ItemClickListener {
    void onItemClick(View view, int position);
  }

  public interface SelectionListener {
    void onUpdate();
    void onDeleting(boolean isDeleting);
  }

  public void setItemClickListener(ItemClickListener listener){
    this.itemClickListener = listener;
  }

  public void setUpdateListener(SelectionListener listener){
    this.updateListener = listener;
  }

  /**
   * The low byte of a top header's view type holds its 1-based header number.
   */
  private static final int VIEW_TYPE_MASK = 0xff;

  public DuplicateViewAdapt(Context context) {
    headerLayoutIds = new ArrayList<>();
    headerViews = new ArrayList<>();
    this.context = context;
    items = new ArrayList<>();
  }

  @Override public int getItemCount() {
    return items.size() + headerCount;
  }

  /**
   * 返回item的布局类型
   */
  @Override public int getItemViewType(int position) {
    if (position < headerCount) {
      return viewTypes.get(position);
    } else {
      DuplicateItem item = items.get(position - headerCount);
      // item.getPosition() is the adapter position of the section's group, so this index finds the
      // group in items.
      DuplicateItem groupItem = items.get(item.getPosition() - headerCount);
      int viewType = DuplicateViewHolder.TYPE_LEFT;
      int count = ((DuplicateGroup) groupItem).getImageCount() / 3 * 3;

      if (item.isHeader()) {
        viewType = DuplicateViewHolder.TYPE_HEADER;
      } else {
        // pos is the item's index inside its section and rem is its column. For a group at
        // position 5 with 7 images, count is 6; position 12 gives pos 6 and column 0, and since 6
        // >= 6 it gets a padded type, while positions 13 and 14 (the padding) get padded middle
        // and right. A section whose image count is a multiple of three uses no padded types.
        int pos = position - item.getPosition() - 1;
        int rem = pos % 3;
        if (rem == 0) {
          if (pos >= count) {
            viewType = DuplicateViewHolder.TYPE_LEFT_PADDED;
          } else {
            viewType = DuplicateViewHolder.TYPE_LEFT;
          }
        } else if (rem == 1) {
          if (pos >= count) {
            viewType = DuplicateViewHolder.TYPE_MIDDLE_PADDED;
          } else {
            viewType = DuplicateViewHolder.TYPE_MIDDLE;
          }
        } else {
          if (pos >= count) {
            viewType = DuplicateViewHolder.TYPE_RIGHT_PADDED;
          } else {
            viewType = DuplicateViewHolder.TYPE_RIGHT;
          }
        }
      }
      return viewType;
    }
  }

  public View addHeader(int layoutId) {
    // Incrementing first makes the first header's low byte 1, which onCreateViewHolder turns back
    // into index 0. Headers must be added before sections, because each section's stored position
    // includes headerCount at the time it was added.
    headerCount++;
    viewTypes.add(0xdead0000 | (headerCount));
    headerLayoutIds.add(layoutId);
    View v = LayoutInflater.from(context).inflate(layoutId, null, false);
    headerViews.add(v);
    return v;
  }

  private void applyHeaderLayout(DuplicateViewHolder holder, int position) {
    final View view = holder.itemView;
    LayoutManager.LayoutParams lp = (LayoutManager.LayoutParams) view.getLayoutParams();
    // Only the view at position 0 is marked as the linear section's header; all top headers belong
    // to the section that starts at 0.
    if (position == 0) {
      lp.isHeader = true;
    }
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.setSlm(LinearSLM.ID);
    lp.setFirstPosition(0);

    view.setLayoutParams(lp);
  }

  /**
   * 根据扫描分组添加section
   */
  public void addSections(ScanResult.ScanGroup group) {


    // Paths and photos are built in the same order, so index i in both lists names the same photo.
    ArrayList<String> paths = new ArrayList<>();
    ArrayList<PhotoInfo> photos = new ArrayList<>();
    for (PhotoInfo photoInfo : group.getPhotos()) {
      paths.add(photoInfo.getPath());
      photos.add(photoInfo);
    }
    addSection(group.getTitle(), paths, photos);

  }

  public void addSection(String title, ArrayList<String> urls, ArrayList<PhotoInfo> photos) {
    int currentLength =
        headerCount + sectionCount + paddedItemCount; // for adding new DuplicateItem to items
    // headerCount:标头数量
    // sectionCount：section数量
    // paddedItemCount：图片总数
    // currentLength用于提供新item的起始位置

    DuplicateGroup group = new DuplicateGroup(currentLength);
    // With one header and no sections, a section of 7 urls starts at 1; paddedItemCount ends at 9,
    // so the next section starts at 1 + 1 + 9 = 11, right after this group and its 9 items.
    group.setTitle(title);
    items.add(group);
    for (int i = 0; i < urls.size(); i++) {
      String url = urls.get(i);
      DuplicateImageItem duplicateImageItem = new DuplicateImageItem(url, currentLength);
      // photos must have at least as many entries as urls, or get throws.
      duplicateImageItem.setPhotoInfo(photos.get(i));
      items.add(duplicateImageItem);
      group.addImage(duplicateImageItem);
    }
    // 7 urls leave 1 over, so 2 padding items with a null url are added. They are not added to the
    // group, so getImageCount stays 7.
    int remainder = urls.size() % 3; // compute padded
    if (remainder > 0) {
      for (int i = 0; i < 3 - remainder; i++) {

        DuplicateImageItem duplicateImageItem = new DuplicateImageItem(null, currentLength);
        items.add(duplicateImageItem);
      }
      paddedItemCount += 3 - remainder;
    }

    sectionCount++;
    paddedItemCount += urls.size();
  }

  /**
   * 自动选择查重项：每组中保留体积最大的图片，其余自动选中
   */
  public void autoSelectDuplicates(LayoutManager manager) {

    long totalSize = 0L;
    long duplicateCount = 0L;
    DuplicateItem recommendedItem = null;
    for (int i = 0; i < items.size(); i++) {
      DuplicateItem item = items.get(i);

      // A header resets the comparison, so a recommendation never crosses into another section.
      if (!item.isHeader()) {
        // The first item of a section starts as the recommended one and stays unselected.
        if (recommendedItem == null) {
          item.setSelected(false, false);
          ((DuplicateImageItem) item).setRecommended(true);
        } else {
          long recommendedSize = ((DuplicateImageItem) recommendedItem).getFileSize();

          long itemSize = ((DuplicateImageItem) item).getFileSize();
          // The smaller item of the pair is selected and counted. On a tie the earlier item is
          // selected and the later one becomes recommended. Sizes 3, 5, 2 select 3 and then 2,
          // keep 5, and end with totalSize 5 and duplicateCount 2.
          if (itemSize < recommendedSize) {
            item.setSelected(true, false);
            ((DuplicateImageItem) item).setRecommended(false);
            totalSize += ((DuplicateImageItem) item).getFileSize();
            if (((DuplicateImageItem) item).getFileSize() > 0) {
              duplicateCount++;
            }

            // Skips the reassignment below, so the current recommended item stays.
            continue;
          } else {
            recommendedItem.setSelected(true, false);
            ((DuplicateImageItem) recommendedItem).setRecommended(false);
            totalSize += ((DuplicateImageItem) recommendedItem).getFileSize();
            if (((DuplicateImageItem) recommendedItem).getFileSize() > 0) {
              duplicateCount++;
            }

            item.setSelected(false, false);
            ((DuplicateImageItem) item).setRecommended(true);
          }
        }
        recommendedItem = item;
      } else {
        recommendedItem = null;
      }
    }


    this.totalSize = totalSize;
    this.duplicateCount = duplicateCount;


    // updateListener must be set before this is called.
    updateListener.onUpdate();

    // A full rebind refreshes every checkbox, badge and header row.
    notifyDataSetChanged();

    updating = false;
  }

  /**
   * 取消所有选择
   */
  public void clearSelection(LayoutManager manager) {
    for (DuplicateItem item : items) {
      if (!item.isHeader()) {
        item.setSelected(false, false);
      }
    }
    updateListener.onUpdate();
    notifyDataSetChanged();
    updating = false;
  }

  public void clearItems() {
    // The top headers are kept, and no notify call is made here.
    items.clear();
    // Sections added afterwards start again right after the headers.
    sectionCount = 0;
    paddedItemCount = 0;
  }

  public void removeSection(DuplicateItem item) {
    if (item instanceof DuplicateGroup) {
      int index = item.getPosition() - headerCount;
      ArrayList<DuplicateItem> stripList = new ArrayList<>();
      if (items.size() <= index) return;
      stripList.add(items.get(index));
      int end = index + 1;
      // Scans to the next group, leaving end at the last index of this section. With the group at
      // index 0, three items after it and the next group at 4, end is 3 and offset is 4.
      for (; end < items.size(); end++) {
        DuplicateItem member = items.get(end);
        if (member.isHeader()) {
          end--;
          break;
        }
        stripList.add(member);
      }
      LogUtils.log("remove from " + index + " to " + end);
      int offset = end - index + 1;
      // Items of later sections move up by the removed count, so their stored header positions
      // stay correct.
      for (int i = end + 1; i < items.size(); i++) {
        items.get(i).setPosition(items.get(i).getPosition()-offset);
      }
      items.removeAll(stripList);
      notifyItemRangeRemoved(index + headerCount, stripList.size());
    }
  }

  /**
   * 在后台线程删除所有选中的图片
   */
  public void deleteSelected() {
    // The copy lets the worker walk a fixed list rather than items itself.
    Executors.newSingleThreadExecutor().execute(new Runnable() {
      @Override public void run() {
        long s = System.currentTimeMillis();
        List<DuplicateItem> snapshot = new ArrayList<>();
        snapshot.addAll(items);

        for (int i = 0; i < snapshot.size(); i++) {
          if (!snapshot.get(i).isHeader()) {
            // Only items that report isDeletable and hold photo info have their file deleted.
            if (snapshot.get(i).isDeletable()) {

              if (((DuplicateImageItem) snapshot.get(i)).getPhotoInfo() != null) {
                MediaScanUtils.deleteImageAndScan(context,
                    ((DuplicateImageItem) snapshot.get(i)).getPhotoInfo().getPath());

                ((DuplicateImageItem) snapshot.get(i)).getFileSize();
              }
            }
          }
        }

        snapshot.clear();
        // Deleting has finished: the listener hears it on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override public void run() {
            updateListener.onDeleting(false);
          }
        });
      }
    });


    // execute returns at once, so onDeleting(true) fires right away; when deleteSelected is called
    // on the main thread, it always comes before the posted onDeleting(false).
    updateListener.onDeleting(true);

  }

  public int getHeaderCount() {
    return headerCount;
  }

  /**
   * Takes an index into items, not an adapter position; past the end it returns null.
   */
  public DuplicateItem getItem(int position) {
    if (position < items.size()) {
      return items.get(position);
    }
    return null;
  }

  public ArrayList<DuplicateItem> getItems() {
    return items;
  }

  public int getItemTotal() {
    return items.size();
  }

  public boolean isUpdating() {
    return updating;
  }

  /**
   * 设置分组类的选中状态
   */
  public void setSectionSelected(boolean checked, int position) {
    // position is the group's adapter position; its items index is headerCount lower, and its
    // images are the next getImageCount() entries.
    int index = position - headerCount;
    // The loop covers exactly getImageCount items, so the padding after the images is left alone.
    for (int i = index + 1;
        i < index + 1 + ((DuplicateGroup) getItem(index)).getImageCount(); i++) {
      if (!items.get(i).isHeader()) {
        items.get(i).setSelected(checked, false);
      }
    }
    // Only the image rows are notified; the group row at position is not rebound here.
    notifyItemRangeChanged(position + 1, ((DuplicateGroup) getItem(index)).getImageCount());
  }

  @Override public void onBindViewHolder(DuplicateViewHolder holder, int position) {
    if (position < headerCount) {
      applyHeaderLayout(holder, position);
      return;
    }
    final DuplicateItem item = items.get(position - headerCount);
    final View view = holder.itemView;
    // bind also points the item at this holder, so item.refresh can rebind it.
    holder.bind(item);
    GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(view.getLayoutParams());
    if (item.isHeader()) {
      lp.isHeader = true;
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    } else {
      // Each cell is a square a third of the screen width, which matches setNumColumns(3).
      lp.width = ScreenUtils.getScreenWidth(context) / 3;
      lp.height = ScreenUtils.getScreenWidth(context) / 3;
    }
    lp.setSlm(GridSLM.ID);
    lp.setNumColumns(3);
    // Every item of a section shares the group's position, which tells the layout manager which
    // section the row belongs to.
    lp.setFirstPosition(item.getPosition());
    view.setLayoutParams(lp);
  }

  @Override public DuplicateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


    // Section headers and image cells are matched first, and a padded type uses the same layout as
    // its column; any other type is a top header.
    if (viewType == DuplicateViewHolder.TYPE_HEADER) {
      final View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.duplicate_item_header, parent, false);
      DuplicateViewHolder header = new DuplicateViewHolderHeader(view);
      header.setAdapter(this);
      return header;
    } else {
      if (viewType == DuplicateViewHolder.TYPE_MIDDLE || viewType == DuplicateViewHolder.TYPE_MIDDLE_PADDED) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.duplicate_item_content_middle, parent, false);
        DuplicateViewHolder holder = new DuplicateViewHolderImage(view,DuplicateViewHolderImage.ImagePos.MIDDLE,itemClickListener);
        holder.setAdapter(this);
        return holder;
      }else {
        if (viewType == DuplicateViewHolder.TYPE_RIGHT || viewType == DuplicateViewHolder.TYPE_RIGHT_PADDED) {
          View view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.duplicate_item_content_right, parent, false);
          DuplicateViewHolder holder = new DuplicateViewHolderImage(view,DuplicateViewHolderImage.ImagePos.RIGHT,itemClickListener);
          holder.setAdapter(this);
          return holder;
        }else {
          if (viewType == DuplicateViewHolder.TYPE_LEFT || viewType == DuplicateViewHolder.TYPE_LEFT_PADDED) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.duplicate_item_content_left, parent, false);
            DuplicateViewHolder holder = new DuplicateViewHolderImage(view,DuplicateViewHolderImage.ImagePos.LEFT,itemClickListener);
            holder.setAdapter(this);
            return holder;
          }
        }
      }

    }




    // Reverses addHeader: a low byte of 2 gives headerLayoutIds index 1.
    final int index = (viewType & VIEW_TYPE_MASK) - 1;
    final View view = LayoutInflater.from(parent.getContext())
        .inflate(headerLayoutIds.get(index), parent, false);
    // The listener sees each top header view right after it is inflated.
    if (viewCreatedListener != null) {
      viewCreatedListener.onViewCreated(headerLayoutIds.get(index), view);
    }
    DuplicateViewHolder header = new DuplicateViewHolder(view, viewType);
    header.setAdapter(this);
    return header;
  }

  /**
   * @param listener 视图创建回调
   */
  public void setViewCreatedListener(ViewCreatedListener listener) {
    viewCreatedListener = listener;
  }

  /**
   * 视图创建回调接口
   */
  public interface ViewCreatedListener {
    void onViewCreated(int layoutId, View view);
  }
}
