/*
 * fetch is the shared step: it downloads a sticker's icon and src in parallel, each capped at
 * MAX_BYTES, writes them to the files StickerRepository names for that resId, and yields a
 * StickerInfo with the local paths. The single-sticker download reports through
 * StickerDownloadListener without marking the sticker downloaded; the category download marks each
 * success in the repository, goes on after failures and reports success only when every sticker
 * succeeded. loadImage shows remote images without saving them.
 */
package com.velritia.collage.stickers.helpr.download;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.StorageReference;
import com.velritia.collage.stickers.helpr.StickerRepository;
import com.velritia.collage.stickers.info.StickerCategoryInfo;
import com.velritia.collage.stickers.info.StickerInfo;
import com.velritia.collage.util.FirebaseStorageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Downloads stickers (icon and src) from Firebase Storage into the app's files. Callbacks run on the
 * main thread.
 */
public class StickerDownloader {

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; a larger file fails its getBytes task.
     */
    private static final long MAX_BYTES = 5 * 1024 * 1024;

    private static StickerDownloader instance;

    public interface StickerDownloadListener {
        void onStart(StickerInfo info);

        void onFinished(StickerInfo info);

        void onFailed(StickerInfo info);

        void onProgress(StickerInfo info, float progress);
    }

    public interface DownloadListener {
        void onProgress(StickerInfo info, float progress);

        void onFinished(boolean success, int listId);

        void onStart(int listId);
    }

    public static synchronized StickerDownloader getInstance() {
        if (instance == null) {
            instance = new StickerDownloader();
        }
        return instance;
    }

    /** onFinished gets the local copy of the sticker. */
    public void download(final StickerInfo sticker, final StickerDownloadListener listener) {
        // Called synchronously on the caller's thread before any network work starts.
        listener.onStart(sticker);
        fetch(sticker).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // Receives the local copy built by fetch, not the config entry passed in.
                listener.onFinished(task.getResult());
            } else {
                listener.onFailed(sticker);
            }
        });
    }

    /** Downloads the category's stickers one after another; progress is the fraction done. */
    public void download(final StickerCategoryInfo category, final DownloadListener listener) {
        listener.onStart(category.listId);
        // Starts at index 0 with success true, so an empty category finishes at once with true.
        downloadNext(category, 0, true, listener);
    }

    /** Shows a remote image (a listIcon, or the icon of a sticker not downloaded yet). */
    public void loadImage(String path, final ImageView view) {
        if (path == null) {
            return;
        }
        // Only success is handled: on a failed or oversized fetch the view keeps what it shows.
        getRoot().child(path).getBytes(MAX_BYTES)
                .addOnSuccessListener(bytes -> view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
    }

    private void downloadNext(final StickerCategoryInfo category, final int index, final boolean success,
                              final DownloadListener listener) {
        // Ends the recursion past the last sticker and reports whether every one succeeded.
        if (index >= category.listArray.size()) {
            listener.onFinished(success, category.listId);
            return;
        }
        final StickerInfo sticker = category.listArray.get(index);
        // The next download starts from this completion callback, so stickers are fetched one at a
        // time in list order.
        fetch(sticker).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                StickerRepository.getInstance().addDownloaded(task.getResult());
            }
            // Progress counts attempts, failed ones too: with 4 stickers the second call reports
            // (1 + 1) / 4 = 0.5.
            listener.onProgress(sticker, (index + 1f) / category.listArray.size());
            downloadNext(category, index + 1, success && task.isSuccessful(), listener);
        });
    }

    private Task<StickerInfo> fetch(final StickerInfo sticker) {
        StorageReference root = getRoot();
        // whenAllSuccess keeps input order, so bytes.get(0) is the icon and bytes.get(1) the src;
        // either download failing fails the combined task.
        return Tasks.<byte[]>whenAllSuccess(root.child(sticker.icon).getBytes(MAX_BYTES),
                root.child(sticker.src).getBytes(MAX_BYTES)).continueWith(task -> {
            // getResult throws when either download failed, and a write error throws too; both
            // make the returned task fail.
            List<byte[]> bytes = task.getResult();
            File icon = StickerRepository.getIconFile(sticker.resId);
            File src = StickerRepository.getSrcFile(sticker.resId);
            // The icon is written first, so if writing src fails the icon file stays behind.
            write(icon, bytes.get(0));
            write(src, bytes.get(1));
            return new StickerInfo(sticker.resId, icon.getPath(), src.getPath());
        });
    }

    private StorageReference getRoot() {
        return FirebaseStorageHelper.getInstance().getStorage().getReference();
    }

    /**
     * Creates the stickers folder on the first write; an existing file is overwritten.
     */
    private static void write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
