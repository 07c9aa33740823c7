/* Stand-in for usb-serial-for-android, which no registry here serves. */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * In this stub open, setDTR, read and close declare no IOException. The library's interface
 * declares it on all four.
 */
public interface UsbSerialPort {

    void open(UsbDeviceConnection connection);

    void setDTR(boolean value);

    int read(byte[] dest, int timeout);

    void write(byte[] src, int timeout) throws IOException;

    void close();
}
