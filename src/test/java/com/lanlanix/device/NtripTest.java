package com.lanlanix.device;

import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import standin.Receiver;

public class NtripTest extends ReceiverTest {

    private int in, caster;
    private Process str2str;
    private OutputStream source;

    @Before
    public void startCaster() throws Exception {
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
            in = a.getLocalPort();
            caster = b.getLocalPort();
        }
        str2str = new ProcessBuilder("str2str", "-in", "tcpsvr://:" + in, "-out", "ntripc://rover:secret@:" + caster + "/RTCM3")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        await(() -> {
            try {
                source = new Socket("127.0.0.1", in).getOutputStream();
                return true;
            } catch (IOException e) {
                return false;
            }
        });
    }

    @After
    public void stopCaster() {
        str2str.destroy();
    }

    @Test
    public void sendsTheCastersCorrectionsToTheReceiver() throws Exception {
        connect().setNtripAccount("127.0.0.1", caster, "rover", "secret", "RTCM3");
        await(() -> {
            source.write(new byte[]{(byte) 0xD3, 0, 5, 'R', 'T', 'C', 'M', '!'});
            Thread.sleep(100);
            return Receiver.sent().contains("\u00d3\u0000\u0005RTCM!");
        });
    }

    @Test
    public void reportsAWrongPassword() throws Exception {
        connect().setNtripAccount("127.0.0.1", caster, "rover", "wrong", "RTCM3");
        await(() -> !received.isEmpty());
        source.write("RTCM!".getBytes());
        Thread.sleep(300);
        assertFalse(Receiver.sent().contains("RTCM!"));
    }
}
