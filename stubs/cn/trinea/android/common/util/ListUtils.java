// Stand-in for trinea android-common's list helper (cn.trinea.android.common.util.ListUtils), which
// is not on the class path. Only the members the app calls.
package cn.trinea.android.common.util;

import java.util.List;

public class ListUtils {

    private ListUtils() {
    }

    public static <V> boolean isEmpty(List<V> list) {
        return list == null || list.size() == 0;
    }
}
