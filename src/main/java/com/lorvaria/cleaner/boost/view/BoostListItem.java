/*
 * List row view for one app: icon, name, size, an "mb" text, a checkbox inside a tappable
 * container, and a bottom divider. onFinishInflate looks up the children by id, and the getters
 * hand them to the adapter, which fills and styles them on each bind.
 */
package com.lorvaria.cleaner.boost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvaria.cleaner.R;

public class BoostListItem extends RelativeLayout {

    /**
     * All fields stay null until the view is inflated from a layout, so the getters return null
     * before that.
     */
    private View bottomLine;
    private ImageView icon;
    private TextView mbText;
    private TextView nameText;
    private TextView sizeText;
    private CheckBox selectBox;
    private ViewGroup selectContainer;

    public BoostListItem(Context context) {
        super(context);
    }

    public BoostListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BoostListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each view is null-checked, so this works even before inflation. It blanks only the name and
     * size texts.
     */
    public void clearText() {
        if (this.nameText != null) {
            this.nameText.setText(null);
        }
        if (this.sizeText != null) {
            this.sizeText.setText(null);
        }
    }

    public View getBottomLine() {
        return this.bottomLine;
    }

    public CheckBox getSelectBox() {
        return this.selectBox;
    }

    public ViewGroup getSelectContainer() {
        return this.selectContainer;
    }

    public ImageView getIcon() {
        return this.icon;
    }

    public TextView getMbText() {
        return this.mbText;
    }

    public TextView getNameText() {
        return this.nameText;
    }

    public TextView getSizeText() {
        return this.sizeText;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.icon = (ImageView) this.findViewById(R.id.item_icon);
        this.nameText = (TextView) this.findViewById(R.id.item_name);
        this.sizeText = (TextView) this.findViewById(R.id.item_size);
        // The cast requires item_select_container to be a ViewGroup. The adapter's click listener
        // searches inside it for item_select.
        this.selectContainer = (ViewGroup) this.findViewById(R.id.item_select_container);
        this.selectBox = (CheckBox) this.findViewById(R.id.item_select);
        this.mbText = (TextView) this.findViewById(R.id.item_mb);
        this.bottomLine = this.findViewById(R.id.bottom_line);
    }
}
