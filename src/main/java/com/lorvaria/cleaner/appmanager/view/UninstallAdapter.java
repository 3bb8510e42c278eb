/*
 * Drives the app-uninstall RecyclerView: a list of AppInfo rows, an optional header card at
 * position 0 and a footer row at the end. setAppList stores the list and decides from the SDK
 * level, the stored close time and usage access whether the header may show. It then calls
 * updateRarelyUsedApps to pick up to two rarely used apps for that header. Binding sends every app
 * row and both header rows through bindItemView, which shows either the size or a grant/loading
 * state, and either the install date or the time since last use. Selection lives on each AppInfo:
 * shared checkbox and container listeners toggle it, and getSelectedApps reads it back.
 */
package com.lorvaria.cleaner.appmanager.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.main.CleanerMainService;
import com.lorvaria.cleaner.view.recycler.BaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.AppIconLoader;
import unnamed.AppInfo;
import unnamed.AppPreferences;
import unnamed.PackageUtils;
import unnamed.UsageComparator;

/**
 * 程序卸载界面所用的Adapter
 */
public class UninstallAdapter extends BaseAdapter<UninstallAdapter.UninstallItemViewHolder> {
    /**
     * Application context from the constructor, used for resources, preferences, usage-access
     * checks and opening settings.
     */
    private Context context;
    private ArrayList<AppInfo> appList;
    private LayoutInflater inflater;
    /**
     * Pixel height of one app row; the header heights are also built from it.
     */
    private int itemHeight;
    /**
     * MODE_ALL or MODE_RARELY; picks what bindItemView shows in the date text of list rows, while
     * header rows always use MODE_RARELY.
     */
    private int viewMode;
    private View.OnClickListener moreClickListener;
    /**
     * Whether row 0 is the header card. It starts true and is only ever set to false in this
     * class, so once hidden the header stays hidden for this adapter; every position mapping below
     * depends on it.
     */
    private boolean showHeader = true;
    /**
     * At most two apps, chosen by updateRarelyUsedApps, shown in the header card.
     */
    private ArrayList<AppInfo> rarelyUsedApps = new ArrayList<>();

    /**
     * headerHeight and headerMarginBottom are read from dimensions in the constructor and feed the
     * header height sums in onBindViewHolder.
     */
    private int headerHeight;
    private int headerMarginBottom;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public static final int MODE_ALL = 0;
    public static final int MODE_RARELY = 1;
    /**
     * Fourteen days in milliseconds: 14 × 86,400,000 = 1,209,600,000, which still fits in an int
     * before it is widened to long.
     */
    private static final long RARELY_USED_THRESHOLD_MS = 14 * 24 * 60 * 60 * 1000;

