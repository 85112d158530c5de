package com.eviware.soapui.impl.support;

import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.actions.AddSmartAssertionAction;
import com.eviware.soapui.support.MessageSupport;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The hint that a test request has no assertions yet: it offers the smart assertion, and can be
 * turned off for good.
 */
public class TestRequestHintComponent implements RequestHintComponent {
    private final static MessageSupport messages = MessageSupport.getMessages(TestRequestHintComponent.class);
    private final JPanel component = new JPanel(new FlowLayout(FlowLayout.LEFT));

    public TestRequestHintComponent(TestRequest request) {
        component.add(new JLabel(messages.get("TestRequestHintComponent.Text")));
        component.add(AddSmartAssertionAction.createButton(request));
        JButton hide = new JButton(messages.get("TestRequestHintComponent.DontShowAgain"));
        hide.addActionListener(event -> {
            // Turns the hint off for every step through the settings; other editors' hints hide
            // when their listener next updates.
            ProFeatureHint.ASSERTIONS_FOR_TEST_STEP.setEnabled(false);
            component.setVisible(false);
        });
        component.add(hide);
    }

    @Override
    public JComponent getComponent() {
        return component;
    }
}
