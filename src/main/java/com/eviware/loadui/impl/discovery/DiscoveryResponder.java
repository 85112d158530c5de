package com.eviware.loadui.impl.discovery;

import com.eviware.loadui.api.discovery.AgentDiscovery;
import com.eviware.loadui.impl.agent.ControllerImpl;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Answers the agent discovery of controllers: a datagram holding DISCOVERY_REQUEST, sent to UDP
 * port AgentDiscovery.BROADCAST_PORT at the agent's address (the setting loadui.agent.address, this
 * machine unless set), is answered with the agent's id, label and URL, one a line.
 */
@Singleton
public class DiscoveryResponder implements AgentDiscovery.AgentReference {
	private static final Logger log = LoggerFactory.getLogger(DiscoveryResponder.class);

	public static final String DISCOVERY_REQUEST = "LOADUI_AGENT_DISCOVERY";

	/**
	 * Random for each run of the agent; it changes on every start.
	 */
	private final String id = UUID.randomUUID().toString();
	private final String label;
	private final ControllerImpl controller;
	private final DatagramSocket socket;

	@Inject
	public DiscoveryResponder(ControllerImpl controller) throws IOException {
		this.controller = controller;
		// The host name of this machine, whatever address the agent listens at.
		this.label = InetAddress.getLocalHost().getHostName();
		// Binds the same address as the controller socket; if the discovery port is taken,
		// construction fails with an exception.
		socket = new DatagramSocket(AgentDiscovery.BROADCAST_PORT, ControllerImpl.getAddress());
		Thread responder = new Thread(this::answerRequests, "LoadUI-Agent-Discovery");
		responder.setDaemon(true);
		responder.start();
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getDefaultLabel() {
		return label;
	}

	@Override
	public String getUrl() {
		return controller.getUrl();
	}

	private void answerRequests() {
		byte[] buffer = new byte[512];
		while (!socket.isClosed()) {
			// A fresh packet each time, because receive shrinks a packet's length to the size of
			// the last datagram.
			DatagramPacket request = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(request);
				// Only an exact match counts, with no trailing newline or other bytes; anything
				// else is dropped silently.
				if (DISCOVERY_REQUEST.equals(new String(request.getData(), 0, request.getLength(), StandardCharsets.UTF_8))) {
					byte[] answer = String.join("\n", getId(), getDefaultLabel(), getUrl()).getBytes(StandardCharsets.UTF_8);
					socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
				}
			} catch (IOException e) {
				log.warn("Could not answer a discovery request: {}", e.getMessage());
			}
		}
	}
}
