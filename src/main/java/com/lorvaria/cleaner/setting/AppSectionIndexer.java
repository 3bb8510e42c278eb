/*
 * Maps list positions to section codes and back, using the first character of each app's sort
 * letter. A section id is that character's code, so 'B' is 66. getSections returns an empty array.
 */
package com.lorvaria.cleaner.setting;

import android.widget.SectionIndexer;

import java.util.List;

import unnamed.AppInfo;

public class AppSectionIndexer implements SectionIndexer{

    private List<AppInfo> apps;

    public AppSectionIndexer(List<AppInfo> apps) {
        this.apps = apps;
    }

    @Override public Object[] getSections() {
        return new Object[0];
    }

    @Override public int getPositionForSection(int sectionIndex) {
        // A linear scan that returns the first index whose upper-cased first character equals the
        // code, or -1 if there is none.
        for (int i = 0; i < apps.size(); i++) {
            String sortStr = apps.get(i).getSortLetter();
            if (sortStr.toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override public int getSectionForPosition(int position) {
        // Returns the first character as it is, without upper-casing it.
        return apps.get(position).getSortLetter().charAt(0);
    }
}
