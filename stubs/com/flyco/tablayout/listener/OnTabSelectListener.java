// Stand-in for FlycoTabLayout's tab callback (com.flyco.tablayout.listener.OnTabSelectListener), which
// is not on the class path. Only the callbacks the app implements.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
