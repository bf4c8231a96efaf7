/*
 * Bus event carrying the id of the slot whose native ad was clicked; NativeAdWorkerMulti posts it.
 */
package com.vellaria.ad.event;

public class AdClickedEvent {

    /** slot id */
    public String id;

    public AdClickedEvent(String id) {
        this.id = id;
    }
}
