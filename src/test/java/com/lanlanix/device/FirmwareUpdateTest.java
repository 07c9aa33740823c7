/*
 * Runs the firmware update against an UpdateServer whose address replaces DeviceManager's update
 * URL. Before each test a receiver is connected that reports firmware 1.0.0 on hardware HW1.
 */
package com.lanlanix.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import standin.Receiver;
import standin.UpdateServer;

public class FirmwareUpdateTest extends ReceiverTest {

    private UpdateServer server;
    private final File file = new File(context.getExternalFilesDir("download"), "firmware.bin");

    @Before
    public void startServer() throws Exception {
        server = new UpdateServer();
        DeviceManager.getInstance().updateUrl = server.url("/api/version/get");
        connect();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sendsANewerFirmwareToTheReceiver() throws Exception {
        // A newer version for the same hardware is offered. The receiver must get a PLXU sentence
        // with the length (12, the bytes of "new firmware") and key K9, followed by the file
        // itself, and the download must also be kept in file.
        server.put("HW1", "1.1.0", "K9", "new firmware".getBytes());
        DeviceManager.update();
        await(() -> Receiver.sent().endsWith("$PLXU,12,K9*60\r\nnew firmware"));
        assertEquals("new firmware", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void sendsNothingWhenTheServerHoldsNoOtherFirmware() throws Exception {
        server.put("HW1", "1.0.0", "K9", "same firmware".getBytes());
        DeviceManager.update();
        // With the same version offered, the test waits for the one answer and then allows extra
        // time. file must stay empty (length 0 also when it does not exist), and no PLXU may be
        // sent.
        await(() -> server.answered == 1);
        Thread.sleep(500);
        assertEquals(0, file.length());
        assertFalse(Receiver.sent().contains("$PLXU"));
    }
}
