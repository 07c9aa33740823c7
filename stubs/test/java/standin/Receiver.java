/*
 * Stand-in for the GNSS receiver: a 0483:5740 CDC-ACM device on Robolectric's USB bus. As the shadow of the SDK's
 * connection, it keeps what the SDK sends, answers $PLXQ,INFO and feeds bytes in.
 */
package standin;

import static android.hardware.usb.UsbConstants.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@Implements(UsbDeviceConnection.class)
public class Receiver extends ShadowUsbDeviceConnection {

    /** the answer to $PLXQ,INFO: model, device id, SN, firmware, hardware, Chinese and English name */
    public static String info = "PLXI,LX-B1,D001,SN0001,1.0.0,HW1,北斗接收机,BeiDou Receiver";
    private static Receiver current;
    private static final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    public static UsbDevice attach(Context context, int vendorId, int productId, boolean permission) {
        UsbInterface control = new UsbInterface(0, 0, "control", USB_CLASS_COMM, 2, 1);
        control.setEndpoints(new UsbEndpoint[0]);
        UsbInterface data = new UsbInterface(1, 0, "data", USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "serial", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[]{control, data});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/" + productId, vendorId, productId, USB_CLASS_COMM,
                0, 0, "Lanlanix", "GNSS", "1.0", new UsbConfiguration[]{configuration}, "0001",
                false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf(context.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, permission);
        return device;
    }

    @Override
    @Implementation
    protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
        // Besides claiming the interface, this shadow makes this connection the one send feeds,
        // and clears the log of sent bytes. It also starts a thread that logs each byte the SDK
        // writes and answers a PLXQ,INFO line with the info sentence. Android's claimInterface
        // only claims the interface.
        boolean claimed = super.claimInterface(usbInterface, force);
        current = this;
        sent.reset();
        InputStream fromSdk = getOutgoingDataStream();
        new Thread(() -> {
            StringBuilder line = new StringBuilder();
            try {
                for (int b; (b = fromSdk.read()) != -1; line.append((char) b)) {
                    sent.write(b);
                    if (b == '\n') {
                        if (line.toString().startsWith("$PLXQ,INFO")) {
                            feed(ShadowBDPJni.sentence(info));
                        }
                        line.setLength(0);
                    }
                }
            } catch (IOException e) {
                // the SDK's writer has gone
            }
        }).start();
        return claimed;
    }

    public static void send(byte[] bytes) {
        current.feed(bytes);
    }

    private void feed(byte[] bytes) {
        try {
            writeIncomingData(bytes);
        } catch (IllegalStateException e) {
            // closed
        }
    }

    public static String sent() {
        return sent.toString(java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
