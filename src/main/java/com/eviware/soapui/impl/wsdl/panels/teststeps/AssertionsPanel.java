package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.teststeps.actions.AddAssertionAction;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.ready.virt.VirtAssertable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * The list of the assertions of an item, kept up to date while it changes, with a popup that adds
 * an assertion, configures (also on a double click) or removes (also on Delete) the selected one
 * and, where its action is given, removes them all.
 */
public class AssertionsPanel extends JPanel implements AssertionsListener {
    private final Assertable assertable;
    private final DefaultListModel<String> model = new DefaultListModel<>();
    private final JList<String> list = new JList<>(model);

    public AssertionsPanel(VirtAssertable assertable, boolean showToolbar, ReadyApiActions addAction, ReadyApiActions configureAction,
                           ReadyApiActions removeAction, ReadyApiActions removeAllAction, boolean showResults) {
        this(assertable, addAction, configureAction, removeAction, removeAllAction);
        // Only this constructor registers the panel with the assertable. A subclass built through
        // the protected constructor must register it itself, or the list will not follow changes.
        assertable.addAssertionsListener(this);
    }

    /**
     * The list of the assertions of the assertable; each action done is reported under its id
     * where one is given, and Remove All is offered only where its id is.
     */
    protected AssertionsPanel(Assertable assertable, ReadyApiActions addAction, ReadyApiActions configureAction,
                              ReadyApiActions removeAction, ReadyApiActions removeAllAction) {
        super(new BorderLayout());
        this.assertable = assertable;
        add(new JScrollPane(list), BorderLayout.CENTER);
        JPopupMenu popup = new JPopupMenu();
        // The add action gets no event; it works on the assertable alone.
        popup.add(action("Add Assertion", addAction, () -> new AddAssertionAction(assertable).actionPerformed(null)));
        Action configure = popup.add(action("Configure", configureAction, () -> {
            // The index is checked first, since it is -1 when nothing is selected. The list is
            // rebuilt only when configure returns true.
            if (list.getSelectedIndex() >= 0 && assertable.getAssertionList().get(list.getSelectedIndex()).configure()) {
                refresh();
            }
        })).getAction();
        Action remove = popup.add(action("Remove", removeAction, () -> {
            if (list.getSelectedIndex() >= 0) {
                // The list is not rebuilt here. It updates when the assertable reports the removal
                // through assertionRemoved.
                assertable.removeAssertion(assertable.getAssertionList().get(list.getSelectedIndex()));
            }
        })).getAction();
        if (removeAllAction != null) {
            // The assertions are copied first, so removing them does not change the list being
            // walked.
            popup.add(action("Remove All", removeAllAction, () -> new ArrayList<>(assertable.getAssertionList()).forEach(assertable::removeAssertion)));
        }
        list.setComponentPopupMenu(popup);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    // A double click runs the same configure action as the popup, so it is also
                    // tracked.
                    configure.actionPerformed(null);
                }
            }
        });
        // Delete, pressed without modifiers, runs the popup's Remove action, tracking included.
        list.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "remove");
        list.getActionMap().put("remove", remove);
        refresh();
    }

    private Action action(String name, ReadyApiActions id, Runnable run) {
        return new AbstractAction(name) {
            @Override
            public void actionPerformed(ActionEvent e) {
                run.run();
                if (id != null) {
                    // Tracking happens only after the action returns, so an action that throws is
                    // not reported.
                    Analytics.trackAction(id);
                }
            }
        };
    }

    protected void refresh() {
        // The selection is kept by row position, not by assertion. After a removal or a move, the
        // same row number is selected again.
        int selected = list.getSelectedIndex();
        model.clear();
        for (TestAssertion assertion : assertable.getAssertionList()) {
            model.addElement(getLabel(assertion));
        }
        list.setSelectedIndex(selected);
    }

    /**
     * How the assertion is listed: by its name.
     */
    protected String getLabel(TestAssertion assertion) {
        // Subclasses override this to change the text of a row.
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
