/*
 * Contract for a connected receiver: raw byte writes, location, satellite and NMEA listeners,
 * disconnecting, reading device info, switching between the two output rates, and setting an NTRIP
 * account and a device id.
 */
package com.lanlanix.device;

import com.lanlanix.device.bean.DeviceInfo;
import com.lanlanix.device.listener.LocationListener;
import com.lanlanix.device.listener.NMEAListener;
import com.lanlanix.device.listener.SatelliteListener;

public interface Device {

    void write(byte[] bytes);

    void setLocationListener(LocationListener listener);

    void setSatelliteListener(SatelliteListener listener);

    void setNMEAListener(NMEAListener listener);

    void disconnect();

    DeviceInfo getDeviceInfo();

    void set5Hz();

    void set1Hz();

    void setNtripAccount(String host, int port, String user, String password, String mountpoint);

    void setDeviceId(String level, String code);

}
