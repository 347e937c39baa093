/*
 * Lists running app processes that use noticeable memory, for display with icon, name and size.
 * The two variants differ only in how processes are found, through ActivityManager or the
 * AndroidProcesses library, and in the package lookup. Both drop small and filtered processes,
 * reduce process names to their package part, and merge processes that share an app label by
 * summing their memory.
 */
package com.brinedor.locker.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brinedor.locker.theme.views.model.ProcessInfo;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

public class RunningProcessUtils {
    /**
	 * 
	 * 获取除系统应用外占用内存较多的进程
	 * 
	 * @param ctx
	 *            上下文对象
	 * @return 应用进程信息列表
	 */
	public static List<ProcessInfo> getHeavyRunningProcesses(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = ctx.getPackageManager();
		List<ActivityManager.RunningAppProcessInfo> runProcessInfos = am.getRunningAppProcesses();
		List<ProcessInfo> processinfoList = new ArrayList<ProcessInfo>();
		for (ActivityManager.RunningAppProcessInfo runProcess : runProcessInfos) {
			ProcessInfo processinfo = new ProcessInfo();
			String processName = runProcess.processName;
			// Every entry starts checked. The size below converts getTotalPrivateDirty from
			// kilobytes to bytes, and only sizes of at least 1048576 bytes pass: 1024 KB gives
			// 1048576 and is kept, 1000 KB gives 1024000 and is dropped.
			processinfo.setChecked(true);
			// memSize指当前进程占用内存大小 字节
			long memSize = am.getProcessMemoryInfo(new int[] { runProcess.pid })[0].getTotalPrivateDirty() * 1024L;

			
			// 内存大于1M的程序才需要显示
			if (memSize >= 1048576L) {
				// The size is set before the name filters; a process skipped later simply discards
				// this object.
				processinfo.setMemSize(memSize);
				// 去掉进程名中":"之后的部分
				if (processName.contains(":")) {
					// Only the part before the first ":" is kept, so "com.example.app:remote"
					// becomes "com.example.app", which lets an app's extra processes merge with
					// its main one below.
					processName = processName.split(":")[0];
				}
				// 过滤系统应用和本应用
				if (processName.contains("com.android") || processName.contains("cm.security") || processName.contains("android")
						|| processName.contains("launcher") || processName.contains("brinedor") || processName.contains("input")
						|| processName.contains("home") || processName.equalsIgnoreCase("com.brinedor.locker") 
						|| processName.contains("com.wantu") || processName.contains("com.pipcamera") || processName.contains("cm.du.go.battery") 
						|| processName.equals("com.solo.cm.go.locker")) {
					continue;
				}

				processinfo.setPackName(processName);
				try {
					// A package that cannot be found is skipped entirely; the name set in the
					// catch is discarded along with the object.
					PackageInfo packinfo = pm.getPackageInfo(processName, 0);
					processinfo.setAppIcon(packinfo.applicationInfo.loadIcon(pm));
					processinfo.setAppName(packinfo.applicationInfo.loadLabel(pm).toString());
				} catch (PackageManager.NameNotFoundException e) {
					processinfo.setAppName(processName);
					continue;
				}

				// Entries are merged by app label, not package name: a 3 MB
				// "com.example.app:remote" and a 2 MB "com.example.app" end as one 5 MB entry that
				// keeps the first one's icon and package; the scan stops at the first label match.
				if (processinfoList != null && processinfoList.size() > 0) {
					boolean hasSame = false;
					for (ProcessInfo processInfoSave : processinfoList) {
						if (processInfoSave.getAppName().equals(processinfo.getAppName())) {
							processInfoSave.setMemSize(processInfoSave.getMemSize() + memSize);
							hasSame = true;
							break;

						}
					}
					if (!hasSame) {
						processinfoList.add(processinfo);
					}
				} else {
					processinfoList.add(processinfo);
				}

			}
		}
		return processinfoList;
	}
	/**
	 * 通过 ProcessManager 获取进程列表
	 * @param ctx
	 * @return
	 */
	public static List<ProcessInfo> getHeavyProcessesFromLibrary(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = ctx.getPackageManager();
		// Processes come from the AndroidProcesses library instead of ActivityManager; their pid
		// and name feed the same memory query, threshold, filters and merge as
		// getHeavyRunningProcesses.
		List<AndroidAppProcess> runProcessInfos = AndroidProcesses.getRunningAppProcesses();
		List<ProcessInfo> processinfoList = new ArrayList<ProcessInfo>();
		for (AndroidAppProcess runProcess : runProcessInfos) {
			ProcessInfo processinfo = new ProcessInfo();
			String processName = runProcess.name;
			processinfo.setChecked(true);
			// memSize指当前进程占用内存大小 字节
			long memSize = am.getProcessMemoryInfo(new int[] { runProcess.pid })[0].getTotalPrivateDirty() * 1024L;
			// 内存大于1M的程序才需要显示
			if (memSize >= 1048576L) {
				// Same kilobyte-to-byte conversion and 1048576-byte threshold as the first
				// variant.
				processinfo.setMemSize(memSize);
				// 去掉进程名中":"之后的部分
				if (processName.contains(":")) {
					processName = processName.split(":")[0];
				}
				// 过滤系统应用和本应用
				if (processName.contains("com.android") || processName.contains("cm.security") || processName.contains("android")
						|| processName.contains("launcher") || processName.contains("brinedor") || processName.contains("input")
						|| processName.contains("home") || processName.equalsIgnoreCase("com.brinedor.locker") 
						|| processName.contains("com.wantu") || processName.contains("com.pipcamera") || processName.contains("cm.du.go.battery") 
						|| processName.equals("com.solo.cm.go.locker")) {
					continue;
				}

				processinfo.setPackName(processName);
				try {
	                // Looks up application info rather than package info; a failed lookup is
	                // printed and the process skipped.
	                ApplicationInfo applicationInfo = pm.getApplicationInfo(processName, 0);
	                processinfo.setAppIcon(applicationInfo.loadIcon(pm));
	                processinfo.setAppName(applicationInfo.loadLabel(pm).toString());
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					processinfo.setAppName(processName);
					continue;
				}

				// Same label-based merge as the first variant, summing memory into the first entry
				// with a matching app name.
				if (processinfoList != null && processinfoList.size() > 0) {
					boolean hasSame = false;
					for (ProcessInfo processInfoSave : processinfoList) {
						if (processInfoSave.getAppName().equals(processinfo.getAppName())) {
							processInfoSave.setMemSize(processInfoSave.getMemSize() + memSize);
							hasSame = true;
							break;

						}
					}
					if (!hasSame) {
                        if(null!=processinfo){
                            processinfoList.add(processinfo);
                        }
					}
				} else {
                    if(null!=processinfo){
                        processinfoList.add(processinfo);
                    }
				}

			}
		}
		return processinfoList;
	}
}
