/*
 * Stand-in for the wire protocol of the JDBC driver that clients of JDBC virtual services use,
 * which is not part of the project: a plain protocol of its own over TCP. A client sends each
 * statement as three UTF strings (catalog, schema, SQL); the answer is a boolean, then either the
 * result set as WebRowSet XML (an int byte count and the UTF-8 bytes, read back with
 * javax.sql.rowset.WebRowSet.readXml) or the error message as a UTF string.
 */
package com.welvitro.servicev.jdbc.driver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Takes the clients of a JDBC virtual service on its port and runs their statements on the virt's
 * connection. When allowed addresses are given, a client from any other address gets "Remote
 * access not allowed" and is closed.
 */
public class JdbcVirtConnector {
    private static final Logger LOG = LogManager.getLogger(JdbcVirtConnector.class);
    private static final String REMOTE_ACCESS_NOT_ALLOWED = "Remote access not allowed";

    private final JdbcVirtConnection connection;
    private final Optional<Set<String>> allowedIps;
    private final ServerSocket serverSocket;
    /**
     * Clients still being served, so that shutdown can close them; the set is concurrent because
     * each session thread removes its own client.
     */
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    public JdbcVirtConnector(JdbcVirtConnection connection, int port, Optional<Set<String>> allowedIps) throws IOException {
        this.connection = connection;
        this.allowedIps = allowedIps;
        // The port is bound in the constructor, so a busy port makes construction fail with
        // IOException before any thread starts.
        this.serverSocket = new ServerSocket(port);
        Thread acceptor = new Thread(this::accept, "JDBC virt connector on port " + port);
        // Daemon threads do not keep the JVM alive if shutdown is never called.
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Frees the port and closes the connections of the clients.
     */
    public void shutdown() {
        try {
            // Closing the server socket first makes the accept loop end.
            serverSocket.close();
            for (Socket client : clients) {
                client.close();
            }
        } catch (IOException e) {
            LOG.warn("Error closing the JDBC virt connector", e);
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                clients.add(client);
                Thread session = new Thread(() -> serve(client), "JDBC virt client " + client.getRemoteSocketAddress());
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                // Accept fails once shutdown closes the socket; only failures while the socket is
                // open are logged.
                if (!serverSocket.isClosed()) {
                    LOG.warn("Error accepting a JDBC virt client", e);
                }
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client;
             DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
             DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()))) {
            String address = socket.getInetAddress().getHostAddress();
            // With no allowed set, any address may connect; addresses are compared as the text
            // from getHostAddress, for example 127.0.0.1.
            if (allowedIps.isPresent() && !allowedIps.get().contains(address)) {
                LOG.info("Preventing remote access from " + address);
                // A refused client gets one error answer before any statement is read, and then
                // its socket closes.
                writeError(out, REMOTE_ACCESS_NOT_ALLOWED);
                return;
            }
            // One statement per round; the loop ends only when reading or writing fails, with
            // EOFException when the client closes.
            while (true) {
                String catalog = in.readUTF();
                String schema = in.readUTF();
                String sql = in.readUTF();
                try {
                    StringWriter xml = new StringWriter();
                    connection.getRowSetFactory().createWebRowSet().writeXml(connection.executeQuery(catalog, schema, sql), xml);
                    // The XML is sent as a counted byte array because writeUTF cannot carry more
                    // than 65,535 bytes. For example, 1,200 characters with one é are sent as
                    // 1,201 bytes.
                    byte[] bytes = xml.toString().getBytes(StandardCharsets.UTF_8);
                    out.writeBoolean(true);
                    out.writeInt(bytes.length);
                    out.write(bytes);
                    out.flush();
                } catch (SQLException | RuntimeException e) {
                    writeError(out, e.getMessage());
                }
            }
        } catch (EOFException e) {
            // the client closed its connection
        } catch (IOException e) {
            // Errors caused by shutdown closing the socket are not logged.
            if (!serverSocket.isClosed()) {
                LOG.warn("Error serving a JDBC virt client", e);
            }
        } finally {
            // This runs however the session ends, so the set only holds clients that are still
            // being served.
            clients.remove(client);
        }
    }

    private static void writeError(DataOutputStream out, String message) throws IOException {
        out.writeBoolean(false);
        // writeUTF rejects null, so a null message is sent as an empty string.
        out.writeUTF(message == null ? "" : message);
        out.flush();
    }
}
