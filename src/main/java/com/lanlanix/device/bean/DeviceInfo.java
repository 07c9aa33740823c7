/*
 * Plain data record for a connected receiver's Chinese and English names, model, id, serial number
 * and versions, filled through setters or the public fields. DeviceManager.update reads the serial
 * number and both versions from it.
 */
package com.lanlanix.device.bean;

import java.util.Locale;

public class DeviceInfo {

    /**
     * May be null; getProductName returns it as is, with no fallback to the English name.
     */
    public String productNameZH; //中文产品名称
    public String productNameEN; //英文产品名称
    public String model;
    public String deviceID;
    public String serialNumber; //SN
    public String firmwareVersion; //固件版本
    public String hardwareVersion; //硬件版本

    public String getModel() {
        return model;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getProductNameZH() {
        return productNameZH;
    }

    public String getProductNameEN() {
        return productNameEN;
    }

    @Override
    public String toString() {
        // Prints every field, showing unset ones as "null".
        return "DeviceInfo{" +
                "model='" + model + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", productNameZH='" + productNameZH + '\'' +
                ", productNameEN='" + productNameEN + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                '}';
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    /**
     * Only exact matches with zh_CN or zh_TW return the Chinese name; Locale("zh"), zh_HK and a
     * null locale all return the English one.
     */
    public String getProductName(Locale locale) {
        if (Locale.CHINA.equals(locale) || Locale.TAIWAN.equals(locale)) {
            return productNameZH;
        }
        return productNameEN;
    }

    public void setProductNameZH(String productNameZH) {
        this.productNameZH = productNameZH;
    }

    public void setProductNameEN(String productNameEN) {
        this.productNameEN = productNameEN;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
}
