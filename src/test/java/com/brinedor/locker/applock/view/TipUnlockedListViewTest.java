/*
 * Checks that TipUnlockedListView adds the apps still ticked to the ';'-delimited SelectedToLocked
 * string, keeps existing entries, and sends "selectAppForLock".
 */
package com.brinedor.locker.applock.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.brinedor.locker.R;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.notification.reminder.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The quick-lock list appends the ticked apps to SelectedToLocked and tells the service. */
@RunWith(RobolectricTestRunner.class)
public class TipUnlockedListViewTest {

    @Test
    public void tickedAppsAreAddedToTheLockList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WhatsApp is already locked and must survive the append.
        SharedPreferencesUtil.putString("SelectedToLocked", ";com.whatsapp;");
        TipUnlockedListView v = new TipUnlockedListView(app);
        List<AppInfo> apps = new ArrayList<>();
        for (String pkg : new String[] {"org.example.notes", "org.example.maps"}) {
            AppInfo i = new AppInfo();
            i.setPackageName(pkg);
            i.setAppName(pkg);
            apps.add(i);
        }
        v.setData(apps);
        ListView list = v.findViewById(R.id.lvApps);
        // Polls up to 300 × 50 ms until both rows are in the adapter.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.performItemClick(null, 0, 0); // all start ticked: untick notes
        // tvLock saves only the rows still ticked, so maps is added and notes is not.
        v.findViewById(R.id.tvLock).performClick();
        String saved = SharedPreferencesUtil.getString2("SelectedToLocked", "");
        assertTrue(saved, saved.contains(";com.whatsapp;") && saved.contains(";org.example.maps;"));
        assertFalse(saved.contains("notes"));
        boolean told = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) told |= "selectAppForLock".equals(i.getAction());
        assertTrue(told);
    }
}