    /**
     * Takes effect on the next bind; no notify call is made here.
     */
    public void setViewMode(int mode) {
        viewMode = mode;
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        moreClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With the header shown, the count adds a header and a footer; without it, just the
        // footer. For example, 5 apps give 7 rows with the header and 6 without. A null list
        // yields no rows at all, not even the footer.
        if (appList != null) {
            return appList.size() + (showHeader ? 2 : 1);
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the header, 5 apps map to header 0, items 1–5 and footer 6; without it, items 0–4
        // and footer 5. Every other position falls through to TYPE_ITEM.
        if (showHeader) {
            if (appList != null && position == appList.size() + 1) {
                return TYPE_FOOTER;
            } else if (appList != null && position == 0) {
                return TYPE_HEADER;
            }
        } else {
            if (appList != null && position == appList.size()) {
                return TYPE_FOOTER;
            }
        }
        return TYPE_ITEM;
    }

    public ArrayList<AppInfo> getAppList() {
        return appList;
    }

    /**
     * Returns null, not an empty list, when no list is set; otherwise a new list of the apps whose
     * selected flag is true, in list order.
     */
    public ArrayList<AppInfo> getSelectedApps() {
        if (appList == null) {
            return null;
        }
        ArrayList<AppInfo> list = new ArrayList<>();
        for (AppInfo info : appList) {
            if (info.isSelected()) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * One holder type serves all three row kinds, and which fields are set depends on the
     * constructor used. Java picks that constructor from the static type of the argument, so the
     * casts in onCreateViewHolder decide it.
     */
    class UninstallItemViewHolder extends RecyclerView.ViewHolder {
        private UninstallListItem itemView;
        private View footerView;
        private ViewGroup headerView;

        private UninstallListItem headerItem1;
        private UninstallListItem headerItem2;
        private LinearLayout grantLayout;
        private LinearLayout rarelyUsedLayout;

        private ImageView grantIcon;
        private TextView grantTitle;

        public UninstallItemViewHolder(UninstallListItem itemView) {
            super(itemView);
            this.itemView = itemView;
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition counts the header row when it is shown, so a listener
                        // must subtract one to index appList in that case.
                        itemClickListener.onItemClick(UninstallItemViewHolder.this.itemView, getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Header constructor; bindHeaderViews must run after it before onBindViewHolder touches
         * the header fields.
         */
        public UninstallItemViewHolder(ViewGroup headerView) {
            super(headerView);
            this.headerView = headerView;
        }

        /**
         * 绑定头部相关的View
         */
        public void bindHeaderViews() {
            headerItem1 = (UninstallListItem) headerView.findViewById(R.id.rarely_header_item_1);
            headerItem2 = (UninstallListItem) headerView.findViewById(R.id.rarely_header_item_2);
            // Provisional height of two rows; onBindViewHolder replaces it with a height fitted to
            // the grant layout or the rarely-used layout.
            AbsListView.LayoutParams headerViewLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight * 2);
            headerView.setLayoutParams(headerViewLayoutParams);
            grantLayout = (LinearLayout) headerView.findViewById(R.id.grant_permission_layout);
            rarelyUsedLayout = (LinearLayout) headerView.findViewById(R.id.rarely_used_layout);
            View closeBtn = headerView.findViewById(R.id.rarely_card_close_btn);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Hides the header and records the close time, which makes setAppList keep the
                    // header hidden for the next seven days.
                    showHeader = false;
                    notifyItemRemoved(0);
                    AppPreferences.setLastCloseRarelyTimeNow(context);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            View grantPermissionBtn = grantLayout.findViewById(R.id.grant_permission_button);
            grantPermissionBtn.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Opens the usage-access settings and starts the watch only while access is
                    // still missing.
                    if (!PackageUtils.hasUsageAccess(context)) {
                        PackageUtils.openUsageAccessSettings(context);
                        CleanerMainService.startUsageAccessWatch(context);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            View moreBtn = headerView.findViewById(R.id.rarely_card_more_btn);
            // Uses whatever listener setMoreClickListener stored before this holder was created;
            // later changes do not reach headers already built.
            moreBtn.setOnClickListener(moreClickListener);

            grantIcon = (ImageView) headerView.findViewById(R.id.grant_card_icon);
            grantTitle = (TextView) headerView.findViewById(R.id.grant_card_title);
        }

        /**
         * Footer constructor, chosen when the argument's static type is plain View.
         */
        public UninstallItemViewHolder(View footerView) {
            super(footerView);
            this.footerView = footerView;
        }
    }

    private View.OnClickListener selectClickListener;
    private CompoundButton.OnCheckedChangeListener checkChangeListener;
    private DisplayImageOptions imageOptions;

    /**
     * A single Date reused by every MODE_ALL bind to format install times, so each call overwrites
     * it.
     */
    private Date date;

    @Override
    public UninstallItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
            // Inflated without a parent, so the XML root's layout params are not applied; the row
            // height is set explicitly instead.
            UninstallListItem itemView = (UninstallListItem) inflater.inflate(R.layout.app_manage_uninstall_list_item, null);
            itemView.setLayoutParams(layoutParams);
            return new UninstallItemViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            UninstallItemViewHolder holder = new UninstallItemViewHolder(inflater.inflate(R.layout.boost_list_footer_view, null));
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.boost_boost_footer_height2));
            holder.footerView.setLayoutParams(layoutParams);
            return holder;
        } else if (viewType == TYPE_HEADER) {
            UninstallItemViewHolder holder = new UninstallItemViewHolder((ViewGroup) inflater.inflate(R.layout.uninstall_fragment_list_header, null));
            holder.bindHeaderViews();
            return holder;
        } else {
            return null;
        }

    }

    private void bindItem(AppInfo appInfo, UninstallListItem itemView) {
        bindItemView(appInfo, itemView, viewMode);
    }

    /**
     * Fills one row from appInfo, for list rows with viewMode and for the two header rows with
     * MODE_RARELY. Every visibility and listener is set on each call because row views are
     * recycled and would otherwise keep the previous app's state.
     */
    private void bindItemView(final AppInfo appInfo, final UninstallListItem ui, int mode) {
        ui.setVisibility(View.VISIBLE);
        ui.setTag(appInfo);
        ui.getNameText().setText(appInfo.getAppName());
        String[] displaySize = appInfo.getDisplaySize();
        // A null display size means the size is not known yet, so the row shows the unknown-size
        // text with the loading view.
        if (displaySize == null) {
            ui.getGrantButton().setVisibility(View.INVISIBLE);
            ui.getSizeText().setText(R.string.app_manage_apkfile_unknown);
            ui.getLoadingView().setVisibility(View.VISIBLE);
            ui.getRightLayout().setVisibility(View.INVISIBLE);
        } else if (displaySize != null && appInfo.getSize() < 1) {
            if (!PackageUtils.hasUsageAccess(context)) {
                ui.getGrantButton().setText(R.string.app_manage_freq_grant_button);
                ui.getGrantButton().setOnClickListener(v -> onGrantPermissionClick(v));
                ui.getGrantButton().setVisibility(View.VISIBLE);
                ui.getLoadingView().setVisibility(View.INVISIBLE);
            } else {
                ui.getLoadingView().setVisibility(View.VISIBLE);
                ui.getGrantButton().setVisibility(View.INVISIBLE);
            }
            ui.getRightLayout().setVisibility(View.INVISIBLE);
        } else {
            ui.getGrantButton().setVisibility(View.INVISIBLE);
            ui.getLoadingView().setVisibility(View.INVISIBLE);
            ui.getRightLayout().setVisibility(View.VISIBLE);
            // Builds "number unit" with two text styles. For example, {"12.5", "MB"} gives "12.5
            // MB", with 0–4 styled as the number and 4–7 (the space and unit) as the unit.
            StringBuffer sb = new StringBuffer();
            sb.append(displaySize[0]);
            sb.append(" ");
            sb.append(displaySize[1]);
            SpannableString ss = new SpannableString(sb.toString());
            ss.setSpan(new TextAppearanceSpan(context, R.style.common_file_size_size_style), 0, displaySize[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(context, R.style.common_file_size_util_style), displaySize[0].length(), sb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ui.getSizeText().setText(ss, TextView.BufferType.SPANNABLE);
        }

        switch (mode) {
            case MODE_ALL: {
                date.setTime(appInfo.getInstallTime());
                ui.getDateText().setText(date.toLocaleString());
                break;
            }
            case MODE_RARELY: {
                String lastOpenTime = null;
                // Elapsed milliseconds since last use; only read when the last-used time is
                // nonzero.
                long lastOpenMS = System.currentTimeMillis() - appInfo.getLastUsedTime();
                // A last-used time of 0 is shown as never used.
                if (appInfo.getLastUsedTime() == 0) {
                    lastOpenTime = context.getResources().getString(R.string.uninstall_freq_never_used);
                } else {
                    // Picks the largest unit that is at least 1, using 30-day months. For example,
                    // 45 days gives 1 month, 400 days gives 13 months and so the over-a-year text,
                    // and 20 hours gives 20 hours. Under a minute gives the fallback text.
                    long lastOpenDays = lastOpenMS / (24 * 60 * 60 * 1000);
                    long lastOpenMonths = lastOpenDays / 30;
                    if (lastOpenMonths > 0) {
                        if (lastOpenMonths > 12) {
                            lastOpenTime = context.getResources().getString(R.string.uninstall_fragment_last_open1);
                        } else {
                            lastOpenTime = String.format(context.getResources().getString(R.string.uninstall_fragment_last_open), lastOpenMonths, context.getString(R.string.uninstall_freq_months));
                        }
                    } else if (lastOpenDays > 0) {
                        lastOpenTime = String.format(context.getResources().getString(R.string.uninstall_fragment_last_open), lastOpenDays, context.getString(R.string.uninstall_freq_days));
                    } else {
                        int lastOpenHours = (int) (lastOpenMS / (60 * 60 * 1000));
                        if (lastOpenHours > 0) {
                            lastOpenTime = String.format(context.getResources().getString(R.string.uninstall_fragment_last_open), lastOpenHours, context.getString(R.string.uninstall_freq_hours));
                        } else {
                            int lastOpenMinutes = (int) (lastOpenMS / (60 * 1000));
                            if (lastOpenMinutes > 0) {
                                lastOpenTime = String.format(context.getResources().getString(R.string.uninstall_fragment_last_open), lastOpenMinutes, context.getString(R.string.uninstall_freq_mins));
                            } else {
                                lastOpenTime = context.getResources().getString(R.string.uninstall_fragment_last_open2);
                            }
                        }
                    }
                }
                ui.getDateText().setText(lastOpenTime);
                break;
            }
        }

        AppIconLoader.displayImage(appInfo.getIconUri(), ui.getIconView(), imageOptions);

        CheckBox cb = ui.getCheckBox();
        cb.setTag(appInfo);
        // Detaching the listener first keeps this programmatic setChecked on a recycled checkbox
        // from running checkChangeListener and logging a click; the listener is reattached right
        // after.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(appInfo.isSelected());
        cb.setOnCheckedChangeListener(checkChangeListener);

        // Tapping the container toggles the checkbox, which then runs checkChangeListener to
        // update the AppInfo.
        ui.getSelectContainer().setOnClickListener(selectClickListener);
    }

    @SensorsDataInstrumented
    private void onGrantPermissionClick(View v) {
        PackageUtils.openUsageAccessSettings(context);
        CleanerMainService.startUsageAccessWatch(context);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            // Turns the adapter position into an appList index by skipping the header row.
            if (showHeader) {
                position--;
            }
            AppInfo appInfo = null;
            // A position beyond the list leaves appInfo null, and the row is hidden instead of
            // bound.
            if (position < appList.size()) {
                appInfo = appList.get(position);
            }
            UninstallListItem ui = ((UninstallItemViewHolder) holder).itemView;
            if (appInfo != null) {
                bindItem(appInfo, ui);
                // Rounded backgrounds go on the first and last rows. The last-row check comes
                // first, so a single-app list gets the footer background with no bottom line.
                if (position == appList.size() - 1) {
                    ui.setBackgroundResource(R.drawable.boost_listview_footer_bg);
                    ui.getBottomLine().setVisibility(View.GONE);
                } else if (position == 0) {
                    ui.setBackgroundResource(R.drawable.boost_listview_header_bg);
                    ui.getBottomLine().setVisibility(View.VISIBLE);
                } else {
                    ui.setBackgroundColor(Color.WHITE);
                    ui.getBottomLine().setVisibility(View.VISIBLE);
                }
            } else {
                ui.setVisibility(ViewGroup.INVISIBLE);
            }
        } else if (getItemViewType(position) == TYPE_HEADER) {
            UninstallItemViewHolder headerViewHolder = (UninstallItemViewHolder) holder;
            View headerView = headerViewHolder.headerView;
            // Without usage access, the header shows the grant card at its own dimension, with the
            // last app in the list as its title and icon; this branch does not look at showHeader.
            if (!PackageUtils.hasUsageAccess(context)) {
                headerViewHolder.rarelyUsedLayout.setVisibility(View.GONE);
                headerViewHolder.grantLayout.setVisibility(View.VISIBLE);
                headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.app_manager_rarely_header_grant_head)));
                headerViewHolder.grantTitle.setText(appList.get(appList.size() - 1).getAppName());
                AppIconLoader.displayImage(appList.get(appList.size() - 1).getIconUri(), headerViewHolder.grantIcon, imageOptions);
            } else if (showHeader) {
                headerView.setVisibility(View.VISIBLE);
                headerViewHolder.grantLayout.setVisibility(View.GONE);
                headerViewHolder.rarelyUsedLayout.setVisibility(View.VISIBLE);
                // Binds one or two rarely-used rows. The height is twice headerHeight, plus one
                // row height per shown app, plus the bottom margin. For example, with header 40,
                // row 60 and margin 8: 80 + 120 + 8 = 208 for two apps and 148 for one.
                if (rarelyUsedApps.size() > 0) {
                    bindItemView(rarelyUsedApps.get(0), headerViewHolder.headerItem1, MODE_RARELY);
                }
                if (rarelyUsedApps.size() > 1) {
                    bindItemView(rarelyUsedApps.get(1), headerViewHolder.headerItem2, MODE_RARELY);
                    headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight * 2 + itemHeight * 2 + headerMarginBottom));
                } else {
                    headerViewHolder.headerItem2.setVisibility(View.GONE);
                    headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight * 2 + itemHeight + headerMarginBottom));
                }
            }
        }
    }

    public boolean hasApps() {
        return appList != null && !appList.isEmpty();
    }

    /**
     * Collects apps unused for more than 14 days, including any with a last-used time of 0, then
     * drops random ones until two remain; for example, 5 candidates lose 3. appList must be set
     * before this runs, and finding no candidate hides the header for good.
     */
    public void updateRarelyUsedApps() {
        rarelyUsedApps.clear();
        for (AppInfo info : appList) {
            if (System.currentTimeMillis() - info.getLastUsedTime() > RARELY_USED_THRESHOLD_MS) {
                rarelyUsedApps.add(info);
            }
        }
        Random r = new Random();
        while (rarelyUsedApps.size() > 2) {
            rarelyUsedApps.remove(r.nextInt(rarelyUsedApps.size()));
        }
        if (rarelyUsedApps.size() == 0) {
            showHeader = false;
        }
    }

    /**
     * Removes by appList index and notifies at the matching adapter position; an index of -1 is
     * ignored.
     */
    public void removeApp(int index) {
        if (index != -1) {
            appList.remove(index);
            // The +1 skips the header row while it is shown.
            notifyItemRemoved(showHeader ? index + 1 : index);
        }
    }

    /**
     * 选择或取消选择全部软件
     */
    public void selectAll(boolean selectValue) {
        // Changes only the AppInfo flags and calls no notify, so visible checkboxes update on
        // their next bind.
        if (appList == null) {
            return;
        }
        for (AppInfo info : appList) {
            info.setSelected(selectValue);
        }
    }

    private UsageComparator stats;

    /**
     * Replaces the list, then recomputes header visibility and the rarely used apps; no notify
     * call is made here.
     */
    public void setAppList(ArrayList<AppInfo> appList) {
        this.appList = appList;
        // Below SDK 21 the header is always hidden. From SDK 21 on, it is hidden when the card was
        // closed less than 7 days (604,800,000 ms) ago, or when usage access is missing and the
        // stored close time is not -1.
        if (Build.VERSION.SDK_INT >= 21) {
            if (System.currentTimeMillis() - AppPreferences.getLastCloseRarelyTime(context) < 7 * 24 * 60 * 60 * 1000) {
                showHeader = false;
            } else {
                if (!PackageUtils.hasUsageAccess(context) && AppPreferences.getLastCloseRarelyTime(context) != -1) {
                    showHeader = false;
                }
            }
        } else {
            showHeader = false;
        }
        updateRarelyUsedApps();
    }

    public UninstallAdapter(Context context) {
        // Keeps the application context, so the adapter does not hold on to the caller's context.
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(this.context);
        this.itemHeight = this.context.getResources().getDimensionPixelSize(R.dimen.app_manage_uninstall_listitem_height);
        this.headerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.app_manager_rarely_header_height);
        this.headerMarginBottom = this.context.getResources().getDimensionPixelSize(R.dimen.app_manager_rarely_header_margin_bottom);
        this.date = new Date();

        // Image options shared by all rows: memory caching, with the launcher icon shown while
        // loading, for an empty URI and on failure.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.showImageOnLoading(R.mipmap.ic_launcher);
        builder.showImageForEmptyUri(R.mipmap.ic_launcher);
        builder.showImageOnFail(R.mipmap.ic_launcher);
        this.imageOptions = builder.build();

        // Writes the checkbox state into the AppInfo stored in its tag; a missing or non-AppInfo
        // tag only logs the click.
        checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Object tag = buttonView.getTag();
                if (tag == null || !(tag instanceof AppInfo)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                ((AppInfo) tag).setSelected(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        };
        // Expects the select container to be a ViewGroup holding the item_select checkbox;
        // toggling that checkbox fires checkChangeListener.
        selectClickListener = new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (!(v instanceof ViewGroup)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CheckBox cb = (CheckBox) ((ViewGroup) v).findViewById(R.id.item_select);
                cb.setChecked(!cb.isChecked());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        this.stats = new UsageComparator();
    }

    public void cleanup() {

    }
}
