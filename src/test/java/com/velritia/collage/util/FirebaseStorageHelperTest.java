package com.velritia.collage.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseStorageHelperTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void fetchConfigCallsBackWithContentOrFailure() throws Exception {
        System.setProperty("firebase.storage.dir", storage.getRoot().getAbsolutePath());
        try (FileOutputStream out = new FileOutputStream(storage.newFile("home_sticker_config"))) {
            out.write("{\"a\":1}".getBytes("UTF-8"));
        }
        List<FirebaseStorageHelper.ConfigResult> results = new ArrayList<>();

        FirebaseStorageHelper.getInstance().fetchConfig("home_sticker_config", result -> results.add(result));
        FirebaseStorageHelper.getInstance().fetchConfig("json_filters_config_new", result -> results.add(result));
        ShadowLooper.idleMainLooper();

        assertEquals(2, results.size());
        assertTrue(results.get(0).success);
        assertEquals("{\"a\":1}", results.get(0).content);
        assertFalse(results.get(1).success);
    }
}
