/*
 * Process-wide singleton keeping two in-memory lists that are lost when the process ends. The add
 * methods skip an entry already present by equals, which DripInfo and DripBgInfo do not override,
 * so only the very same object counts as a duplicate.
 */
package com.velritia.collage.segment.info;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the drip and drip background packages that are unpacked on this device.
 */
public class DripInfoManager {

    private static DripInfoManager mInstance = null;

    private final List<DripInfo> dripInfos = new ArrayList<>();

    private final List<DripBgInfo> dripBgInfos = new ArrayList<>();

    public static synchronized DripInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new DripInfoManager();
        }
        return mInstance;
    }

    public void addDripInfo(DripInfo dripInfo) {
        if (!dripInfos.contains(dripInfo)) {
            dripInfos.add(dripInfo);
        }
    }

    public void addDripBgInfo(DripBgInfo dripBgInfo) {
        if (!dripBgInfos.contains(dripBgInfo)) {
            dripBgInfos.add(dripBgInfo);
        }
    }

    /**
     * Returns the live list, so changes by callers affect the manager.
     */
    public List<DripInfo> getDripInfos() {
        return dripInfos;
    }

    public List<DripBgInfo> getDripBgInfos() {
        return dripBgInfos;
    }
}
