package com.eviware.soapui.support.log;

import org.eclipse.jetty.util.log.Logger;
import org.eclipse.jetty.util.log.Slf4jLog;

/**
 * The log of the embedded Jetty server, handed on to the program's log under Jetty's logger names.
 */
public class JettyLogger extends Slf4jLog {

    public JettyLogger() throws Exception {
        super("org.eclipse.jetty.util.log");
    }

    public JettyLogger(String name) {
        super(name);
    }

    @Override
    protected Logger newLogger(String fullname) {
        // Child loggers are made as this class too, so every Jetty logger is handed on the same
        // way.
        return new JettyLogger(fullname);
    }
}
