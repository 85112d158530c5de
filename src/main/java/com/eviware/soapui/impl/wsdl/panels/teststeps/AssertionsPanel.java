package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.ready.virt.VirtAssertable;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The list of the assertions of an item, kept up to date while it changes.
 */
public class AssertionsPanel extends JPanel implements AssertionsListener {
    private final VirtAssertable assertable;
    private final DefaultListModel<String> model = new DefaultListModel<>();

    public AssertionsPanel(VirtAssertable assertable, boolean showToolbar, ReadyApiActions addAction, ReadyApiActions configureAction,
                           ReadyApiActions removeAction, ReadyApiActions removeAllAction, boolean showResults) {
        super(new BorderLayout());
        this.assertable = assertable;
        add(new JScrollPane(new JList<>(model)), BorderLayout.CENTER);
        assertable.addAssertionsListener(this);
        refresh();
    }

    private void refresh() {
        model.clear();
        for (TestAssertion assertion : assertable.getAssertionList()) {
            model.addElement(assertion.getName());
        }
    }

    public void assertionAdded(TestAssertion assertion) {
        refresh();
    }

    public void assertionRemoved(TestAssertion assertion) {
        refresh();
    }

    public void assertionMoved(TestAssertion assertion, int index) {
        refresh();
    }
}
