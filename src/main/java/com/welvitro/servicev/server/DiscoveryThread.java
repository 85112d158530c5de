/*
 * Listens on the shared broadcast socket for discovery replies and registers each well-formed
 * reply with the discoverer until the socket closes or reading fails.
 */
package com.welvitro.servicev.server;

import com.welvitro.ready.util.CoreStringUtils;
import com.welvitro.servicev.core.virt.VirtServerItem;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoveryThread extends Thread {

    private final static Logger log = LoggerFactory.getLogger(DiscoveryThread.class);

    private final DatagramSocket socket;
    private final VirtServerDiscoverer serverDiscoverer;

    public DiscoveryThread(String name, DatagramSocket socket, VirtServerDiscoverer serverDiscoverer) {
        super(name);

        this.serverDiscoverer = serverDiscoverer;

        this.socket = socket;
    }

    @Override
    public void run() {
        log.debug("Running Discovery Thread");

        try {
            // One buffer is reused; each packet's own length limits the decoded text, so bytes
            // left over from a longer earlier reply are not read, and replies over 1024 bytes are
            // truncated.
            byte[] rcvBuf = new byte[1024];
            // A close that happens during a blocking receive surfaces as an IOException, which
            // ends the thread through the catch block.
            while (!socket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(rcvBuf, rcvBuf.length);
                socket.receive(packet);

                String msg = new String(packet.getData(), 0, packet.getLength());

                // replace the loopback address with the address the answer came from
                msg = msg.replaceAll("127.0.0.1", packet.getAddress().getHostAddress());
                String[] split = msg.split(" ");

                if (split.length == 4 && "SERVICEV".equals(split[0])) {
                    String tag = split[1];
                    String address = split[2];
                    if (serverDiscoverer.pong(new VirtServerItem(tag, address))) {
                        log.info(CoreStringUtils.escapeString("Discovered VirtServer: " + address + " " + tag));
                    }
                } else {
                    log.warn("Got an unexpected message {}", CoreStringUtils.escapeString(Arrays.toString(split)));
                }
            }
        } catch (IOException e) {
            // Any read failure ends this thread; listening resumes only when another start creates
            // a new thread.
            log.warn("Problem listening on UDP socket {}", e.toString());
        }
    }
}
