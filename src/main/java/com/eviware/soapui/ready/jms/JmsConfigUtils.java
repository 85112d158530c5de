package com.eviware.soapui.ready.jms;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.util.Destination;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.util.HermesUtils;
import com.welvitro.ready.core.Logging;

import hermes.Hermes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JmsConfigUtils {

    private static final Logger log = LoggerFactory.getLogger(JmsConfigUtils.class);

    private JmsConfigUtils() {
    }

    /**
     * Flushes the Hermes cache first so the returned context is rebuilt from the configuration
     * file instead of a cached copy.
     */
    public static Context getHermesContext(WsdlProject project, String hermesConfigPath)
            throws NamingException, IOException {
        HermesUtils.flushHermesCache();
        return HermesUtils.hermesContext(project, hermesConfigPath);
    }

    /**
     * Returns an empty array both when the config file is missing and when building the context or
     * reading sessions throws.
     */
    public static String[] getSessionOptions(WsdlProject project, String hermesConfigPath) {
        if (!new File(hermesConfigPath).exists()) {
            return new String[0];
        }
        try {
            Context ctx = getHermesContext(project, hermesConfigPath);
            return HermesUtils.getSessionOptions(ctx);
        } catch (Exception e) {
            Logging.logError(e);
            log.warn("no HermesJMS context!");
            return new String[0];
        }
    }

    public static String createTargetJmsString(String session, String source) {
        StringBuilder sb = new StringBuilder("jms://");
        sb.append(session);
        if (!"-".equals(source)) {
            sb.append("::" + source);
        }
        sb.append("::-");
        return sb.toString();
    }

    /**
     * A NamingException from the Hermes lookup is logged and yields an empty, immutable list.
     */
    public static List<com.eviware.soapui.impl.wsdl.submit.transports.jms.util.Destination> getDestinations(WsdlProject project, String sessionName) {
        try {
            return getDestinations(HermesUtils.getHermes(project, sessionName));
        } catch (NamingException e) {
            Logging.logError(e);
            return Collections.emptyList();
        }
    }

    /**
     * HermesUtils fills the new mutable list in place.
     */
    public static List<com.eviware.soapui.impl.wsdl.submit.transports.jms.util.Destination> getDestinations(Hermes hermes) {
        List<com.eviware.soapui.impl.wsdl.submit.transports.jms.util.Destination> result = new ArrayList<>();
        HermesUtils.extractDestinations(hermes, result);
        return result;
    }

    public static String createSourceJmsString(String session, String source) {
        StringBuilder sb = new StringBuilder("jms://");
        sb.append(session + "::" + "-");
        if (!"-".equals(source)) {
            sb.append("::" + source);
        }
        return sb.toString();
    }

}
