/*
 * Shows the images of one duplicate group full screen in a pager, with a checkbox that marks the
 * current image and a button that deletes it. onCreate finds the group in the shared
 * DuplicateManager adapter from the "position" and "sectionFirstPosition" extras. It fills paths
 * in the same order as photos, so one pager index addresses both lists. Scrolling moves
 * currentPosition, and updateInfo redraws the title, checkbox and details. Deletion runs confirm
 * dialog, then file deletion, then result dialog, and only the result dialog's button removes the
 * image and returns to the first page.
 */
package com.lorvaria.cleaner.duplicate.gallery;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.base.activity.BaseActivity;
import com.lorvaria.cleaner.duplicate.DuplicateGroup;
import com.lorvaria.cleaner.duplicate.DuplicateImageItem;
import com.lorvaria.cleaner.duplicate.DuplicateManager;
import com.lorvaria.cleaner.duplicate.DuplicateViewAdapt;
import com.lorvaria.cleaner.duplicate.PhotoInfo;
import com.lorvaria.cleaner.duplicate.activity.ConfirmDeleteDialog;
import com.lorvaria.cleaner.duplicate.activity.ResultDialog;

import java.util.ArrayList;

import unnamed.FileSizeFormatter;
import unnamed.MediaScanUtils;

public class PhotoActivity extends BaseActivity {
    private GalleryViewPager viewPager;
    private CompFullScreenImageAdapter adapter;
    private int currentPosition;
    private ArrayList<DuplicateImageItem> photos;
    private View backButton;
    private TextView titleView;
    private CheckBox deleteSelectedBox;
    private TextView infoView;
    private View deleteButton;
    private ConfirmDeleteDialog deleteConfirmDialog;
    private ResultDialog deleteResultDialog;
    /**
     * Adapter position of the group's section header in the duplicate list; the group's image i
     * sits at row sectionFirstPosition + i + 1.
     */
    private int sectionFirstPosition;
    /**
     * Filled in onCreate and handed to the pager adapter; a deleted photo's path leaves it.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private DuplicateViewAdapt duplicateAdapter;
    private DuplicateGroup group;

    /**
     * When the delete-and-scan call returns false nothing else happens: no dialog, and photos and
     * paths are unchanged. On success the image stays in both lists until the result dialog is
     * confirmed.
     */
    private void deleteCurrent() {
        if (MediaScanUtils.deleteImageAndScan(this, photos.get(currentPosition).getPath())) {
            duplicateAdapter.updateListener.onDeleting(false);
            showDeleteResult();
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.title);

        deleteSelectedBox = (CheckBox) findViewById(R.id.delete_selected);
        deleteSelectedBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photos.get(currentPosition).setSelected(deleteSelectedBox.isChecked(),false);
                // Refreshes the matching row in the duplicate list, e.g. header at 4 and current
                // index 2 gives row 7.
                duplicateAdapter.notifyItemChanged(sectionFirstPosition + currentPosition + 1);
            }
        });

        infoView = (TextView) findViewById(R.id.info);

        deleteButton = findViewById(R.id.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirm();
            }
        });

        viewPager = (GalleryViewPager) findViewById(R.id.viewpager);
        adapter = new CompFullScreenImageAdapter(this, paths);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a drag, so currentPosition and the info
                // text follow the scroll rather than waiting for a settled page.
                currentPosition = position;
                updateInfo();
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        // The page listener was attached after setCurrentItem, so the first image's info is filled
        // here explicitly.
        updateInfo();
    }

    private void showDeleteConfirm() {
        // The dialog is built once and reused, but both button listeners are set again on every
        // show.
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = new ConfirmDeleteDialog(this, getString(R.string.duplicate_confirm_warning), getString(R.string.duplicate_confirm_warning3),
                    getString(R.string.app_manage_cancel), getString(R.string.app_manage_delete));
        }

        deleteConfirmDialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteConfirmDialog.cancel();
            }
        });

        deleteConfirmDialog.setDeleteButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCurrent();
                deleteConfirmDialog.cancel();
            }
        });

        deleteConfirmDialog.show();
    }

    private void showDeleteResult() {
        // Size is read while the deleted image is still at currentPosition, so the freed-space
        // text describes that file.
        FileSizeFormatter.FileSizeInfo fileSizeInfo = FileSizeFormatter.format(photos.get(currentPosition).getSize());
        deleteResultDialog = new ResultDialog(this, getString(R.string.duplicate_delete_successed),
                "Deletes files:1" + "\n" +
                        "Free space:" + fileSizeInfo.getValue() + fileSizeInfo.getUnit());
        deleteResultDialog.setCancelable(false);
        deleteResultDialog.setConfirmButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal uses currentPosition before it is reset to 0. Then updateInfo reads
                // index 0, or closes the screen if no photos remain, and the pager is refreshed
                // with the shorter paths list.
                group.removeImage(photos.get(currentPosition));
                paths.remove(currentPosition);
                currentPosition = 0;
                updateInfo();
                adapter.refresh();
                viewPager.setCurrentItem(currentPosition);
                deleteResultDialog.cancel();
            }
        });

        deleteResultDialog.show();
    }

    private void updateInfo() {

        // An empty group closes the screen, and the return keeps the get(currentPosition) calls
        // below from running.
        if (0 == photos.size()) {
            finish();
            return;
        }
        deleteSelectedBox.setChecked(photos.get(currentPosition).isDeletable());
        titleView.setText((currentPosition + 1) + "/" + photos.size());
        PhotoInfo info = photos.get(currentPosition).getPhotoInfo();

        FileSizeFormatter.FileSizeInfo fileSizeInfo = FileSizeFormatter.format(photos.get(currentPosition).getSize());
        String fileInfo = "Date:" + info.getDate() + "\n" +
                "Size:" + fileSizeInfo.getValue() + fileSizeInfo.getUnit() + "\n" +
                "Resolution:" + info.getResolution() + "\n" +
                "File Path:" + info.getFilePath();
        infoView.setText(fileInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duplicate_photos_info);

        // Index of the image within the group to show first; it defaults to 0.
        currentPosition = getIntent().getIntExtra("position", 0);
        sectionFirstPosition = getIntent().getIntExtra("sectionFirstPosition", 0);
        duplicateAdapter = DuplicateManager.getInstance().getAdapter();
        // Adapter items do not count header rows, so the header count is subtracted from the
        // section's row position to get the group.
        group = (DuplicateGroup) duplicateAdapter.getItem(sectionFirstPosition - duplicateAdapter.getHeaderCount());
        photos = group.getImages();
        for (DuplicateImageItem image : photos) {
            paths.add(image.getPath());
        }
        if (photos != null) {
            initViews();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both dialogs are closed and dropped so that neither stays attached to the destroyed
        // activity.
        if (deleteConfirmDialog != null) {
            deleteConfirmDialog.cancel();
            deleteConfirmDialog.dismiss();
            deleteConfirmDialog = null;
        }

        if (deleteResultDialog != null) {
            deleteResultDialog.cancel();
            deleteResultDialog.dismiss();
            deleteResultDialog = null;
        }
    }
}
