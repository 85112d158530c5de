package com.eviware.soapui.impl.wsdl.submit.transports.jms;

/**
 * A JMS endpoint of a Hermes session, written "jms://session::send::receive". Each destination is
 * "-" for none, or a name with the prefix "queue_" or "topic_" (a name without prefix is a queue).
 */
public class JMSEndpoint {
    public static final String JMS_ENDPOINT_PREFIX = "jms://";
    public static final String NO_DESTINATION = "-";

    public enum DestinationType {
        QUEUE("Queue", "queue_"), TOPIC("Topic", "topic_");

        private final String readableName;
        private final String prefix;

        DestinationType(String readableName, String prefix) {
            this.readableName = readableName;
            this.prefix = prefix;
        }

        public String getReadableName() {
            return readableName;
        }

        public String getPrefix() {
            return prefix;
        }

        static DestinationType of(String destination) {
            // Null, and any name without the "topic_" prefix, counts as a queue.
            return destination != null && destination.startsWith(TOPIC.prefix) ? TOPIC : QUEUE;
        }
    }

    private final String endpoint;
    private final String sessionName;
    private final String send;
    private final String receive;
    private final DestinationType sendType;
    private final DestinationType receiveType;

    /**
     * Missing parts are null; a missing or "-" destination counts as a queue.
     */
    public JMSEndpoint(String endpoint) {
        this.endpoint = endpoint;
        String[] parts = endpoint == null ? new String[0]
                : (endpoint.startsWith(JMS_ENDPOINT_PREFIX) ? endpoint.substring(JMS_ENDPOINT_PREFIX.length()) : endpoint).split("::");
        // An empty session part gives null. split drops trailing empty parts, so "s1::-::" yields
        // no receive part at all.
        sessionName = parts.length > 0 && !parts[0].isEmpty() ? parts[0] : null;
        String sendPart = parts.length > 1 ? parts[1] : null;
        String receivePart = parts.length > 2 ? parts[2] : null;
        sendType = DestinationType.of(sendPart);
        receiveType = DestinationType.of(receivePart);
        send = nameOf(sendPart);
        receive = nameOf(receivePart);
    }

    private static String nameOf(String destination) {
        // Null and "-" are returned unchanged, so callers compare getSend() and getReceive() with
        // NO_DESTINATION.
        if (destination == null || NO_DESTINATION.equals(destination)) {
            return destination;
        }
        DestinationType type = DestinationType.of(destination);
        // A name without a prefix is returned whole.
        return destination.startsWith(type.getPrefix()) ? destination.substring(type.getPrefix().length()) : destination;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getSend() {
        return send;
    }

    public String getReceive() {
        return receive;
    }

    public DestinationType getSendType() {
        return sendType;
    }

    public DestinationType getReceiveType() {
        return receiveType;
    }

    @Override
    public String toString() {
        return endpoint;
    }
}
