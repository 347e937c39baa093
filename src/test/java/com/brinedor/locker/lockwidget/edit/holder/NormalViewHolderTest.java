/*
 * Builds an edit-list row by hand from views that carry the ids the holder binds, then checks
 * NormalViewHolder. Binding shows the widget's title string. With false as the first argument, the
 * drag handle is hidden and the action button calls onAddWidget; with true, the handle is shown
 * and the button calls onRemoveWidget. A shared calls list records the listener calls in order.
 * Finally, GroupViewHolder is checked to take its title from the edit_widget_group_title view.
 */
package com.brinedor.locker.lockwidget.edit.holder;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.lockwidget.edit.listener.WidgetActionListener;
import com.brinedor.locker.lockwidget.widget.WidgetEnum;
import com.brinedor.locker.lockwidget.widget.WidgetFactory;
import com.brinedor.locker.lockwidget.widget.base.WidgetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Edit-list rows (no adapter or layout exists yet, so the row is built here with the bound ids). */
@RunWith(RobolectricTestRunner.class)
public class NormalViewHolderTest {

    @Test
    public void actionButtonAddsOrRemovesTheBoundWidget() {
        Context c = RuntimeEnvironment.getApplication();
        LinearLayout row = new LinearLayout(c);
        // The icon, action and drag views are ImageViews; the name TextView is added after them.
        int[] images = {R.id.edit_widget_normal_icon, R.id.edit_widget_normal_action, R.id.edit_widget_normal_drag};
        for (int id : images) {
            ImageView v = new ImageView(c);
            v.setId(id);
            row.addView(v);
        }
        TextView name = new TextView(c);
        name.setId(R.id.edit_widget_normal_name);
        row.addView(name);
        // Each listener call appends "add" or "remove" plus getWidgetType(), for example "add
        // NEWS", so one list comparison checks both calls and their order.
        List<String> calls = new ArrayList<>();
        NormalViewHolder holder = new NormalViewHolder(row, new WidgetActionListener() {
            public void onAddWidget(WidgetConfig w) { calls.add("add " + w.getWidgetType()); }
            public void onRemoveWidget(WidgetConfig w) { calls.add("remove " + w.getWidgetType()); }
        });
        WidgetConfig news = WidgetFactory.create(WidgetEnum.NEWS);
        holder.bindWidget(false, news);
        assertEquals(c.getString(R.string.widget_title_news), name.getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.edit_widget_normal_drag).getVisibility());
        row.findViewById(R.id.edit_widget_normal_action).performClick();
        // Rebinding the same holder with true switches the same row into its removable state.
        holder.bindWidget(true, news);
        assertEquals(View.VISIBLE, row.findViewById(R.id.edit_widget_normal_drag).getVisibility());
        row.findViewById(R.id.edit_widget_normal_action).performClick();
        assertEquals(List.of("add NEWS", "remove NEWS"), calls);

        TextView title = new TextView(c);
        title.setId(R.id.edit_widget_group_title);
        LinearLayout group = new LinearLayout(c);
        group.addView(title);
        // assertSame proves the field holds the exact view from the row, not a new view.
        assertSame(title, new GroupViewHolder(group).mGroupTitle);
    }
}
