/*
 * Counts app launches per calendar day in shared preferences, keyed by a yyyy-MM-dd date string.
 * On the first launch of a new day the stored date and its count are logged, then the stored date
 * moves to today with a count of one; later launches that day add one each.
 */
package com.brinedor.locker.applock;

import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DailyUseCounter {
    private static DailyUseCounter instance = null;
    private int launchCount = 0;
    private String lastDate ="";

    public static DailyUseCounter getInstance() {
        if (instance == null) {
            synchronized (DailyUseCounter.class) {
                if (instance == null) {
                    instance = new DailyUseCounter();
                }
            }
        }

        return instance;
    }

    public void recordLaunch(){

        // Any exception, from reading or writing preferences or from logging, is swallowed, and
        // that launch goes uncounted.
        try {
            // Both values are reread from preferences on every call, so the fields hold only the
            // values last read and are not a separate running count.
            lastDate = SharedPreferencesUtil.getString2(AppConstants.recordDate, "");
            launchCount = SharedPreferencesUtil.getInt2(AppConstants.dayOpenCount, 0);

            String todayStr = formatToday();
            if (!todayStr.equals(lastDate)){

                UsageEventLogger.logDayOpenCount(lastDate,launchCount);

                SharedPreferencesUtil.putString(AppConstants.recordDate,todayStr);
                SharedPreferencesUtil.putInt(AppConstants.dayOpenCount,1);
            }else {
                launchCount += 1;
                SharedPreferencesUtil.putInt(AppConstants.dayOpenCount,launchCount);
            }
        } catch (Exception e) {
        }
    }

    private String formatToday(){
        String result = "";
        try {
            // Locale.ENGLISH keeps the date digits in ASCII on every device, while the default
            // time zone decides where one day ends and the next begins.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            long nowTime = System.currentTimeMillis();
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTimeInMillis(nowTime);
            result = dateFormat.format(currentDate.getTime());
        } catch (Exception e) {
        }

        return result;
    }
}
