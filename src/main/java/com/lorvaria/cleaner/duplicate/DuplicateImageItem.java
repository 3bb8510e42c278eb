package com.lorvaria.cleaner.duplicate;

/**
 * One photo cell of the duplicate grid, or a padding cell when the url is null. Selected means
 * ticked for deletion; the group keeps the same flag.
 */
public class DuplicateImageItem extends DuplicateItem {
    private final String url;
    private DuplicateGroup group;
    private PhotoInfo photoInfo;
    private boolean selected;
    private boolean recommended;

    public DuplicateImageItem(String url, int groupPosition) {
        super(groupPosition);
        this.url = url;
    }

    public void setGroup(DuplicateGroup group) {
        this.group = group;
    }

    @Override
    public String getImageUrl() {
        return url;
    }

    @Override
    public boolean isDeletable() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected, boolean clearAll) {
        this.selected = selected;
        // Padding cells belong to no group.
        if (group != null) {
            group.setImageSelected(this, selected);
        }
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public long getFileSize() {
        return photoInfo == null ? 0 : photoInfo.getSize();
    }

    public long getSize() {
        return getFileSize();
    }

    public String getPath() {
        return url;
    }

    public PhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(PhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
    }
}
