// Stand-in for Google Mobile Ads' reward (com.google.android.gms.ads.reward.RewardItem); play-services
// is not on the class path. The app only receives it and reads nothing from it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
