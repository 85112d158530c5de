package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.ready.jms.JmsConfigUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a JMS endpoint to an API: a session of the project's Hermes configuration and its send and
 * receive destinations ("-" for none), as {@code jms://session::queue_A::topic_B}.
 */
public class AddJMSEndpointAction extends AbstractSoapUIAction<AbstractInterface<?>> {
    private static final String TITLE = "Add JMS endpoint";
    private static final MessageSupport messages = MessageSupport.getMessages(AddJMSEndpointAction.class);

    public AddJMSEndpointAction() {
        super(TITLE, "Adds a JMS endpoint to this API");
    }

    @Override
    public void perform(AbstractInterface<?> target, Object param) {
        WsdlProject project = target.getProject();
        String config = project.getHermesConfig();
        // With no Hermes configuration set, the session lookup is skipped, and the empty array
        // falls into the error below.
        String[] sessions = StringUtils.hasContent(config) ? JmsConfigUtils.getSessionOptions(project, config) : new String[0];
        if (sessions.length == 0) {
            // The message names the configured path when it holds no sessions; with no
            // configuration at all, a different message is shown.
            UISupport.showErrorMessage(StringUtils.hasContent(config) ? messages.get("AddJMSEndpointAction.NoSessions", config)
                    : messages.get("AddJMSEndpointAction.NoHermesFolder"));
            return;
        }
        Object session = UISupport.prompt(messages.get("AddJMSEndpointAction.Session"), TITLE, sessions, sessions[0]);
        if (session == null) {
            return;
        }
        List<Object> destinations = new ArrayList<>();
        // "-" goes first and stands for "no destination" in both prompts.
        destinations.add("-");
        destinations.addAll(JmsConfigUtils.getDestinations(project, session.toString()));
        // The first real destination is preselected when there is one. For ["-", "queue_A"],
        // queue_A is preselected; with no destinations, only "-" is offered.
        Object send = UISupport.prompt(messages.get("AddJMSEndpointAction.Send"), TITLE, destinations.toArray(), destinations.get(destinations.size() > 1 ? 1 : 0));
        // Cancelling the send prompt skips the receive prompt. Either cancel leaves the API
        // without a new endpoint.
        Object receive = send == null ? null : UISupport.prompt(messages.get("AddJMSEndpointAction.Receive"), TITLE, destinations.toArray(), "-");
        if (receive != null) {
            target.addEndpoint("jms://" + session + "::" + send + "::" + receive);
        }
    }
}
