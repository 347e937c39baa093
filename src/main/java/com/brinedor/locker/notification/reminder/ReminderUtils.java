/*
 * Builds the letter-to-apps map used by the sorted app list. Each non-null app is added to the
 * list under indexLetter of its name, and a list is created when a letter is first seen.
 * groupAppsByInitial makes the same call under another name.
 */
package com.brinedor.locker.notification.reminder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Groups apps by the first letter of their names: letters upper-cased, Chinese by pinyin
 * initial, digits under '#', anything else under '?'. Each group keeps the input order.
 */
public class ReminderUtils {

    public static HashMap<Character, List<AppInfo>> groupAppsByLetter(List<AppInfo> apps) {
        HashMap<Character, List<AppInfo>> map = new HashMap<Character, List<AppInfo>>();
        // Null input gives an empty map, and null entries are skipped.
        if (apps == null) {
            return map;
        }
        for (AppInfo app : apps) {
            if (app == null) {
                continue;
            }
            Character key = indexLetter(app.getAppName());
            List<AppInfo> group = map.get(key);
            if (group == null) {
                group = new ArrayList<AppInfo>();
                map.put(key, group);
            }
            group.add(app);
        }
        return map;
    }

    public static HashMap<Character, List<AppInfo>> groupAppsByInitial(List<AppInfo> apps) {
        return groupAppsByLetter(apps);
    }

    static char indexLetter(String name) {
        String trimmed = name == null ? "" : name.trim();
        // An empty or blank name falls back to a space, whose type is ELSE, so it is grouped under
        // '?'. A Chinese first character whose initial is not found comes back from PinyinUtils as
        // '#', so it shares the digit group.
        char c = trimmed.length() > 0 ? trimmed.charAt(0) : ' ';
        switch (PinyinUtils.getCharType(c)) {
            case NUM:
                return '#';
            case CHINESE:
                return PinyinUtils.getPinyinInitial(c);
            case ALPHABET:
                return Character.toUpperCase(c);
            default:
                return '?';
        }
    }
}
