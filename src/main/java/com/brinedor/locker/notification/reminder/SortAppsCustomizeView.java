/*
 * Renders a letter-to-apps map as a flat list view. setAppMap flattens the map into rows, each
 * either a Character header or a List of at most COLUMNS apps. The adapter draws headers as text
 * and app rows as equal-width BubbleView tiles. Each tile's tap is routed to the outer view's
 * ClickListener, which is read at tap time, so it can be set or replaced after the rows are built.
 */
package com.brinedor.locker.notification.reminder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.locker.Utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * List of apps grouped by first letter: a header per group ('%' holds the recently used apps and
 * comes first, then A-Z, then '#' and '?'), then the group's apps in rows of bubbles.
 */
public class SortAppsCustomizeView extends ListView {
    private static final int COLUMNS = 4;
    public static final char RECENT_KEY = '%';

    public interface ClickListener {
        void onClickInfo(AppInfo info);
    }

    private ClickListener listener;
    private final AppListAdapter adapter;

    public SortAppsCustomizeView(Context context) {
        this(context, null);
    }

    public SortAppsCustomizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new AppListAdapter(context);
        setAdapter(adapter);
        // A null divider removes the line between rows.
        setDivider(null);
    }

    public void setClickViewLisener(ClickListener listener) {
        this.listener = listener;
    }

    public AppListAdapter getAppListAdatper() {
        return adapter;
    }

    public class AppListAdapter extends BaseAdapter {
        private final Context context;
        /** Either a Character (header) or a List of up to COLUMNS apps (one row). */
        private final List<Object> rows = new ArrayList<Object>();
        private HashMap<Character, List<AppInfo>> appMap = new HashMap<Character, List<AppInfo>>();

        AppListAdapter(Context context) {
            this.context = context;
        }

        public void setAppMap(HashMap<Character, List<AppInfo>> map) {
            appMap = map != null ? map : new HashMap<Character, List<AppInfo>>();
            // rows must be rebuilt before notifyDataSetChanged, because getCount and getView read
            // rows and not the map.
            buildRows();
            notifyDataSetChanged();
        }

        public void setOrderMap(HashMap<Character, List<AppInfo>> map) {
            setAppMap(map);
        }

        private void buildRows() {
            rows.clear();
            List<Character> keys = new ArrayList<Character>(appMap.keySet());
            Collections.sort(keys, new java.util.Comparator<Character>() {
                @Override
                public int compare(Character a, Character b) {
                    // Keys are ordered by rank first, then by character value. Example: {'?', 'B',
                    // '%', '#', 'A'} sorts to '%', 'A', 'B', '#', '?'. Lower-case or other keys
                    // share rank 3 with '?' and are ordered by char value.
                    return rank(a) != rank(b) ? rank(a) - rank(b) : a.compareTo(b);
                }
            });
            for (Character key : keys) {
                List<AppInfo> apps = appMap.get(key);
                // A group with no apps gets no header.
                if (apps == null || apps.isEmpty()) {
                    continue;
                }
                rows.add(key);
                for (int i = 0; i < apps.size(); i += COLUMNS) {
                    // Example: 10 apps with COLUMNS 4 give rows of 4, 4 and 2 apps after the
                    // header. Each row is copied from a subList, so a later change to the group
                    // list does not reach the row.
                    rows.add(new ArrayList<AppInfo>(apps.subList(i, Math.min(apps.size(), i + COLUMNS))));
                }
            }
        }

        private int rank(char key) {
            if (key == RECENT_KEY) {
                return 0;
            }
            if (key >= 'A' && key <= 'Z') {
                return 1;
            }
            return key == '#' ? 2 : 3;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make the ListView pass a header's view back only to headers and a
            // row's view only to rows, which the instanceof checks in getView rely on.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof Character ? 0 : 1;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            if (row instanceof Character) {
                TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                int pad = AppUtils.dip2px(context, 8);
                header.setPadding(pad, pad, pad, pad / 2);
                header.setTextColor(Color.WHITE);
                char key = (Character) row;
                // The recent group is labelled with a star instead of its '%' key.
                header.setText(key == RECENT_KEY ? "\u2605" : String.valueOf(key));
                return header;
            }
            LinearLayout line = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(context);
            // A recycled row is emptied and refilled with new tiles for the current apps.
            line.removeAllViews();
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (AppInfo info : (List<AppInfo>) row) {
                BubbleView bubble = new BubbleView(context);
                bubble.setModel(info);
                bubble.setClickViewLisener(new BubbleView.BubbleClickListener() {
                    @Override
                    public void onClickInfo(AppInfo app) {
                        if (listener != null) {
                            listener.onClickInfo(app);
                        }
                    }
                });
                line.addView(bubble, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            // A short last row is padded with empty views of the same weight, so each tile stays a
            // quarter of the width. Example: a row of 2 apps gets 2 fillers.
            for (int i = ((List<AppInfo>) row).size(); i < COLUMNS; i++) {
                line.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
            }
            return line;
        }
    }
}
