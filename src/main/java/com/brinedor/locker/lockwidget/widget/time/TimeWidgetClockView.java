/*
 * Text view that renders the current time with a chosen SimpleDateFormat pattern, in a locale
 * picked at construction. The constructors pick Locale.CHINESE when TCommUtil.WTIsChinese() is
 * true and the device default otherwise. setDateFormatter builds the formatter in that locale, and
 * updateText formats the current time and adjusts some Chinese output.
 */
package com.brinedor.locker.lockwidget.widget.time;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brinedor.comlib.TCommUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeWidgetClockView extends TextView {

    public static final String WEEKDAY_PATTERN = "EEEE";
    public static final String DATE_PATTERN = "MMMM d";

    private static final String DEFAULT_PATTERN = "yyyy MM dd";
    private static final String SHORT_DATE_PATTERN = "MMM d";

    private Locale locale = Locale.ENGLISH;
    /**
     * This English formatter with DEFAULT_PATTERN stays in use, even after the locale changes,
     * until setDateFormatter is given a non-empty pattern.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat(DEFAULT_PATTERN, locale);
    private Calendar calendar;

    public TimeWidgetClockView(Context context) {
        this(context, null);
    }

    public TimeWidgetClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeWidgetClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateLocale();
    }

    private void updateLocale() {
        if (TCommUtil.WTIsChinese()) {
            this.locale = Locale.CHINESE;
        } else {
            this.locale = Locale.getDefault();
        }
        // The calendar is created here, so updateText can use it once any constructor has
        // finished.
        calendar = Calendar.getInstance(locale);
    }

    public void setDateFormatter(String pattern) {
        if (!TextUtils.isEmpty(pattern)) {
            // The identity check is true only when updateLocale picked Locale.CHINESE; in that
            // case DATE_PATTERN's full month name is swapped for the short MMM form.
            if (DATE_PATTERN.equals(pattern) && Locale.CHINESE == locale) {
                pattern = SHORT_DATE_PATTERN;
            }
            formatter = new SimpleDateFormat(pattern, locale);
        }
    }


    public void updateText() {
        long timeMills = System.currentTimeMillis();
        calendar.setTimeInMillis(timeMills);
        String dateString = formatter.format(calendar.getTime());
        if (!TextUtils.isEmpty(dateString)) {
            // Text that contains 月 but does not end in 日 gets 日 appended.
            if (dateString.contains("月") && !dateString.endsWith("日")) {
                dateString += "日";
            }
            // A leading 星期 is replaced with 周, so 星期一 becomes 周一.
            if (dateString.startsWith("星期")) {
                dateString = dateString.replace("星期", "周");
            }
        }

        setText(dateString);
    }
}
