// Stand-in for com.google.firebase.storage.StorageReference (firebase-storage, not served here): a path
// in the bucket folder (system property firebase.storage.dir); getBytes reads that file on the main
// thread through a play-services-tasks Task.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        // Slashes are joined verbatim, unlike the real child, which normalizes them.
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        return Tasks.call(() -> {
            File file = new File(System.getProperty("firebase.storage.dir"), path);
            if (!file.isFile()) {
                // Fails with IOExceptions, not the real client's StorageException.
                throw new FileNotFoundException("Object does not exist at location: " + path);
            }
            if (file.length() > maxDownloadSizeBytes) {
                throw new IOException("The maximum allowed buffer size was exceeded: " + path);
            }
            return Files.readAllBytes(file.toPath());
        });
    }
}
