/*
 * Supplies a Swing action and a factory for a small button that adds a Message Content Assertion
 * in AI mode to a test request. Clicking records an analytics event, checks that the current
 * response content can be read, then adds and configures the assertion. The factory styles a
 * button bound to the action, sets its first enabled state from the current response, and keeps
 * that state updated through a listener on the request's response property.
 */
package com.eviware.soapui.impl.wsdl.teststeps.actions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.MessageContentAssertion;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.components.ReadyApiButton;
import com.eviware.soapui.ui.readydialog.support.ReadyApiStyles;
import com.welvitro.ready.db.TestHistory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class AddSmartAssertionAction extends AbstractAction {
    private final static MessageSupport messages = MessageSupport.getMessages(AddSmartAssertionAction.class);
    private final TestRequest request;

    public AddSmartAssertionAction(TestRequest request) {
        super(messages.get("AddSmartAssertionAction.Action.Name"));
        this.request = request;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Analytics.trackAction(ReadyApiActions.ML_ASSERTION_ADD_VALIDATION_CLICK);
        // A missing response passes null to readMessage; a null result shows the error and
        // returns, so no assertion is added.
        if (MessageContentAssertion.readMessage(request.getResponse() == null ? null : request.getResponse().getContentAsString()) == null) {
            UISupport.showErrorMessage(messages.get("AddSmartAssertionAction.NotReadable"));
            return;
        }
        final TestAssertion assertion = request.addAssertion("Message Content Assertion");
        ((MessageContentAssertion) assertion).setAiMode(true);
        assertion.configure();
    }

    public static JButton createButton(TestRequest request) {
        ReadyApiButton button = new ReadyApiButton(new AddSmartAssertionAction(request));
        button.setFont(new Font(ReadyApiStyles.Fonts.SMALL.getName(), button.getFont().getStyle(), 12));
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.setButtonSize(new Dimension(100, 20));
        button.setRadius(2);

        var response = request.getResponse();
        // Enabled only when a response exists and its content is non-empty.
        button.setEnabled(response != null && StringUtils.hasContent(response.getContentAsString()));

        request.addPropertyChangeListener(AbstractHttpRequestInterface.RESPONSE_PROPERTY, event -> {
            var value = event.getNewValue();
            // A null new response leaves the button's current enabled state as it was.
            if (value == null) {
                return;
            }
            // Unlike the first state, this also requires TestHistory.isEnabled() and a response
            // that is an HttpResponse.
            button.setEnabled(TestHistory.isEnabled() && (value instanceof HttpResponse) && StringUtils.hasContent(((HttpResponse) value).getContentAsString()));
        });


        return button;
    }

}
