/*
 * Keeps one section of duplicate images: the images in order, a matching list of selection flags,
 * a map from url to index, and a running count of selected images. All three structures share one
 * index per image, so addImage appends to each at once and removeImage rebuilds the map after a
 * removal shifts the later images.
 */
package com.lorvaria.cleaner.duplicate;

import java.util.ArrayList;
import java.util.HashMap;

public class DuplicateGroup extends DuplicateItem {

  private String title = null;
  private ArrayList<DuplicateImageItem> images = new ArrayList<>();
  private ArrayList<Boolean> selectedFlags = new ArrayList<>();

  /**
   * A url that appears twice keeps only the later image's index.
   */
  private HashMap<String, Integer> imageIndexByUrl =  new HashMap<>();
  private int selectedCount = 0;
  public DuplicateGroup(int position) {
    super(position);
    setHeader(true);
  }

  public void addImage(DuplicateImageItem image) {
    image.setGroup(this);
    // The size is read before the add, so with two images already stored the new one maps to index
    // 2.
    imageIndexByUrl.put(image.getImageUrl(),images.size());
    images.add(image);
    selectedFlags.add(false);
  }

  public String getTitle() {
    return title;
  }

  public int getImageCount() {
    return images.size();
  }

  public int getSelectedCount(){
    return selectedCount;
  }

  public ArrayList<DuplicateImageItem> getSelectedImages() {
    ArrayList<DuplicateImageItem> selected = new ArrayList<>();
    for (int i=0; i<selectedFlags.size(); i++) {
      if (selectedFlags.get(i)) {
        selected.add(images.get(i));
      }
    }
    return selected;
  }

  public ArrayList<DuplicateImageItem> getImages() {
    return images;
  }

  public void removeImage(DuplicateImageItem image) {
    if (image.isDeletable()) {
      selectedCount--;
    }
    // The flag is removed first, while indexOf can still find the image in the list.
    selectedFlags.remove(images.indexOf(image));
    images.remove(image);
    // The images after the removed one move down by one index.
    imageIndexByUrl.clear();
    for (int i = 0; i < images.size(); i++) {
      imageIndexByUrl.put(images.get(i).getImageUrl(), i);
    }
  }

  public void setTitle(String newTitle) {
    title = newTitle;
  }

  public void setImageSelected(DuplicateImageItem image, boolean value) {
    if (image == null) return;
    Integer idx = imageIndexByUrl.get(image.getImageUrl());
    if (idx == null || idx < 0) return;
    // Returning early on an unchanged flag keeps the count exact: selecting the same image twice
    // counts it once.
    if (value == selectedFlags.get(idx)) return;
    selectedFlags.set(idx, value);
    if (value) {
      selectedCount++;
    }else {
      selectedCount--;
    }
  }
}
