/*
 * Runs ScanResult.scan on a background thread, then on the main thread builds a new
 * DuplicateViewAdapt from the groups. It attaches that adapter to the list with a sectioned
 * LayoutManager and hands it to DuplicateManager's instance. The adapter reports tick changes
 * through selectionListener, which refreshes the count, the size and the delete button. It also
 * reports the start and end of a delete, and the end starts a new scan. A tap on a photo opens
 * PhotoActivity at that photo.
 */
package com.lorvaria.cleaner.duplicate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.base.activity.BaseActivity;
import com.lorvaria.cleaner.duplicate.DuplicateImageItem;
import com.lorvaria.cleaner.duplicate.DuplicateItem;
import com.lorvaria.cleaner.duplicate.DuplicateManager;
import com.lorvaria.cleaner.duplicate.DuplicateViewAdapt;
import com.lorvaria.cleaner.duplicate.ScanResult;
import com.lorvaria.cleaner.duplicate.gallery.PhotoActivity;
import com.tonicartos.superslim.LayoutManager;

import unnamed.FileSizeFormatter;

/**
 * The duplicate photos screen: scans the media store for groups of like photos, shows them in a
 * grid with all but the largest of each group ticked, opens a group in PhotoActivity, and deletes
 * the ticked photos. The grid is rebuilt from a new scan after every delete.
 */
public class DuplicatePhotoActivity extends BaseActivity {
    private RecyclerView listView;
    private View scanningView;
    private View emptyView;
    private TextView summaryView;
    private View deleteButton;
    private DuplicateViewAdapt adapter;
    /**
     * Brings the scan result back to the main thread, where the views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final DuplicateViewAdapt.SelectionListener selectionListener = new DuplicateViewAdapt.SelectionListener() {
        @Override
        public void onUpdate() {
            updateSummary();
        }

        @Override
        public void onDeleting(boolean isDeleting) {
            // The scanning view stays up from the start of the delete through the rescan, because
            // scan shows it again and only showResult hides it.
            if (isDeleting) {
                scanningView.setVisibility(View.VISIBLE);
            } else {
                scan();
            }
        }
    };

    private final DuplicateViewAdapt.ItemClickListener itemClickListener = new DuplicateViewAdapt.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The click position counts the adapter's header rows, so they are subtracted to index
            // the item list.
            DuplicateItem item = adapter.getItem(position - adapter.getHeaderCount());
            // Padding cells have no url and open nothing.
            if (item instanceof DuplicateImageItem && item.getImageUrl() != null) {
                // getPosition is the adapter position of the group header; the photo index follows it.
                Intent intent = new Intent(DuplicatePhotoActivity.this, PhotoActivity.class);
                // E.g. a group header at position 5 and a tap at position 7 give index 7 - 5 - 1 =
                // 1, the group's second photo.
                intent.putExtra("position", position - item.getPosition() - 1);
                intent.putExtra("sectionFirstPosition", item.getPosition());
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_photo);
        listView = (RecyclerView) findViewById(R.id.duplicate_list);
        scanningView = findViewById(R.id.duplicate_scanning);
        emptyView = findViewById(R.id.duplicate_empty);
        summaryView = (TextView) findViewById(R.id.duplicate_summary);
        deleteButton = findViewById(R.id.duplicate_delete);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        // Runs last, once scanningView has been found, because scan shows that view.
        scan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PhotoActivity may have changed the ticks.
        if (adapter != null) {
            // The adapter is null until the first scan result has been shown, which is why this
            // refresh is guarded.
            adapter.notifyDataSetChanged();
            updateSummary();
        }
    }

    private void scan() {
        scanningView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ScanResult result = ScanResult.scan(getApplicationContext());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result that arrives after the activity has begun finishing is dropped.
                        if (!isFinishing()) {
                            showResult(result);
                        }
                    }
                });
            }
        }).start();
    }

    private void showResult(ScanResult result) {
        // Each scan gets a new adapter, so the ticks from before a delete are not carried over.
        adapter = new DuplicateViewAdapt(this);
        adapter.setUpdateListener(selectionListener);
        adapter.setItemClickListener(itemClickListener);
        for (ScanResult.ScanGroup group : result.getGroups()) {
            adapter.addSections(group);
        }
        LayoutManager layoutManager = new LayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        // Runs only after setAdapter, and with the same layout manager that the list now uses.
        adapter.autoSelectDuplicates(layoutManager);
        DuplicateManager.getInstance().setAdapter(adapter);
        scanningView.setVisibility(View.GONE);
        emptyView.setVisibility(result.getGroups().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void updateSummary() {
        int count = 0;
        long size = 0;
        // Counts only the cells that have a url and are ticked, adding each one's file size; that
        // size is 0 when the cell has no PhotoInfo.
        for (DuplicateItem item : adapter.getItems()) {
            if (item.getImageUrl() != null && item.isDeletable()) {
                count++;
                size += ((DuplicateImageItem) item).getFileSize();
            }
        }
        FileSizeFormatter.FileSizeInfo info = FileSizeFormatter.format(size);
        summaryView.setText(getString(R.string.duplicate_selected_summary, count, info.getValue() + info.getUnit()));
        // With nothing ticked the delete button is disabled, so confirmDelete cannot be reached.
        deleteButton.setEnabled(count > 0);
    }

    private void confirmDelete() {
        final ConfirmDeleteDialog dialog = new ConfirmDeleteDialog(this, getString(R.string.duplicate_confirm_warning),
                getString(R.string.duplicate_confirm_warning3), getString(R.string.app_manage_cancel),
                getString(R.string.app_manage_delete));
        dialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setDeleteButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before deleteSelected runs; the start and end of the delete
                // come back through selectionListener.
                dialog.cancel();
                adapter.deleteSelected();
            }
        });
        dialog.show();
    }
}
