/*
 * Lock-screen panel that inflates its own layout and binds the search view and widget container.
 * On the first showWidgets it installs a DefaultWidgetGroupManager on the container; on later
 * calls it asks the container to reload. Each call then logs an analytics event that says whether
 * a network is available. Search state and the search callback pass straight through to the search
 * view.
 */
package com.brinedor.locker.lockwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;
import com.brinedor.locker.analytics.Analytics;
import com.brinedor.locker.lockwidget.container.DefaultWidgetGroupManager;
import com.brinedor.locker.lockwidget.container.WidgetGroupContainer;
import com.brinedor.locker.lockwidget.search.LockScreenSearchView;
import com.brinedor.locker.lockwidget.search.SearchCallback;
import com.brinedor.weather.base.format.NetworkUtils;

import java.util.HashMap;

public class LockScreenWidgetView extends RelativeLayout
{
    @BindView(R.id.search_view)
    LockScreenSearchView mSearchView;
    @BindView(R.id.widget_group_container)
    WidgetGroupContainer mContainer;
    /**
     * Stays false until the first showWidgets and decides between installing a manager and
     * reloading.
     */
    private boolean  initialized = false;
    public LockScreenWidgetView(Context context)
    {
        this(context, null);
    }

    public LockScreenWidgetView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LockScreenWidgetView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        View view = inflate(context, R.layout.layout_lock_screen_widget_view, this);
        // Binding runs inside the constructor, so mSearchView and mContainer are set before any
        // other method can be called.
        ButterKnife.bind(this, view);

    }

    public void showWidgets(){
         if (!initialized){
             initialized = true;
            mContainer.setGroupManager(new DefaultWidgetGroupManager(getContext()));
        }else{
             mContainer.refresh();
         }

        HashMap<String, String> props = new HashMap<>();
        // Sent as the text "true" or "false" because the event properties form a string-to-string
        // map.
        String hasNetwork = NetworkUtils.isNetworkAvailable(getContext()) ? "true" : "false";
        props.put("hasNetwork",hasNetwork);
        Analytics.logEvent("NEWPIP_SLIDE_TO_WIDGET",props);

    }

    public boolean isSearching()
    {
        // The result comes directly from the search view's back-press handling.
        return mSearchView.onBackPressed();
    }

    public void setSearchCallback(SearchCallback callback)
    {
        mSearchView.setSearchCallback(callback);
    }


}
