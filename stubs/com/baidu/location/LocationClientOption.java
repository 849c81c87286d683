/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which no
 * reachable registry serves. It keeps the settings the app gives; the stand-in client reads
 * only the scan span.
 */
package com.baidu.location;

public class LocationClientOption {

    private boolean openGps;
    private String coorType;
    private int priority;
    private String addrType;
    private String prodName;
    private int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /**
     * Kept but never read, so the fix is never converted, unlike Baidu's client, which returns
     * coordinates in the chosen type such as bd09ll.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    /**
     * Milliseconds between fixes; below 1000 the client gives one fix per start().
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    int getScanSpan() {
        return scanSpan;
    }
}
