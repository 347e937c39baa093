/*
 * Shows one widget row in the edit list and turns taps on its action icon into add or remove
 * requests for that widget. bindWidget stores the added flag and the WidgetConfig. It shows the
 * remove icon and the drag handle when the widget is added, and the add icon with no drag handle
 * when it is not. onClick reads the flag and config stored by the last bindWidget. Before any
 * bind, added is false and the config is null, so a tap calls onAddWidget(null).
 */
package com.brinedor.locker.lockwidget.edit.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;
import com.brinedor.locker.lockwidget.edit.listener.WidgetActionListener;
import com.brinedor.locker.lockwidget.widget.base.WidgetConfig;

/**
 * editWidget RecyclerView Normal View Holder
 */
public class NormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.edit_widget_normal_icon)
    ImageView mIcon;
    @BindView(R.id.edit_widget_normal_name)
    TextView mName;
    @BindView(R.id.edit_widget_normal_action)
    ImageView mAction;
    @BindView(R.id.edit_widget_normal_drag)
    ImageView mDrag;


    private boolean added;
    private WidgetConfig widgetConfig;

    private WidgetActionListener listener;

    public NormalViewHolder(View view, WidgetActionListener listener) {
        super(view);
        ButterKnife.bind(this, view);
        this.added = false;
        // Only the action icon gets this click listener, so onClick handles only that view's id.
        mAction.setOnClickListener(this);
        this.listener = listener;

    }

    public void bindWidget(boolean added, WidgetConfig widgetConfig) {
        this.added = added;
        this.widgetConfig = widgetConfig;
        if (this.added) {
            mAction.setImageResource(R.drawable.ic_edit_widget_remove);
            mDrag.setVisibility(View.VISIBLE);
        } else {
            mAction.setImageResource(R.drawable.ic_edit_widget_add);
            mDrag.setVisibility(View.GONE);
        }
        // With a null config, the icon and name keep whatever a previous binding of this recycled
        // holder showed.
        if (this.widgetConfig != null) {
            mIcon.setImageResource(this.widgetConfig.getWidgetIconId());
            mName.setText(this.widgetConfig.getWidgetNameId());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_widget_normal_action: {
                if (listener != null) {
                    // Added widgets get a remove request, and others get an add request. Either
                    // way the listener receives the same stored config.
                    if (added) {
                        listener.onRemoveWidget(widgetConfig);
                    } else {
                        listener.onAddWidget(widgetConfig);
                    }

                }
            }
            break;

        }
    }

    /**
     * Returns the flag from the most recent bindWidget, or false if none has run.
     */
    public boolean isAdded() {
        return added;
    }
}
