/*
 * Drives the SDK end to end against Receiver and the shadowed parser. It covers discovery by USB
 * ids, connecting through the permission broadcast, the info query, location and satellite
 * callbacks built from NMEA sentences, the bytes that reach the receiver, and silence after
 * disconnect. Tests that call connect start with ReceiverTest's listeners, so received fills in
 * callback order.
 */
package com.lanlanix.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.lanlanix.device.bean.DeviceInfo;
import com.lanlanix.device.bean.WLocation;

import org.junit.Test;

import java.util.List;
import java.util.Locale;

import standin.Receiver;

public class DeviceTest extends ReceiverTest {

    @Test
    public void findsOnlyTheReceiver() {
        UsbDevice receiver = Receiver.attach(context, 0x0483, 0x5740, true);
        // A device with other ids on the same bus must be left out of the list.
        Receiver.attach(context, 0x1234, 0x0001, true);
        List<UsbSerialDriver> drivers = DeviceManager.getSerialDeviceList(context);
        assertEquals(1, drivers.size());
        assertEquals(receiver, drivers.get(0).getDevice());
    }

    @Test
    public void connectsWhenPermitted() {
        UsbDevice receiver = Receiver.attach(context, 0x0483, 0x5740, false);
        UsbSerialDriver driver = DeviceManager.getSerialDeviceList(context).get(0);
        DeviceManager.requestPermissionAndConnect(context, driver);
        // The broadcast says denied and UsbManager holds no permission, so no device may exist.
        grant(false);
        assertNull(DeviceManager.getInstance().getDevice());
        DeviceManager.requestPermissionAndConnect(context, driver);
        context.getSystemService(UsbManager.class).grantPermission(receiver);
        // With permission in UsbManager and a granted broadcast, a device exists and the
        // permission receiver has been unregistered.
        grant(true);
        assertNotNull(DeviceManager.getInstance().getDevice());
        assertTrue(shadowOf((Application) context).getRegisteredReceivers().isEmpty());
        // A request made while already connected must still leave a device in place.
        DeviceManager.requestPermissionAndConnect(context, driver);
        assertNotNull(DeviceManager.getInstance().getDevice());
    }

    private void grant(boolean granted) {
        context.sendBroadcast(new Intent("com.lanlanix.device.GRANT_USB").putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
        // Running the main looper delivers the broadcast before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsTheDeviceInfo() throws Exception {
        DeviceInfo info = connect().getDeviceInfo();
        // Connecting sent the info query. The PLXI answer fills DeviceInfo, with one product name
        // for each locale.
        assertTrue(Receiver.sent().startsWith("$PLXQ,INFO*"));
        assertEquals("SN0001", info.getSerialNumber());
        assertEquals("北斗接收机", info.getProductName(Locale.CHINA));
        assertEquals("BeiDou Receiver", info.getProductName(Locale.US));
    }

    @Test
    public void givesPositionsAndEveryValidSentence() throws Exception {
        connect();
        // Speed and bearing come from RMC: 10.0 knots × 1852 / 3600 = 5.144 m/s, and the bearing
        // is 45.5.
        send("GNRMC,083559.00,A,3412.6000,S,11830.3000,W,10.0,45.5,120426,,,D");
        // Once the eight empty satellite slots are counted, 1.8 is field 15 (pDOP) and 1.5 is
        // field 17 (vDOP).
        send("GNGSA,A,3,01,02,03,04,,,,,,,,,1.8,0.9,1.5");
        // This is sent raw with *00 as its checksum. The count of five below holds only if the
        // parser drops it.
        Receiver.send("$GNGGA,083559.00,3412.6000,S,11830.3000,W,2,07,0.9,25.5,M,,M,1.2,0000*00\r\n".getBytes());
        // The checksum is valid but the position is empty, so it adds its NMEA string and no
        // location.
        send("GNGGA,083559.00,,,,,0,00,,,M,,M,,");
        send("GNGGA,083559.00,3412.6000,S,11830.3000,W,2,07,0.9,25.5,M,,M,1.2,0000");
        // received holds four NMEA strings (RMC, GSA, the empty GGA, the good GGA) and then the
        // good GGA's location, which follows its string, so it sits at index 4.
        await(() -> received.size() == 5);
        WLocation location = (WLocation) received.get(4);
        // 3412.6000 S gives 34 + 12.6 / 60 = 34.21, negated for south. 11830.3000 W gives 118 +
        // 30.3 / 60 = 118.505, negated for west.
        assertEquals(-34.21, location.getLatitude(), 1e-9);
        assertEquals(-118.505, location.getLongitude(), 1e-9);
        assertEquals(25.5, location.getAltitude(), 1e-9);
        assertEquals(5.144, location.getSpeed(), 1e-3);
        assertEquals(45.5, location.getBearing(), 1e-6);
        // nSatsInView stays 0 because no GSV came. fixStatus 2, 7 in use, hDOP 0.9, altitude 25.5
        // and diffAge 1.2 come from the GGA fields.
        assertEquals("WLocation{nSatsInView=0, nSatsInUse=7, diffAge=1.2, hDOP=0.9, vDOP=1.5, pDOP=1.8, fixStatus=2, "
                + "mVerticalAccuracy=0.0, altitudeCorr=0.0}", location.toString());
        location.setVerticalAccuracyMeters(3f);
        // The copy constructor must carry over the vertical accuracy.
        assertEquals(3f, new WLocation(location).getVerticalAccuracyMeters(), 0f);
    }

    @Test
    public void givesSatellitesOfAWholeGsvGroup() throws Exception {
        connect();
        send("GPGSV,2,1,05,01,40,083,46,02,17,308,41,12,07,344,39,14,22,228,45");
        // The last message of the group adds satellite 33, whose empty elevation, azimuth and C/N0
        // become 0, and then the whole group is emitted. Two NMEA strings come first, so the array
        // sits at index 2.
        send("GPGSV,2,2,05,33,,,");
        await(() -> received.size() == 3);
        assertEquals("[Satellite{totalNum=5, nSigs=[1, 1, 1, 1, 1], prn=[1, 2, 12, 14, 33], satUsed=0, cn0=[[46], [41], "
                + "[39], [45], [0]], elevation=[40, 17, 7, 22, 0], azimuth=[83, 308, 344, 228, 0], sigVisible=null}]",
                List.of((Object[]) received.get(2)).toString());
    }

    @Test
    public void sendsWhatTheAppWritesAndItsCommands() throws Exception {
        // Written bytes and command sentences share one queue, so they reach the receiver in call
        // order.
        Device device = connect();
        device.write("raw bytes\r\n".getBytes());
        device.set5Hz();
        device.setDeviceId("2", "A01");
        await(() -> Receiver.sent().endsWith("raw bytes\r\n$PLXR,MXT,5*62\r\n$PLXR,UBX,5*6C\r\n$PLXD,2,A01*72\r\n"));
    }

    @Test
    public void disconnectStopsAllCallbacks() throws Exception {
        connect();
        DeviceManager.disconnect();
        assertNull(DeviceManager.getInstance().getDevice());
        send("GPGGA,120001.00,3000.0000,N,12000.0000,E,1,08,1.0,10.0,M,0.0,M,,");
        // This gives a late callback time to arrive; none may reach received.
        Thread.sleep(300);
        assertTrue(received.isEmpty());
    }
}
