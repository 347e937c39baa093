/*
 * Lock-screen widget that shows the current weekday and date in two clock text views. onCreateView
 * binds the views, onCreate sets each one's font and date pattern, and onResume redraws both. The
 * text therefore changes only when the widget resumes.
 */
package com.brinedor.locker.lockwidget.widget.time;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.FontUtils;
import com.brinedor.locker.lockwidget.widget.WidgetEnum;
import com.brinedor.locker.lockwidget.widget.WidgetFactory;
import com.brinedor.locker.lockwidget.widget.base.BaseWidget;
import com.brinedor.locker.lockwidget.widget.base.WidgetConfig;

public class TimeWidget extends BaseWidget {

    @BindView(R.id.txt_weeks)
    TimeWidgetClockView weeksView;

    @BindView(R.id.txt_date)
    TimeWidgetClockView dateView;


    @Override
    protected View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_widget_time, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Both font paths are loaded through FontUtils: the ultra-light face styles the weekday
        // line and the extended face styles the date line.
        weeksView.setTypeface(FontUtils.getTypeface(getContext(), "fonts/Helvetica_LT_23_Ultra_Light_chinese.ttf"));
        dateView.setTypeface(FontUtils.getTypeface(getContext(), "fonts/Helvetica_LT_43_Light_Extended.ttf"));
        // The patterns must be set before updateText runs; until then each view formats with its
        // default pattern.
        weeksView.setDateFormatter(TimeWidgetClockView.WEEKDAY_PATTERN);
        dateView.setDateFormatter(TimeWidgetClockView.DATE_PATTERN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The clock views do not tick on their own, so each resume brings the text up to date.
        weeksView.updateText();
        dateView.updateText();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public WidgetConfig getWidgetConfig() {
        if (widgetConfig == null) {
            widgetConfig = WidgetFactory.getConfig(WidgetEnum.TIME);
        }
        return widgetConfig;
    }
}
