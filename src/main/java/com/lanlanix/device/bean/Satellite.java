/*
 * Mutable snapshot of satellite data: a total count, arrays of signal counts, PRN, elevation and
 * azimuth, a two-dimensional cn0 table, a long satUsed and a long array sigVisible.
 */
package com.lanlanix.device.bean;

import java.util.Arrays;

public class Satellite {

    public int totalNum;
    public int[] nSigs;
    public int[] prn;
    public long satUsed;
    public int[][] cn0;
    public int[] elevation;
    public int[] azimuth;
    public long[] sigVisible;

    @Override
    public String toString() {
        // Arrays.toString prints a null array as "null"; cn0 uses deepToString so its inner rows
        // are printed as values rather than array identities.
        return "Satellite{" +
                "totalNum=" + totalNum +
                ", nSigs=" + Arrays.toString(nSigs) +
                ", prn=" + Arrays.toString(prn) +
                ", satUsed=" + satUsed +
                ", cn0=" + Arrays.deepToString(cn0) +
                ", elevation=" + Arrays.toString(elevation) +
                ", azimuth=" + Arrays.toString(azimuth) +
                ", sigVisible=" + Arrays.toString(sigVisible) +
                '}';
    }

    /**
     * Getters return the stored arrays themselves, so a caller that changes an element changes
     * this object too.
     */
    public int[] getnSigs() {
        return nSigs;
    }

    /**
     * Setters store the given reference, and nothing checks that the array lengths match totalNum
     * or one another.
     */
    public void setnSigs(int[] nSigs) {
        this.nSigs = nSigs;
    }

    public int[][] getCn0() {
        return cn0;
    }

    public void setCn0(int[][] cn0) {
        this.cn0 = cn0;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int[] getPrn() {
        return prn;
    }

    public void setPrn(int[] prn) {
        this.prn = prn;
    }

    public int[] getElevation() {
        return elevation;
    }

    public void setElevation(int[] elevation) {
        this.elevation = elevation;
    }

    public int[] getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(int[] azimuth) {
        this.azimuth = azimuth;
    }

    public long[] getSigVisible() {
        return sigVisible;
    }

    public void setSigVisible(long[] sigVisible) {
        this.sigVisible = sigVisible;
    }

    public long getSatUsed() {
        return satUsed;
    }

    public void setSatUsed(long satUsed) {
        this.satUsed = satUsed;
    }
}
