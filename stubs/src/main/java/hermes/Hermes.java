/*
 * Stand-in for a session of HermesJMS (hermes.Hermes), the JMS browser whose sessions the JMS
 * routes of a virtual service may name, and which no package registry serves. A session is read
 * from hermes-config.properties in the Hermes configuration folder:
 *
 *   <session>.initialContextFactory, <session>.providerUrl, <session>.connectionFactory
 *   <session>.queues, <session>.topics   (comma-separated destination names)
 *
 * It looks its connection factory up through JNDI and hands on to the JMS API.
 */
package hermes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class Hermes {
    public static final String CONFIG_FILE = "hermes-config.properties";

    private final String id;
    private final Properties jndiProperties = new Properties();
    private final String connectionFactoryName;
    private final List<String> queues;
    private final List<String> topics;

    Hermes(String id, Properties config) {
        this.id = id;
        jndiProperties.setProperty(Context.INITIAL_CONTEXT_FACTORY, config.getProperty(id + ".initialContextFactory", ""));
        jndiProperties.setProperty(Context.PROVIDER_URL, config.getProperty(id + ".providerUrl", ""));
        connectionFactoryName = config.getProperty(id + ".connectionFactory", "ConnectionFactory");
        queues = names(config.getProperty(id + ".queues"));
        topics = names(config.getProperty(id + ".topics"));
    }

    /**
     * The sessions of the configuration folder by their ids, in the order of the file; none when
     * the folder holds no configuration.
     */
    public static Map<String, Hermes> loadSessions(File configFolder) throws IOException {
        Map<String, Hermes> sessions = new LinkedHashMap<>();
        File file = new File(configFolder, CONFIG_FILE);
        if (!file.exists()) {
            return sessions;
        }
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            config.load(in);
        }
        for (String name : config.stringPropertyNames()) {
            String id = name.substring(0, Math.max(name.lastIndexOf('.'), 0));
            if (!id.isEmpty() && !sessions.containsKey(id)) {
                sessions.put(id, new Hermes(id, config));
            }
        }
        return sessions;
    }

    private static List<String> names(String list) {
        return list == null || list.trim().isEmpty() ? Collections.emptyList() : Arrays.asList(list.trim().split("\\s*,\\s*"));
    }

    public String getId() {
        return id;
    }

    public List<String> getQueues() {
        return queues;
    }

    public List<String> getTopics() {
        return topics;
    }

    /**
     * Opens a connection of the session's connection factory, with the credentials when a user is
     * given.
     */
    public Connection createConnection(String user, String password) throws JMSException, NamingException {
        Context context = new InitialContext(jndiProperties);
        try {
            ConnectionFactory factory = (ConnectionFactory) context.lookup(connectionFactoryName);
            return user == null ? factory.createConnection() : factory.createConnection(user, password);
        } finally {
            context.close();
        }
    }
}
