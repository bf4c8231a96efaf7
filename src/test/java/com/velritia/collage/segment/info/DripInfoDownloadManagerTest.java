/*
 * Robolectric tests for downloading drip and drip background packages. Storage is pointed at a
 * temporary folder, so each zipUrl is a path inside it. A successful download unpacks the zip into
 * the info's localPath, registers the info with DripInfoManager and reports success. A missing
 * file, a file over the size limit or a file that is not a zip each report a single failure with
 * the caller's own info object. Downloads still running when the timer ends are reported as failed
 * and are not registered. A null info, or one with no zipUrl, produces no callback at all.
 */
package com.velritia.collage.segment.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DripInfoDownloadManagerTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Both listeners write to these lists, so any test can count results regardless of package
     * type.
     */
    private final List<Object> succeeded = new ArrayList<>();
    private final List<Object> failed = new ArrayList<>();

    private final DripInfoDownloadManager.DripInfoDownloadListener dripListener =
            new DripInfoDownloadManager.DripInfoDownloadListener() {
                @Override
                public void onDripInfoDownloadSucceed(DripInfo dripInfo) {
                    succeeded.add(dripInfo);
                }

                @Override
                public void onDripInfoDownloadFailed(DripInfo dripInfo) {
                    failed.add(dripInfo);
                }
            };

    private final DripInfoDownloadManager.DripBgInfoDownloadListener bgListener =
            new DripInfoDownloadManager.DripBgInfoDownloadListener() {
                @Override
                public void onDripBgInfoDownloadSucceed(DripBgInfo dripInfo) {
                    succeeded.add(dripInfo);
                }

                @Override
                public void onDripBgInfoDownloadFailed(DripBgInfo dripInfo) {
                    failed.add(dripInfo);
                }
            };

    @Before
    public void setUp() {
        // Set before each test, so zipUrl paths resolve inside the fresh temporary folder.
        System.setProperty("firebase.storage.dir", storage.getRoot().getAbsolutePath());
    }

    private void writeZip(String path) throws Exception {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // A single entry, whose extracted copy the success tests look for under localPath.
            zip.putNextEntry(new ZipEntry("mask.png"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
    }

    @Test
    public void downloadDripInfoRegistersPackage() throws Exception {
        writeZip("drip/drip1.zip");
        DripInfo info = new DripInfo();
        info.zipUrl = "drip/drip1.zip";

        DripInfoDownloadManager.getInstance().downloadDripInfo(info, dripListener);
        // Runs the main-looper work that delivers the listener callback.
        ShadowLooper.idleMainLooper();

        assertEquals(1, succeeded.size());
        assertTrue(failed.isEmpty());
        DripInfo parsed = (DripInfo) succeeded.get(0);
        // localPath is a directory that holds the unpacked entries.
        assertTrue(new File(parsed.localPath, "mask.png").isFile());
        // The manager singleton now lists the parsed info.
        assertTrue(DripInfoManager.getInstance().getDripInfos().contains(parsed));
    }

    @Test
    public void downloadDripBgInfoRegistersPackage() throws Exception {
        writeZip("bg/bg1.zip");
        DripBgInfo info = new DripBgInfo();
        info.zipUrl = "bg/bg1.zip";

        DripInfoDownloadManager.getInstance().downloadDripBgInfo(info, bgListener);
        ShadowLooper.idleMainLooper();

        assertEquals(1, succeeded.size());
        assertTrue(failed.isEmpty());
        DripBgInfo parsed = (DripBgInfo) succeeded.get(0);
        assertTrue(new File(parsed.localPath, "mask.png").isFile());
        assertTrue(DripInfoManager.getInstance().getDripBgInfos().contains(parsed));
    }

    @Test
    public void missingOversizedOrNonPackageFailsOnce() throws Exception {
        try (RandomAccessFile big = new RandomAccessFile(storage.newFile("big.zip"), "rw")) {
            // 5 * 1024 * 1024 + 1 is 5,242,881 bytes, one byte over 5 MiB.
            big.setLength(5 * 1024 * 1024 + 1);
        }
        try (FileOutputStream out = new FileOutputStream(storage.newFile("text.zip"))) {
            out.write("not a zip".getBytes());
        }
        for (String path : new String[]{"missing.zip", "big.zip", "text.zip"}) {
            // Cleared for each path, so every case must fail exactly once by itself.
            failed.clear();
            DripInfo info = new DripInfo();
            info.zipUrl = path;

            DripInfoDownloadManager.getInstance().downloadDripInfo(info, dripListener);
            ShadowLooper.idleMainLooper();

            // The path is the assertion message, naming the case that went wrong.
            assertEquals(path, 1, failed.size());
            // The failure hands back the same object that was passed in.
            assertSame(info, failed.get(0));
        }
        assertTrue(succeeded.isEmpty());
    }

    @Test
    public void downloadsEndingAfterTheTimerAreNeitherReportedNorRegistered() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Computation-scheduler work now waits on this virtual clock and runs only when it is
        // advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Main-thread deliveries run at once on the calling thread.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            writeZip("drip/late.zip");
            DripInfo info = new DripInfo();
            info.zipUrl = "drip/late.zip";
            DripBgInfo bgInfo = new DripBgInfo();
            bgInfo.zipUrl = "drip/late.zip";
            // Counts are taken first because the manager singleton keeps entries from earlier
            // tests.
            int drips = DripInfoManager.getInstance().getDripInfos().size();
            int bgs = DripInfoManager.getInstance().getDripBgInfos().size();

            DripInfoDownloadManager.getInstance().downloadDripInfo(info, dripListener);
            DripInfoDownloadManager.getInstance().downloadDripBgInfo(bgInfo, bgListener);
            // Runs everything due on the computation scheduler within 30 virtual seconds;
            // afterwards both downloads have reported failure.
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();

            assertEquals(2, failed.size());
            assertTrue(succeeded.isEmpty());
            // The registries hold exactly as many entries as before.
            assertEquals(drips, DripInfoManager.getInstance().getDripInfos().size());
            assertEquals(bgs, DripInfoManager.getInstance().getDripBgInfos().size());
        } finally {
            // Reset in finally, so later tests get the real schedulers even if an assertion fails.
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }
    }

    @Test
    public void nullInfoOrEmptyZipUrlDoesNothing() {
        DripInfoDownloadManager.getInstance().downloadDripInfo(null, dripListener);
        // A fresh info whose zipUrl was never set.
        DripInfoDownloadManager.getInstance().downloadDripInfo(new DripInfo(), dripListener);
        ShadowLooper.idleMainLooper();

        assertTrue(succeeded.isEmpty());
        assertTrue(failed.isEmpty());
    }
}
