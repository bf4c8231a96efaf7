/*
 * NativeAdWorkerMulti counts an event as its ad's impression only when slotId and showId equal its
 * own slot and ad unit id.
 */
package com.vellaria.ad.event;

/**
 * Posted when a native ad has been put into its view.
 */
public class AdInflateEvent {

    public String slotId;
    public String showId;
    public boolean firstInflate;

    public static AdInflateEvent getEvent(String slotId, String showId, boolean firstInflate) {
        AdInflateEvent event = new AdInflateEvent();
        event.slotId = slotId;
        event.showId = showId;
        event.firstInflate = firstInflate;
        return event;
    }
}
