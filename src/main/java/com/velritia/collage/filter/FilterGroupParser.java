/*
 * Turns the config JSON into FilterGroup objects, using the opt getters to fill absent keys: id 0,
 * empty name, colour #FFFFFF, folder true, and hidden and sub false. Each group is registered as
 * soon as it is parsed, so a group whose id is already known replaces the earlier one in
 * FilterManager, while the returned list still holds every parsed group in order.
 */
package com.velritia.collage.filter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads {"groups":[{"id","name","color","folder","hidden","filters":[{"id","name","sub","matrix":[16]}]}]}.
 * Every parsed group is also registered with FilterManager, so its id can be opened.
 */
public class FilterGroupParser {

    public static ArrayList<FilterGroup> parse(JSONObject json) {
        JSONArray groupArray = json.optJSONArray("groups");
        if (groupArray == null) {
            // Returns null rather than an empty list when the key is missing or is not an array.
            return null;
        }
        ArrayList<FilterGroup> groups = new ArrayList<>();
        for (int i = 0; i < groupArray.length(); i++) {
            JSONObject object = groupArray.optJSONObject(i);
            if (object == null) {
                continue;
            }
            FilterGroup group = new FilterGroup();
            group.groupId = object.optInt("id");
            group.name = object.optString("name");
            group.color = object.optString("color", "#FFFFFF");
            group.folder = object.optBoolean("folder", true);
            group.hidden = object.optBoolean("hidden");
            JSONArray filterArray = object.optJSONArray("filters");
            for (int j = 0; filterArray != null && j < filterArray.length(); j++) {
                JSONObject filterObject = filterArray.optJSONObject(j);
                FilterInfo info = new FilterInfo();
                info.filterId = filterObject.optInt("id");
                info.name = filterObject.optString("name");
                info.sub = filterObject.optBoolean("sub");
                JSONArray matrixArray = filterObject.optJSONArray("matrix");
                // A matrix of any other length is ignored and matrix stays null, so
                // getFilterProgram returns null for that filter.
                if (matrixArray != null && matrixArray.length() == 16) {
                    info.matrix = new float[16];
                    for (int k = 0; k < 16; k++) {
                        // optDouble gives NaN for entries that are not numbers.
                        info.matrix[k] = (float) matrixArray.optDouble(k);
                    }
                }
                group.filterInfos.add(info);
            }
            groups.add(group);
            FilterManager.getInstance().putGroup(group);
        }
        return groups;
    }
}
