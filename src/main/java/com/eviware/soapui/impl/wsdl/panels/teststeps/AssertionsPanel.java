package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.ready.virt.VirtAssertable;

import java.awt.BorderLayout;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The list of the assertions of an item, kept up to date while it changes.
 */
public class AssertionsPanel extends JPanel implements AssertionsListener {
    private final Supplier<List<TestAssertion>> assertions;
    private final DefaultListModel<String> model = new DefaultListModel<>();
    private final JList<String> list = new JList<>(model);

    public AssertionsPanel(VirtAssertable assertable, boolean showToolbar, ReadyApiActions addAction, ReadyApiActions configureAction,
                           ReadyApiActions removeAction, ReadyApiActions removeAllAction, boolean showResults) {
        this(assertable::getAssertionList);
        assertable.addAssertionsListener(this);
    }

    /**
     * The list of the assertions that the supplier gives.
     */
    protected AssertionsPanel(Supplier<List<TestAssertion>> assertions) {
        super(new BorderLayout());
        this.assertions = assertions;
        add(new JScrollPane(list), BorderLayout.CENTER);
        refresh();
    }

    protected void refresh() {
        model.clear();
        for (TestAssertion assertion : assertions.get()) {
            model.addElement(getLabel(assertion));
        }
    }

    /**
     * How the assertion is listed: by its name.
     */
    protected String getLabel(TestAssertion assertion) {
        return assertion.getName();
    }

    protected JList<String> getAssertionsList() {
        return list;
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
