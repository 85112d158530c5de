package com.eviware.soapui.impl.wsdl.submit.transports.jms.util;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;

import hermes.Hermes;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * The Hermes sessions of a project: the Hermes configuration folder (the project's "hermesConfig")
 * is read once into a naming context that binds each session by its name.
 */
public class HermesUtils {
    /**
     * Keyed by the expanded configuration path. Each folder is loaded once until flushHermesCache
     * clears the cache.
     */
    private static final Map<String, Context> contexts = new ConcurrentHashMap<>();

    private HermesUtils() {
    }

    public static void flushHermesCache() {
        contexts.clear();
    }

    public static Context hermesContext(WsdlProject project, String hermesConfigPath) throws NamingException, IOException {
        // Properties are expanded before the lookup, so projects whose paths expand to the same
        // folder share one context.
        String path = PropertyExpander.expandProperties(project, hermesConfigPath);
        Context context = contexts.get(path);
        if (context == null) {
            context = new HermesContext(Hermes.loadSessions(new File(path)));
            contexts.put(path, context);
        }
        return context;
    }

    public static String[] getSessionOptions(Context context) throws NamingException {
        // Valid only for contexts returned by hermesContext. The names come in the order of the
        // loaded session map.
        return ((HermesContext) context).sessions.keySet().toArray(new String[0]);
    }

    public static Hermes getHermes(WsdlProject project, String sessionName) throws NamingException {
        try {
            return (Hermes) hermesContext(project, project.getHermesConfig()).lookup(sessionName);
        } catch (IOException e) {
            // The read failure becomes a NamingException with its root cause, so callers handle
            // one exception type.
            NamingException namingException = new NamingException("Cannot read the Hermes configuration: " + e.getMessage());
            namingException.setRootCause(e);
            throw namingException;
        }
    }

    public static void extractDestinations(Hermes hermes, List<Destination> destinations) {
        // Appends to the caller's list without clearing it, queues first and then topics.
        for (String queue : hermes.getQueues()) {
            destinations.add(new Destination(queue, JMSEndpoint.DestinationType.QUEUE));
        }
        for (String topic : hermes.getTopics()) {
            destinations.add(new Destination(topic, JMSEndpoint.DestinationType.TOPIC));
        }
    }

    /**
     * A read-only naming context of the sessions; it answers lookups by name only.
     */
    private static class HermesContext extends InitialContext {
        private final Map<String, Hermes> sessions;

        HermesContext(Map<String, Hermes> sessions) throws NamingException {
            // A lazy InitialContext does not set up a naming environment; lookups are answered
            // from the map alone.
            super(true);
            this.sessions = sessions;
        }

        @Override
        public Object lookup(String name) throws NamingException {
            Hermes hermes = sessions.get(name);
            if (hermes == null) {
                // An unknown name throws instead of returning null.
                throw new NameNotFoundException("No Hermes session named " + name);
            }
            return hermes;
        }
    }
}
