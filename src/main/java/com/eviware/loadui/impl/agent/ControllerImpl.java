package com.eviware.loadui.impl.agent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The load agent's end of its connections with controllers: it listens on the port of the setting
 * loadui.agent.port (8443 unless set, 0 takes a free one) at the address of the setting
 * loadui.agent.address (this machine unless set), and accepts and keeps each controller that
 * connects.
 */
@Singleton
public class ControllerImpl {
	private static final Logger log = LoggerFactory.getLogger(ControllerImpl.class);

	/**
	 * Both are read as system properties: the port once when the agent is built, the address on
	 * each call of getAddress.
	 */
	public static final String ADDRESS_PROPERTY = "loadui.agent.address";
	public static final String PORT_PROPERTY = "loadui.agent.port";
	public static final String DEFAULT_ADDRESS = "127.0.0.1";
	public static final int DEFAULT_PORT = 8443;

	private final ServerSocket serverSocket;
	/**
	 * Copy-on-write, so other threads can read the list without locking while the acceptor thread
	 * adds to it.
	 */
	private final List<Socket> controllers = new CopyOnWriteArrayList<>();

	@Inject
	public ControllerImpl() throws IOException {
		// A port setting that is not a whole number falls back to 8443. 50 is the queue of
		// connections waiting to be accepted.
		serverSocket = new ServerSocket(Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT), 50, getAddress());
		Thread acceptor = new Thread(this::acceptControllers, "LoadUI-Agent-Controllers");
		// The agent ends when "exit" is typed, whatever the controllers do.
		acceptor.setDaemon(true);
		acceptor.start();
		log.info("Listening for controllers at {}", getUrl());
	}

	/**
	 * The address of this machine that the agent's services listen at.
	 */
	public static InetAddress getAddress() throws IOException {
		// A host name that cannot be resolved throws UnknownHostException, an IOException, so the
		// constructors calling this fail.
		return InetAddress.getByName(System.getProperty(ADDRESS_PROPERTY, DEFAULT_ADDRESS));
	}

	public String getUrl() {
		return "tcp://" + serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
	}

	private void acceptControllers() {
		// Runs until the server socket is closed; a failed accept is logged and the next one
		// tried.
		while (!serverSocket.isClosed()) {
			try {
				Socket controller = serverSocket.accept();
				controllers.add(controller);
				log.info("Controller connected from {}", controller.getRemoteSocketAddress());
			} catch (IOException e) {
				log.warn("Could not accept a controller: {}", e.getMessage());
			}
		}
	}
}
