/*
 * Lazily created singleton whose first getInstance reads and parses the bundled asset.
 * FilterGroupParser registers each group back through getInstance; that nested call returns the
 * same object because instance is assigned before parsing and the lock is reentrant. Groups are
 * unique by id and keep the order in which each id was first registered.
 */
package com.velritia.collage.filter;

import com.velritia.collage.CollageApp;
import com.velritia.collage.util.io.AssetUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

/** All known filter groups: the bundled config, plus every group parsed later (remote config). */
public class FilterManager {
    private static FilterManager instance;
    private final ArrayList<FilterGroup> groups = new ArrayList<>();

    public static synchronized FilterManager getInstance() {
        if (instance == null) {
            instance = new FilterManager();
            // A missing or malformed asset is only printed, which leaves the manager empty instead
            // of making getInstance fail.
            try {
                FilterGroupParser.parse(new JSONObject(AssetUtil.readAsset(CollageApp.getContext(), "json_filters_config.json")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    void putGroup(FilterGroup group) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).groupId == group.groupId) {
                // Replacing in place keeps the group's position in the list.
                groups.set(i, group);
                return;
            }
        }
        groups.add(group);
    }

    public FilterGroup getGroup(int groupId) {
        for (FilterGroup group : groups) {
            if (group.groupId == groupId) {
                return group;
            }
        }
        return null;
    }

    public ArrayList<FilterGroup> getGroups() {
        // Returns the live list, not a copy.
        return groups;
    }

    public Collection<FilterGroup> getDefaultGroups() {
        ArrayList<FilterGroup> defaults = new ArrayList<>();
        for (FilterGroup group : groups) {
            if (!group.isHidden()) {
                defaults.add(group);
            }
        }
        return defaults;
    }

    public boolean isFolder(int groupId) {
        FilterGroup group = getGroup(groupId);
        return group != null && group.folder;
    }
}
