/*
 * Plain model of one filter group as FilterGroupParser fills it. filterInfos keeps the config's
 * order, which getFilterInfo and getSubFilterInfos rely on.
 */
package com.velritia.collage.filter;

import java.util.ArrayList;

public class FilterGroup {
    public int groupId;
    public String name;
    public String color;
    /** A folder opens its filter list; any other group opens the detail view. */
    public boolean folder;
    public boolean hidden;
    public ArrayList<FilterInfo> filterInfos = new ArrayList<>();

    public boolean isHidden() {
        return hidden;
    }

    /** The filters marked "sub": the ones this group lends to the glitch list. */
    public ArrayList<FilterInfo> getSubFilterInfos() {
        // A new list is built on each call, so callers may change it without touching the group.
        ArrayList<FilterInfo> infos = new ArrayList<>();
        for (FilterInfo info : filterInfos) {
            if (info.sub) {
                infos.add(info);
            }
        }
        return infos;
    }

    /** The group's own filter: its first one. */
    public FilterInfo getFilterInfo() {
        // null for a group that has no filters.
        return filterInfos.isEmpty() ? null : filterInfos.get(0);
    }
}
