/*
 * A RelativeLayout row for one app that looks up its child views by id once, in onFinishInflate.
 * It hands them out through getters, so the adapters can fill and restyle the row without repeated
 * lookups. The references stay null if the row was not inflated from XML or if the layout lacks an
 * id.
 */
package com.lorvaria.cleaner.appmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvaria.cleaner.R;

public class UninstallListItem extends RelativeLayout {

    private ImageView mIcon;
    private TextView mNameText;
    private TextView mDateText;
    private View mRightLayout;
    private TextView mSizeText;
    private TextView mMbText;
    private ViewGroup mSelectContainer;
    private CheckBox mCheckBox;
    private View mBottomLine;

    /**
     * The adapters show mLoading in place of the size block while an app's size is still unknown.
     */
    private ProgressBar mLoading;
    private TextView mErrorText;
    private TextView mGrantButton;
    public UninstallListItem(Context context) {
        super(context);
    }

    public UninstallListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UninstallListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Empties the three texts that every bind fills; UninstallListAdapter calls it on a reused row
     * before binding again. Each field is null-checked because onFinishInflate may not have run.
     */
    public void clearText() {
        if (mNameText != null) {
            mNameText.setText(null);
        }
        if (mDateText != null) {
            mDateText.setText(null);
        }
        if (mSizeText != null) {
            mSizeText.setText(null);
        }
    }

    public View getBottomLine() {
        return mBottomLine;
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public ViewGroup getSelectContainer() {
        return mSelectContainer;
    }

    public ImageView getIconView() {
        return mIcon;
    }

    public TextView getDateText() {
        return mDateText;
    }

    public TextView getGrantButton() {
        return mGrantButton;
    }

    public TextView getErrorText() {
        return mErrorText;
    }

    public ProgressBar getLoadingView() {
        return mLoading;
    }

    public TextView getMbText() {
        return mMbText;
    }

    public TextView getNameText() {
        return mNameText;
    }

    public View getRightLayout() {
        return mRightLayout;
    }

    public TextView getSizeText() {
        return mSizeText;
    }

    /**
     * Runs after the XML children exist, the first point where findViewById can find them; until
     * then every getter returns null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon = (ImageView) findViewById(R.id.item_icon);
        mNameText = (TextView) findViewById(R.id.item_name);
        mDateText = (TextView) findViewById(R.id.item_install_date);
        mRightLayout = findViewById(R.id.item_right_layout);
        mSizeText = (TextView) findViewById(R.id.item_size);
        mMbText = (TextView) findViewById(R.id.item_mb);
        mSelectContainer = (ViewGroup) findViewById(R.id.item_select_container);
        mCheckBox = (CheckBox) findViewById(R.id.item_select);
        mBottomLine = findViewById(R.id.bottom_line);
        mLoading = (ProgressBar) findViewById(R.id.item_loading);
        mErrorText = (TextView) findViewById(R.id.item_error);
        mGrantButton = (TextView) findViewById(R.id.item_grant_button);
    }

}
