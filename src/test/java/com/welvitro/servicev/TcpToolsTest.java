package com.welvitro.servicev;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.ready.virt.mock.CustomMockServiceRegistry;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XFileDialogs;
import com.welvitro.servicev.core.builder.TcpMockServiceProvider;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.ParseTcpDumpAction;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockOperation;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;
import com.welvitro.servicev.core.ui.TcpHexEditorDialog;
import com.welvitro.servicev.core.ui.TcpVirtGuiUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.exbin.deltahex.swing.CodeArea;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TcpToolsTest {

    private static TcpVirtMockService newService() {
        // The TCP type has to be registered before the project can make a mock service of it.
        CustomMockServiceRegistry.addProvider("TCP", new TcpMockServiceProvider());
        return (TcpVirtMockService) new WsdlProjectPro().addNewCustomMockService("tcp", "TCP");
    }

    private static void chooseFile(File file) {
        // Both dialogs answer with the same file, so the action under test gets it whether it
        // opens or saves.
        UISupport.setFileDialogs(new XFileDialogs() {
            @Override
            public File saveAs(Object action, String title, String extension, String fileType, File defaultFile) {
                return file;
            }

            @Override
            public File open(Object action, String title, String extension, String fileType, String current) {
                return file;
            }
        });
    }

    /**
     * An Ethernet, IPv4 and TCP frame of the loopback between the client port and the server port.
     */
    private static byte[] frame(int srcPort, int dstPort, long seq, long ack, int flags, String payload) {
        // 54 header bytes: 14 for Ethernet, 20 for IPv4 and 20 for TCP, all without options.
        byte[] data = payload.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer b = ByteBuffer.allocate(54 + data.length);
        // Zeroed destination and source MACs, then EtherType 0x0800 for IPv4.
        b.put(new byte[12]).putShort((short) 0x0800);
        // Version 4 with a 5-word header and a total length of 40 plus the payload (44 for
        // "PING"). Identification is 0 with the don't-fragment flag, TTL is 64, protocol 6 is TCP,
        // and the checksum is left at 0.
        b.put((byte) 0x45).put((byte) 0).putShort((short) (40 + data.length)).putInt(0x4000).put((byte) 64).put((byte) 6)
                .putShort((short) 0).put(new byte[]{127, 0, 0, 1}).put(new byte[]{127, 0, 0, 1});
        // Sequence and ack numbers are cut to 32 bits. 0x50 gives a 5-word TCP header, followed by
        // the flags and a 0xffff window, with 0 for both checksum and urgent pointer.
        b.putShort((short) srcPort).putShort((short) dstPort).putInt((int) seq).putInt((int) ack)
                .put((byte) 0x50).put((byte) flags).putShort((short) 0xffff).putInt(0).put(data);
        return b.array();
    }

    private static File capture(byte[]... frames) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The pcap global header, little-endian: magic, version 2.4, zone 0, accuracy 0, snap
        // length 65535, and link type 1 for Ethernet.
        out.write(ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).putInt(0xa1b2c3d4).putShort((short) 2)
                .putShort((short) 4).putInt(0).putInt(0).putInt(65535).putInt(1).array());
        for (byte[] frame : frames) {
            // The per-record header: one second, zero microseconds, then the captured and original
            // lengths, which are equal since nothing is cut.
            out.write(ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(0).putInt(frame.length)
                    .putInt(frame.length).array());
            out.write(frame);
        }
        File file = Files.createTempFile("exchanges", ".pcap").toFile();
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    @Test
    public void dumpImportIsLicensedAndMakesAnOperationPerExchange() throws Exception {
        // Built for the licence services it sets up; nothing is taken from the injector here.
        ServiceVTestSupport.injector(false, false);
        ParseTcpDumpAction action = new ParseTcpDumpAction();
        // Without a licence the action is disabled, yet perform below is called directly and still
        // imports.
        assertFalse(action.isEnabled());

        TcpVirtMockService service = newService();
        int client = 40000, server = 9000;
        // SYN, then SYN-ACK, then two exchanges. Sequence numbers advance by payload length: the
        // client's 1 plus the 4 bytes of "PING" gives the 5 that the server acks.
        chooseFile(capture(frame(client, server, 0, 0, 0x02, ""), frame(server, client, 0, 1, 0x12, ""),
                frame(client, server, 1, 1, 0x18, "PING"), frame(server, client, 1, 5, 0x18, "PONG"),
                frame(client, server, 5, 5, 0x18, "TIME"), frame(server, client, 5, 9, 0x18, "NOON")));
        action.perform(service, null);

        // The handshake frames carry no payload and make no operation.
        assertEquals(2, service.getMockOperationCount());
        for (String[] exchange : new String[][]{{"PING", "PONG"}, {"TIME", "NOON"}}) {
            TcpMockOperation operation = service.findOperation(exchange[0].getBytes(StandardCharsets.US_ASCII)).get();
            assertArrayEquals(exchange[1].getBytes(StandardCharsets.US_ASCII), operation.getMockResponseAt(0).getBinaryData());
        }
    }

    private static <T> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            // The cast holds only because text is passed just for button lookups.
            if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void hexEditorShowsEditsAndSavesBytes() throws Exception {
        TcpMockOperation operation = newService().createNewMockOperation("op");
        operation.setBinaryData(new byte[]{0x01, 0x02});
        File saved = Files.createTempFile("bytes", ".bin").toFile();
        chooseFile(saved);

        SwingUtilities.invokeAndWait(() -> {
            JPanel panel = TcpVirtGuiUtils.buildHexEditorPanel(operation, true);
            CodeArea codeArea = find(panel, CodeArea.class, null);
            assertEquals(2, codeArea.getDataSize());
            // Two hex digits typed over the first byte turn 0x01 into 0xff; the caret starts at
            // byte 0.
            codeArea.getCommandHandler().keyTyped(new KeyEvent(codeArea, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'f'));
            codeArea.getCommandHandler().keyTyped(new KeyEvent(codeArea, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'f'));
            find(panel, AbstractButton.class, "Save to File").doClick();
        });
        assertArrayEquals(new byte[]{(byte) 0xff, 0x02}, operation.getBinaryData());
        assertArrayEquals(new byte[]{(byte) 0xff, 0x02}, Files.readAllBytes(saved.toPath()));

        TcpHexEditorDialog dialog = new TcpHexEditorDialog(operation, true);
        // Uses invokeLater rather than invokeAndWait, since show may block for a modal dialog. The
        // loop then waits without a bound.
        SwingUtilities.invokeLater(dialog::show);
        while (!dialog.isShowing()) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> {
            // Deletes the byte at the caret, 0xff, which leaves only 0x02 once the default button
            // confirms.
            find(dialog.getContentPane(), CodeArea.class, null).getCommandHandler().deletePressed();
            dialog.getRootPane().getDefaultButton().doClick();
        });
        assertArrayEquals(new byte[]{0x02}, operation.getBinaryData());
        assertFalse(dialog.isCanceled());
    }
}
