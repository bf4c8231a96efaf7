/*
 * Flattens the bundled catalogue into two parallel lists, so that one position gives a sticker and
 * the category it came from, and shows the stickers in a grid. Each cell uses the downloaded icon
 * when StickerRepository has the sticker locally, else loads the remote icon from storage. Tapping
 * a cell returns its listId and resId to the activity that called start and closes the screen.
 */
package com.velritia.collage.stickers.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.velritia.collage.stickers.helpr.StickerRepository;
import com.velritia.collage.stickers.helpr.download.StickerDownloader;
import com.velritia.collage.stickers.info.StickerCategoryInfo;
import com.velritia.collage.stickers.info.StickerInfo;
import com.velritia.collage.ui.common.BaseActivity;
import com.velritia.collage.util.DensityUtil;
import com.velritia.collagemaker.R;

import java.util.ArrayList;

/**
 * The sticker library: every sticker of the bundled categories. A pick returns RESULT_OK with
 * group_key (listId) and rid_key (resId).
 */
public class StickerLibActivity extends BaseActivity {

    /**
     * The request code start passes; check it in onActivityResult before reading group_key and
     * rid_key.
     */
    public static final int REQUEST_CODE = 1001;

    /**
     * Kept in step with listIds: both are appended together, so index i in one matches index i in
     * the other.
     */
    private final ArrayList<StickerInfo> stickers = new ArrayList<>();
    private final ArrayList<Integer> listIds = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, StickerLibActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_lib);
        // getCatalogue parses the whole config before the loop, so a read or parse failure is only
        // logged and leaves the grid empty.
        try {
            for (StickerCategoryInfo category : StickerRepository.getCatalogue()) {
                for (StickerInfo info : category.listArray) {
                    stickers.add(info);
                    listIds.add(category.listId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GridView gridView = findViewById(R.id.gv_sticker_lib);
        gridView.setAdapter(new ArrayAdapter<StickerInfo>(this, 0, stickers) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // A new ImageView on every call, with convertView unused, so a cell never shows an
                // image set for another position.
                ImageView itemView = new ImageView(getContext());
                itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(64)));
                // Looked up by resId in the repository because the catalogue entry holds storage
                // paths, not local files.
                StickerInfo local = StickerRepository.getInstance().getStickerInfo(stickers.get(position).resId);
                if (local != null) {
                    itemView.setImageBitmap(local.getIconBitmap());
                } else {
                    // Loads asynchronously; the cell stays blank until the bytes arrive, and stays
                    // blank if the fetch fails.
                    StickerDownloader.getInstance().loadImage(stickers.get(position).icon, itemView);
                }
                return itemView;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Both ids come from the same position, so the category always matches the tapped
            // sticker.
            setResult(RESULT_OK, new Intent().putExtra("group_key", listIds.get(position))
                    .putExtra("rid_key", stickers.get(position).resId));
            finish();
        });
        findViewById(R.id.btn_sticker_lib_back).setOnClickListener(v -> finish());
    }
}
