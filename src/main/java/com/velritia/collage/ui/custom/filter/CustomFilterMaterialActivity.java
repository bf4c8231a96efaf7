/*
 * Collects the folder groups from FilterManager that are not hidden, lists their names and returns
 * the tapped group's id. Leaving without a pick returns the default cancelled result.
 */
package com.velritia.collage.ui.custom.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velritia.collage.filter.FilterGroup;
import com.velritia.collage.filter.FilterManager;
import com.velritia.collage.ui.common.BaseActivity;
import com.velritia.collagemaker.R;

import java.util.ArrayList;

/** Lists the filter folders; picking one returns RESULT_OK with its "GroupId" (request 1003). */
public class CustomFilterMaterialActivity extends BaseActivity {
    public static final int REQUEST_CODE = 1003;
    public static final String KEY_GROUP_ID = "GroupId";

    /**
     * Started for a result, so the caller's onActivityResult receives REQUEST_CODE;
     * PhotoEditActivity forwards that code to its open panel.
     */
    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CustomFilterMaterialActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_filter_material);
        // groups and names are filled together, so a list position indexes the same group in both.
        ArrayList<FilterGroup> groups = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (FilterGroup group : FilterManager.getInstance().getGroups()) {
            if (group.folder && !group.isHidden()) {
                groups.add(group);
                names.add(group.name);
            }
        }
        ListView listView = findViewById(R.id.filter_group_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(KEY_GROUP_ID, groups.get(position).groupId));
            finish();
        });
    }
}
