package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * The assertions of a request with the status of each after the last response, to be added,
 * configured and removed; a double click on a failed one also selects its first error.
 */
public class RequestAssertionsPanel extends AssertionsPanel {
    private final Assertable assertable;
    private final AssertionsListener assertionsListener = new AssertionsListener() {
        public void assertionAdded(TestAssertion assertion) {
            refresh();
        }

        public void assertionRemoved(TestAssertion assertion) {
            refresh();
        }

        public void assertionMoved(TestAssertion assertion, int index) {
            refresh();
        }
    };

    private final PropertyChangeListener responseListener = event -> SwingUtilities.invokeLater(this::refresh);

    public RequestAssertionsPanel(Assertable assertable) {
        super(assertable, null, null, null, null);
        this.assertable = assertable;
        if (assertable instanceof AssertionsSupport.Holder) {
            ((AssertionsSupport.Holder) assertable).addAssertionsListener(assertionsListener);
        }
        if (assertable instanceof AbstractHttpRequestInterface) {
            ((AbstractHttpRequestInterface) assertable).addPropertyChangeListener(AbstractHttpRequestInterface.RESPONSE_PROPERTY,
                    responseListener);
        }
        getAssertionsList().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = getAssertionsList().getSelectedIndex();
                if (e.getClickCount() == 2 && index >= 0) {
                    String[] errors = assertable.getAssertionList().get(index).getErrors();
                    if (errors != null && errors.length > 0) {
                        selectError(new AssertionError(errors[0]));
                    }
                }
            }
        });
    }

    @Override
    protected String getLabel(TestAssertion assertion) {
        return assertion.getName() + " - " + assertion.getStatus();
    }

    /**
     * Called for the first error of a failed assertion that the user picks.
     */
    protected void selectError(AssertionError error) {
    }

    public void release() {
        if (assertable instanceof AssertionsSupport.Holder) {
            ((AssertionsSupport.Holder) assertable).removeAssertionsListener(assertionsListener);
        }
        if (assertable instanceof AbstractHttpRequestInterface) {
            ((AbstractHttpRequestInterface) assertable).removePropertyChangeListener(AbstractHttpRequestInterface.RESPONSE_PROPERTY,
                    responseListener);
        }
    }
}
