/*
 * Bus event carrying the id of the slot whose ad was closed.
 */
package com.vellaria.ad.event;

public class AdCloseEvent {

    /** slot id */
    public String id;

    public AdCloseEvent(String id) {
        this.id = id;
    }
}
