/*
 * Android Location that also carries counts of satellites in view and in use, a differential age,
 * three DOP values, a fix status and an altitude correction. It keeps its own vertical accuracy
 * field, which the overridden getter returns.
 */
package com.lanlanix.device.bean;

import android.location.Location;

/**
 * 扩展 Location 定位对象.
 */
public class WLocation extends Location {

    public int nSatsInView; //视野卫星
    public int nSatsInUse; //锁定卫星

    //差分时间
    public float diffAge;

    public float hDOP;
    public float vDOP;
    public float pDOP;

    public int fixStatus;
    public float verticalAccuracy = 0f;
    public float altitudeCorr;

    /**
     * Uses a fixed provider name.
     */
    public WLocation() {
        this("northwind");
    }

    public WLocation(String provider) {
        super(provider);
    }

    /**
     * super(l) copies only base Location state, with vertical accuracy taken from l's getter; if l
     * is a WLocation, its satellite, DOP and other extra fields are not copied and stay zero.
     */
    public WLocation(Location l) {
        super(l);
        verticalAccuracy = l.getVerticalAccuracyMeters();
    }

    @Override
    public String toString() {
        // Lists only the extra fields; latitude, longitude and other base values are left out.
        return "WLocation{" +
                "nSatsInView=" + nSatsInView +
                ", nSatsInUse=" + nSatsInUse +
                ", diffAge=" + diffAge +
                ", hDOP=" + hDOP +
                ", vDOP=" + vDOP +
                ", pDOP=" + pDOP +
                ", fixStatus=" + fixStatus +
                ", mVerticalAccuracy=" + verticalAccuracy +
                ", altitudeCorr=" + altitudeCorr +
                '}';
    }

    @Override
    public float getVerticalAccuracyMeters() {
        return verticalAccuracy;
    }

    @Override
    public void setVerticalAccuracyMeters(float verticalAccuracyMeters) {
        // Updates both the base class value and this field, so the two agree afterwards.
        super.setVerticalAccuracyMeters(verticalAccuracyMeters);
        verticalAccuracy = verticalAccuracyMeters;
    }

    public int getnSatsInView() {
        return nSatsInView;
    }

    public int getnSatsInUse() {
        return nSatsInUse;
    }

    public float getDiffAge() {
        return diffAge;
    }

    public float gethDOP() {
        return hDOP;
    }

    public float getvDOP() {
        return vDOP;
    }

    public float getpDOP() {
        return pDOP;
    }

    public int getFixStatus() {
        return fixStatus;
    }

    public float getmVerticalAccuracy() {
        return verticalAccuracy;
    }

    public float getAltitudeCorr() {
        return altitudeCorr;
    }

    public void setFixStatus(int fixStatus) { this.fixStatus = fixStatus; }

    public void setNSatsInView(int nSatsInView) {
        this.nSatsInView = nSatsInView;
    }

    public void setNSatsInUse(int nSatsInUse) {
        this.nSatsInUse = nSatsInUse;
    }

    /**
     * Changes only the field: getVerticalAccuracyMeters returns the new value, while the base
     * class's stored value and its has-flag stay as they were.
     */
    public void setVerticalAccuracy(float verticalAccuracy) {
        this.verticalAccuracy = verticalAccuracy;
    }

    public void setAltitudeCorr(float altitudeCorr) {
        this.altitudeCorr = altitudeCorr;
    }

    public void setDiffAge(float diffAge) {
        this.diffAge = diffAge;
    }

    public void setHDOP(float HDOP) {
        this.hDOP = HDOP;
    }

    public void setVDOP(float VDOP) {
        this.vDOP = VDOP;
    }

    public void setPDOP(float PDOP) {
        this.pDOP = PDOP;
    }

    @Override
    public void setBearing(float bearing) {
        super.setBearing(bearing);
    }
}
