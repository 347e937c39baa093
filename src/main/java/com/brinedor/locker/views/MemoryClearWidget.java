/*
 * A circular widget that frees memory when tapped and animates a level that drains and refills to
 * the new memory usage. Levels run from 0 to 10000 and come from available memory, read through
 * ActivityManager, against total memory, read from /proc/meminfo, both in MB. A tap starts a
 * worker thread running memoryClear, which kills background packages and schedules a 1 ms Timer.
 * Each tick posts CLEANTASK to the main-thread Handler, which moves actualLevel one step toward
 * the target. At the target it stops the timer, shows the finished image and, 100 ms later,
 * reports the before and after memory to the listener.
 */
package com.brinedor.locker.views;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.RotateAnimUtils;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MemoryClearWidget extends LinearLayout implements View.OnClickListener {

    ImageView imageRocket;
    ImageView imageSrc, waterLevel, imageBlue;


    /**
     * Message codes for hand: CLEANTASK advances the level by one step, and REFRESHTASK stores the
     * current level as the cap baseline.
     */
    final int CLEANTASK = 1;
    final int REFRESHTASK = 2;
    /**
     * Each CLEANTASK moves the level by 10 of 10000 units, so draining from 6000 to 0 takes 600
     * handled ticks.
     */
    final int CLEANNUMBER = 10;//清理时速度
    /**
     * Full scale of the level. level = 10000 - avail*10000/total, so with 3000 MB total and 1200
     * MB free the level is 10000 - 4000 = 6000.
     */
    final int TOTALLEVEL = 10000;
    final int TOPLEVEL = 9000, REDLEVEL = 7000;
    final int NORMALLEVEL = 4000;

    /**
     * MB freed by the last clear: available memory after the kills minus available memory before
     * them.
     */
    private long mSaveMemoryNum;
    /**
     * Total memory in MB, used as the divisor in every level calculation.
     */
    long mobileTotalActualLevel = 0;
    /**
     * Written on the main thread and read on the timer thread, hence volatile. The timer posts
     * only while it is true, so each CLEANTASK must finish before the next is sent, and messages
     * don't pile up behind the 1 ms period.
     */
    volatile boolean isOver;
    /**
     * Level at the end of the previous clear, or at the last REFRESHTASK. A new clear never ends
     * above it.
     */
    private int preActualLevel = 0;


    private TimerTask task;
    private Timer timer;

    /**
     * actualLevel is the level now shown. currentUsedAfterClear is the target that memoryClear
     * computes after the kills.
     */
    int actualLevel, currentUsedAfterClear = 0;

    private Handler hand;

    /**
     * Available MB captured at the click and after the sweep, passed to onClearMemory in that
     * order.
     */
    private long before = 0, after = 0;


    float radius;

    private static boolean isWarnedFlag = false;

    private long timeRocket = 1000;
    private Context mContext;
    /**
     * Sweep direction: true while draining toward 0, false while rising toward the target. It
     * returns to true when a clear ends.
     */
    boolean isDown = true;
    public boolean oneClearIsOver = true;

    /**
     * onClearMemory receives the available MB measured at the click and after the sweep.
     */
    public interface MemoryClearListener {
        public void onClearMemory(long beforeMemory, long afterMemory);

        public void startRocket(long timeRocket);

        public void endRocket();
    }

    public MemoryClearListener clearListener;

    public void setClearListener(MemoryClearListener clearListener) {
        this.clearListener = clearListener;
    }


    public MemoryClearWidget(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public MemoryClearWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    public MemoryClearWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout, then creates the Handler on the constructing thread, so handleMessage
     * runs where the ImageViews may be touched. Only then do initData and the view lookups run.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.memory_clear_widget, this, true);
        this.setOnClickListener(this);
        hand = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);

                if (msg.what == CLEANTASK) {
                    // Messages still queued when the timer was cancelled belong to a finished
                    // clear and are dropped.
                    if (timer == null) {
                        return;
                    }
                    // Marks a tick as in progress, so the timer thread stops posting until this
                    // message is done.
                    isOver = false;
                    if (isDown) {
                        // Drain phase, clamped at 0. From 6000 it reaches 0 after 600 ticks and
                        // then switches to rising.
                        actualLevel = actualLevel - CLEANNUMBER >= 0 ? actualLevel
                                - CLEANNUMBER : 0;
                        if (actualLevel == 0) {
                            isDown = false;
                        }
                    } else {
                        // Rise phase, clamped at the target. For example, with a target of 5200
                        // the level climbs from 0 in 520 ticks.
                        actualLevel = actualLevel + CLEANNUMBER <= currentUsedAfterClear ? actualLevel
                                + CLEANNUMBER : currentUsedAfterClear;

                        if (actualLevel == currentUsedAfterClear) {
                            isDown = true;

                            // Stops the timer before touching the views. Nulling timer makes any
                            // CLEANTASK still queued return early.
                            if (task != null)
                                task.cancel();
                            task = null;
                            if (timer != null)
                                timer.cancel();
                            timer = null;

                            // Caps the result at the previous level. With previous 6000 and target
                            // 6200 the level stays 6000; with target 5200 it stays 5200.
                            if (actualLevel >= preActualLevel)
                                actualLevel = preActualLevel;

                            preActualLevel = actualLevel;
                            // Available memory is read again only after the full drain-and-rise
                            // sweep.
                            after = getAvailMemory(mContext);
                            if (clearListener != null) {
                            }


                            waterLevel.clearAnimation();
                            imageBlue.clearAnimation();

                            imageSrc.setImageDrawable(getResources().getDrawable(R.drawable.btn_rocket_finish));
                            imageSrc.setVisibility(View.VISIBLE);
                            waterLevel.setVisibility(View.INVISIBLE);
                            imageBlue.setVisibility(View.INVISIBLE);

                            // After 100 ms, re-enables clicks and reports before and after. Both
                            // happen inside the listener check.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (null != clearListener) {
                                        oneClearIsOver = true;
                                        clearListener.onClearMemory(before, after);
                                    }
                                }
                            }, 100);
                        }
                    }
                } else if (msg.what == REFRESHTASK) {
                    preActualLevel = actualLevel;
                }

                if (msg.what == CLEANTASK)

                {
                    // Lets the timer thread post the next tick.
                    isOver = true;
                }

            }
        };

        initData();
        initBackgroundView();
    }


    /**
     * Sets the starting level when the view is built, e.g. 4000 MB total and 1000 MB free gives
     * 10000 - 2500 = 7500.
     */
    void initData() {
        mobileTotalActualLevel = getTotalMemory(mContext);
        actualLevel = (int) (TOTALLEVEL - (getAvailMemory(mContext) * TOTALLEVEL / mobileTotalActualLevel));
        isOver = true;
    }

    void initBackgroundView() {

        imageSrc = (ImageView) findViewById(R.id.image_back);
        waterLevel = (ImageView) findViewById(R.id.image_waterlevel);
        imageBlue = (ImageView) findViewById(R.id.image_blue);

    }

    /**
     * availMem is in bytes. Dividing by 1024*1024 gives whole MB, truncated, so 1610612735 bytes
     * becomes 1535 MB.
     */
    private long getAvailMemory(Context context) {
        // 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem / (1024 * 1024);
    }


    /**
     * Reads only the first line of /proc/meminfo, "MemTotal: <n> kB". Splitting on whitespace puts
     * the kB count in fields[1], and dividing by 1024 gives MB, e.g. 3906250 kB becomes 3814 MB.
     * On IOException the result is 0.
     */
    private long getTotalMemory(Context context) {
        long total = 0l;
        String line;
        String[] fields;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            line = reader.readLine();
            fields = line.split("\\s+");
            for (String num : fields) {
                Log.i(line, num + "\t");
            }
            total = Integer.valueOf(fields[1]).intValue();
            reader.close();
        } catch (IOException e) {
        }
        return total / 1024L;
    }


    /**
     * Runs on the worker thread started by onClick. It kills processes, measures the freed memory,
     * sets the target level, then either starts the tick timer or resets the views directly.
     */
    private void memoryClear(Context context) {

        List<String> acceleratedList = new ArrayList<String>();
        // The exempt packages are stored as one ";"-separated string, and empty pieces are
        // dropped, so "a;;b;" yields [a, b].
        String acceleratedAppArray[] = SharedPreferencesUtil.getString2(AppConstants.acceleratedAppPackage, "").split(";");
        for (int i = 0; i < acceleratedAppArray.length; i++) {
            if (!acceleratedAppArray[i].equals("")) {
                acceleratedList.add(acceleratedAppArray[i]);
            }
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        // With no process list, the views are reset and clicks re-enabled without a sweep or
        // listener callback.
        if (procList == null) {
            endClearWithoutTimer();
            return;
        }

        mSaveMemoryNum = getAvailMemory(mContext);

        for (int i = 0; i < procList.size(); i++) {
            ActivityManager.RunningAppProcessInfo proc = procList.get(i);
            String[] pkgArray = proc.pkgList;

            // Importance values above IMPORTANCE_VISIBLE are less important processes, so visible
            // and foreground ones are left alone. Within each process, exempt packages and this
            // app's package are skipped.
            if (proc.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {


                for (int j = 0; j < pkgArray.length; j++) {
                    if (!acceleratedList.contains(pkgArray[j]) && !pkgArray[j].equals("com.brinedor.locker")) {
                        activityManager.killBackgroundProcesses(pkgArray[j]);
                    }
                }
            }
        }
        // A short pause before the second reading, giving the killed processes time to release
        // memory.
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
        }

        // call again to get free ram info
        long availMem = getAvailMemory(mContext);
        mSaveMemoryNum = availMem - mSaveMemoryNum;
        // Target level from the new available memory, on the same scale as actualLevel.
        currentUsedAfterClear = (int) (TOTALLEVEL - (availMem * TOTALLEVEL / mobileTotalActualLevel));


        // At level 10000 no timer starts and the animation is stopped.
        if (actualLevel != TOTALLEVEL) {

            // Ticks every 1 ms from now. Ticks are only turned into messages while isOver is true,
            // so the sweep pace is bounded by the main thread.
            timer = new Timer();
            task = new TimerTask() {

                @Override
                public void run() {
                    if (isOver) {
                        Message msg1 = new Message();
                        msg1.what = CLEANTASK;
                        hand.sendMessage(msg1);
                    }


                }
            };
            timer.schedule(task, 0, 1);
        } else {
            endClearWithoutTimer();
        }
    }

    /**
     * Called from the worker thread, so the view changes are posted to hand. It restores the idle
     * views and re-enables clicks, but calls no listener and leaves imageSrc's drawable unchanged.
     */
    private void endClearWithoutTimer() {
        hand.post(new Runnable() {
            public void run() {
                waterLevel.clearAnimation();
                imageBlue.clearAnimation();
                imageSrc.setVisibility(View.VISIBLE);
                waterLevel.setVisibility(View.INVISIBLE);
                imageBlue.setVisibility(View.INVISIBLE);
                oneClearIsOver = true;
            }
        });
    }


    void waterLevelChange() {
        // The level is mapped onto a circle: 5000 is the centre and 0 or 10000 are the edges. With
        // level 7500 and radius 100, away is -50 and targetAngle is sqrt(10000 - 2500)/100 ≈
        // 0.866.
        float awayFromCenterRadius = (float) ((5000 - actualLevel)) / 5000 * radius;
        float targetAngle = 0;
        if (actualLevel != 5000)
            targetAngle = (float) (Math.sqrt(radius * radius - awayFromCenterRadius * awayFromCenterRadius) / radius);


    }


    @Override
    public void onClick(View v) {
        // Only one clear at a time. The click clears this flag and the delayed listener
        // callback sets it again.
        if (oneClearIsOver) {
            // before is captured on the UI thread before the worker starts, so it predates every
            // kill.
            before = getAvailMemory(mContext);
            oneClearIsOver = false;
            // memoryClear kills processes and sleeps, so it runs off the UI thread.
            new Thread() {
                public void run() {
                    mSaveMemoryNum = 0;
                    memoryClear(mContext);
                }
            }.start();


            imageSrc.setVisibility(View.INVISIBLE);
            waterLevel.setVisibility(View.VISIBLE);
            imageBlue.setVisibility(View.VISIBLE);

            RotateAnimation anim = RotateAnimUtils.createRotateAnimation(0.0f, 359f,
                    0.5f, 0.5f, 100, true, Animation.INFINITE);

            // Pulses from 80% to 105% around the view centre over 500 ms, keeping the final scale.
            Animation animImage = new ScaleAnimation(0.8f, 1.05f, 0.8f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            animImage.setDuration(500);
            animImage.setFillAfter(true);

            waterLevel.startAnimation(anim);
            imageBlue.startAnimation(animImage);

        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


}
