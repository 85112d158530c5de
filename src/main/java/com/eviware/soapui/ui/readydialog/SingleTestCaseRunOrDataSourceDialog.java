/*
 * Shows a modal confirmation dialog that offers two choices for a test suite: run its first test
 * case now, or open a dialog to add a data source. The constructor fills a white MigLayout content
 * pane with a title panel and a choice panel. The choice panel puts the two BoxSelectors into a
 * BoxSelectorGroup, and the group's change listener acts on whichever selector is selected.
 * Running logs any exception, sends the runner's status to analytics and always hides the dialog.
 * Adding data hides the dialog first, then opens the data source dialog only when the suite has
 * test cases.
 */
package com.eviware.soapui.ui.readydialog;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.panels.testcase.ProWsdlTestCaseDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.ui.readydialog.support.DialogSupport;
import com.welvitro.analytics.AnalyticsManager;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.ui.BoxSelector;
import com.welvitro.ready.ui.BoxSelectorGroup;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleTestCaseRunOrDataSourceDialog extends JDialog {

    private final static MessageSupport messages = MessageSupport.getMessages(SingleTestCaseRunOrDataSourceDialog.class);
    private final static Logger log = LoggerFactory.getLogger(SingleTestCaseRunOrDataSourceDialog.class);

    /**
     * The listener reads this suite: the run choice takes its test case at index 0, and the
     * add-data choice checks its test case list.
     */
    private WsdlTestSuite suite;
    private BoxSelector<String> runTestCaseSelector;
    private BoxSelector<String> addDataSelector;
    /**
     * Null when the one-argument constructor is used; it is passed only to the add-data selector.
     */
    private final LicenseManagerService licenseManager;

    /**
     * Delegates with a null license manager, which reaches the add-data selector unchanged.
     */
    public SingleTestCaseRunOrDataSourceDialog(WsdlTestSuite wsdlTestSuite) {
        this(wsdlTestSuite, null);
    }


    public SingleTestCaseRunOrDataSourceDialog(WsdlTestSuite wsdlTestSuite, LicenseManagerService licenseManager) {
        this.suite = wsdlTestSuite;
        this.licenseManager = licenseManager;
        JPanel defaultPanel = new JPanel(new MigLayout("", "[grow,fill]", "[grow,fill]"));
        setContentPane(defaultPanel);
        defaultPanel.setBackground(Color.white);
        setTitle("Confirmation");

        defaultPanel.add(createTitlePanel(), "dock north, gap 5 5 5 5");
        // createButtonPanel assigns the two selector fields that the listener reads, so it must
        // run before any selection can fire.
        defaultPanel.add(createButtonPanel(), "al center");
        setIconImages(UISupport.getFrameIcons());
        setLocationRelativeTo(UISupport.getMainFrame());
        setModal(true);
        setResizable(false);
        DialogSupport.addEscapeAction(this);
        // Sizes the dialog to the preferred size of both panels; with resizing turned off, this
        // stays the final size.
        pack();
        repaint();
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 0));
        runTestCaseSelector = new BoxSelector<>(messages.get("SingleTestCaseRunOrDataSourceDialog.RunTestCase.Label"),
                messages.get("SingleTestCaseRunOrDataSourceDialog.RunTestCase.Description"),
                messages.get("SingleTestCaseRunOrDataSourceDialog.RunTestCase.Action"));
        // Only this selector gets the extra flag, the license manager and this dialog; the run
        // selector uses the three-argument constructor.
        addDataSelector = new BoxSelector<>(messages.get("SingleTestCaseRunOrDataSourceDialog.AddData.Label"),
                messages.get("SingleTestCaseRunOrDataSourceDialog.AddData.Description"),
                messages.get("SingleTestCaseRunOrDataSourceDialog.AddData.Action"), true, licenseManager, this);
        BoxSelectorGroup selectionGroup = new BoxSelectorGroup(Arrays.asList(runTestCaseSelector, addDataSelector));
        // On a change the listener ignores the event's value and asks each selector isSelected()
        // in turn.
        selectionGroup.addSelectedValueChangeListener(new BoxSelectorChange());
        panel.add(selectionGroup);
        return panel;
    }

    private JPanel createTitlePanel() {
        JPanel titlePanel = new JPanel(new MigLayout("wrap", "[fill,grow]", "[fill,grow][fill,grow]"));
        titlePanel.setBackground(Color.white);
        JLabel titleLabel = new JLabel();
        // The text starts with html so the JLabel renders the font tag and shows the message in
        // the given colour.
        titleLabel.setText("<html><font color='#1270AA'>"
                + messages.get("SingleTestCaseRunOrDataSourceDialog.DialogTitle.Description") + "</font></html>" );
        titleLabel.setFont(GlobalStyles.bigTitleFont());
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titlePanel.add(titleLabel);
        JLabel subtitleLabel = new JLabel();
        subtitleLabel.setText("<html><font color='#686868'>"
                + messages.get("SingleTestCaseRunOrDataSourceDialog.Dialog.Question") + "</font></html>" );
        subtitleLabel.setFont(GlobalStyles.subTitleFont());
        subtitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titlePanel.add(subtitleLabel);
        return titlePanel;
    }

    private class BoxSelectorChange implements PropertyChangeListener {
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // The run branch is checked first, so if both selectors reported selected, only the
            // run would happen.
            if (runTestCaseSelector.isSelected()) {
                try {
                    // Only the first test case is run; if the suite has none, whatever this throws
                    // is logged by the catch below and the dialog still closes.
                    final WsdlTestCase testCase = suite.getTestCaseAt(0);
                    ProWsdlTestCaseDesktopPanel testCaseDesktopPanel =
                            (ProWsdlTestCaseDesktopPanel) UISupport.selectAndShow(testCase);
                    StringToObjectMap continueMap = new StringToObjectMap();
                    // The transaction log is opened before run() is called.
                    testCaseDesktopPanel.showSingleTransactionLog(null, testCase);
                    TestCaseRunner testCaseRunner = testCase.run(continueMap, true);
                    Analytics.trackAction(AnalyticsManager.Category.ACTION,
                            ReadyApiActions.START_QUICK_NEW_FUNCTIONAL_TEST_WIZARD_RUN_CREATED_TEST,
                            "Result", testCaseRunner.getStatus().toString());
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                } finally {
                    // Runs on success and on any caught exception, so the confirmation never stays
                    // open after the run choice.
                    setVisible(false);
                }
            } else if (addDataSelector.isSelected()) {
                // The confirmation is hidden before the next dialog opens, so the two modal
                // dialogs are never shown together.
                setVisible(false);
                // With no test cases the dialog just closes: no data source dialog opens and no
                // analytics action is sent.
                if (!suite.getTestCaseList().isEmpty()) {
                    UISupport.showDialog(new CreateSingleDataSourceDialog(suite));
                    Analytics.trackAction(AnalyticsManager.Category.ACTION,
                            ReadyApiActions.START_QUICK_NEW_FUNCTIONAL_TEST_WIZARD_ADD_DATA_TO_TEST);
                }
            }
        }
    }
}
