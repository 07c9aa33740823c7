/* Stand-in for usb-serial-for-android, which no registry here serves: a CDC-ACM port over UsbDeviceConnection. */
package com.hoho.android.usbserial.driver;

import static android.hardware.usb.UsbConstants.*;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public class CdcAcmSerialDriver implements UsbSerialDriver, UsbSerialPort {

    private final UsbDevice device;
    private UsbDeviceConnection connection;
    private int controlIndex;
    private UsbEndpoint writeEndpoint;
    private final UsbRequest readRequest = new UsbRequest();

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return List.of(this);
    }

    @Override
    public void open(UsbDeviceConnection connection) {
        this.connection = connection;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() == USB_CLASS_COMM) {
                controlIndex = usbInterface.getId();
            } else if (usbInterface.getInterfaceClass() == USB_CLASS_CDC_DATA && connection.claimInterface(usbInterface, true)) {
                for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                    if (endpoint.getDirection() == USB_DIR_IN) {
                        readRequest.initialize(connection, endpoint);
                    } else {
                        writeEndpoint = endpoint;
                    }
                }
            }
        }
    }

    @Override
    public void setDTR(boolean value) {
        // SET_CONTROL_LINE_STATE
        connection.controlTransfer(0x21, 0x22, value ? 1 : 0, controlIndex, null, 0, 5000);
    }

    /** Robolectric's UsbRequest comes back once the queued length is filled: one byte is asked for at a time. */
    @Override
    public int read(byte[] dest, int timeout) {
        // The library's read can fill many bytes of dest in one call. This one returns 1, or -1
        // when the request fails.
        return readRequest.queue(ByteBuffer.wrap(dest, 0, 1), 1) && connection.requestWait() == readRequest ? 1 : -1;
    }

    @Override
    public void write(byte[] src, int timeout) throws IOException {
        if (connection.bulkTransfer(writeEndpoint, src, src.length, timeout) < 0) {
            throw new IOException("Bulk write failed");
        }
    }

    @Override
    public void close() {
        readRequest.close();
        connection.close();
    }
}
