/*
 * A LinearLayout whose icon and name children are looked up once, after inflation, and handed out
 * through getters.
 */
package com.lorvaria.cleaner.gamesboost.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvaria.cleaner.R;

/**
 * One cell of the game-boost shortcut page: an icon over a name.
 */
public class GameBoostItemShortcutView extends LinearLayout {

    /**
     * Null until onFinishInflate, so a view built in code without inflated children returns null
     * from the getters.
     */
    private ImageView iconView;
    private TextView nameView;

    public GameBoostItemShortcutView(Context context) {
        super(context);
    }

    public GameBoostItemShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.game_boost_shortcut_icon);
        nameView = (TextView) findViewById(R.id.game_boost_shortcut_name);
    }

    /**
     * The cell is its own item view; no wrapper is made.
     */
    public View getItemView() {
        return this;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getNameView() {
        return nameView;
    }
}
