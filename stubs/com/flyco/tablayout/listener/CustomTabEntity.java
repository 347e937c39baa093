// Stand-in for FlycoTabLayout's tab data (com.flyco.tablayout.listener.CustomTabEntity), which is not
// on the class path. Only the members the app implements.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
