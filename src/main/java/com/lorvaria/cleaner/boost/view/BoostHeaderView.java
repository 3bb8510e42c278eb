/*
 * Header row of the boost list, holding the CPU status area and the running-apps title.
 * onFinishInflate looks up its child views by id once, and the getters expose them to the list
 * adapter, which fills them on each bind.
 */
package com.lorvaria.cleaner.boost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvaria.cleaner.R;

public class BoostHeaderView extends RelativeLayout {

    /**
     * All of these stay null until onFinishInflate runs, so the getters return null on a view
     * built in code rather than inflated from a layout.
     */
    private View cpuCheck;
    private View cpuLayout;
    private TextView cpuStatusDesc;
    private ImageView cpuStatusImg;
    private TextView cpuTemp;
    private View runningAppHeader;
    private TextView runningAppTitle;

    public BoostHeaderView(Context context) {
        super(context);
    }

    public BoostHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BoostHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getCpuCheck() {
        return this.cpuCheck;
    }

    public View getCpuLayout() {
        return this.cpuLayout;
    }

    public TextView getCpuStatusDesc() {
        return this.cpuStatusDesc;
    }

    public ImageView getCpuStatusImg() {
        return this.cpuStatusImg;
    }

    public TextView getCpuTemp() {
        return this.cpuTemp;
    }

    public View getRunningAppHeader() {
        return this.runningAppHeader;
    }

    public TextView getRunningAppTitle() {
        return this.runningAppTitle;
    }

    /**
     * LayoutInflater calls this before inflate returns. The adapter's header holder can therefore
     * call getCpuCheck right away without getting null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.cpuLayout = this.findViewById(R.id.cpu_layout);
        this.runningAppHeader = this.findViewById(R.id.running_app_header);
        this.runningAppTitle = (TextView) this.findViewById(R.id.running_app_title);
        this.cpuStatusImg = (ImageView) this.findViewById(R.id.cpu_status_img);
        this.cpuTemp = (TextView) this.findViewById(R.id.cpu_temp);
        this.cpuStatusDesc = (TextView) this.findViewById(R.id.cpu_status_desc);
        this.cpuCheck = this.findViewById(R.id.cpu_check);
    }
}
