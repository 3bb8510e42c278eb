/*
 * Orders apps for the A–Z list. An app whose sort letter is "#" goes after all others. The rest
 * compare by sort letter, then by the pinyin initials of their names, ignoring case.
 */
package com.lorvaria.cleaner.setting.sort;

import java.util.Comparator;

import unnamed.AppInfo;

/**
 * A–Z by sort letter with "#" last; within a letter by the pinyin of the name.
 */
public class AppSortComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo a, AppInfo b) {
        boolean aOther = "#".equals(a.getSortLetter());
        boolean bOther = "#".equals(b.getSortLetter());
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        // String.valueOf turns a null letter into "null", so it sorts among the letters instead of
        // throwing.
        int byLetter = String.valueOf(a.getSortLetter()).compareTo(String.valueOf(b.getSortLetter()));
        if (byLetter != 0) {
            return byLetter;
        }
        PinyinHelper pinyin = PinyinHelper.getInstance();
        return pinyin.toPinyin(a.getAppName()).compareToIgnoreCase(pinyin.toPinyin(b.getAppName()));
    }
}
