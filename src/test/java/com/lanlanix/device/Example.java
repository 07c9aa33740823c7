/*
 * Shows the usual flow against Receiver: find the serial device, request permission and connect,
 * wait for the device info, then set listeners. It then feeds an NMEA file and prints each
 * location and satellite list. The file comes from the nmea system property, or else the sample
 * resource.
 */
package com.lanlanix.device;

import com.lanlanix.device.bean.WLocation;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import standin.Receiver;

/** The library's example, left out of the test run: mvn -q test -Dtest=Example -Dnmea=FILE */
public class Example extends ReceiverTest {

    @Test
    public void run() throws Exception {
        Receiver.attach(context, 0x0483, 0x5740, true);

        DeviceManager.requestPermissionAndConnect(context, DeviceManager.getSerialDeviceList(context).get(0));
        Device device = DeviceManager.getInstance().getDevice();
        await(() -> device.getDeviceInfo() != null);
        System.out.println(device.getDeviceInfo());
        device.setLocationListener(this);
        device.setSatelliteListener(satellites -> System.out.println(Arrays.toString(satellites)));

        Receiver.send(Files.readAllBytes(Paths.get(System.getProperty("nmea", "src/test/resources/sample.nmea"))));
        // A fixed two-second wait before disconnecting; it does not check that every sentence was
        // handled.
        Thread.sleep(2000);
        DeviceManager.disconnect();
    }

    @Override
    public void onLocationChanged(WLocation l) {
        System.out.println(l.getLatitude() + ", " + l.getLongitude() + ", " + l.getAltitude() + " m, " + l.getSpeed()
                + " m/s, " + l.getBearing() + "° " + l);
    }
}
