// Stand-in for the Baidu location SDK callback (com.baidu.location.BDLocationListener), which no
// package registry serves. Only the callback the app implements.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
