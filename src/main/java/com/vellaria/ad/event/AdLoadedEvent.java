/*
 * The flags are distinct bits, but NativeAdWorkerMulti always posts exactly one of them and fills
 * adId with its ad unit id, so listeners can compare flag by equality.
 */
package com.vellaria.ad.event;

/**
 * Posted by a native worker when a load for its slot ends. flag is FLAG_FAILED on failure, otherwise
 * it tells where the ad came from.
 */
public class AdLoadedEvent {

    public static final int FLAG_LOADED = 1;
    public static final int FLAG_CACHED = 2;
    public static final int FLAG_FAILED = 4;

    public String slotId;
    public String adId;
    public int flag;

    public AdLoadedEvent(String slotId, String adId, int flag) {
        this.slotId = slotId;
        this.adId = adId;
        this.flag = flag;
    }
}
