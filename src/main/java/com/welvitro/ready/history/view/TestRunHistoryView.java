package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.welvitro.ready.core.event.TestRunHistoryUpdatedMessage;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.utils.ReadyMetaDataProvider;
import com.welvitro.ready.db.repository.TestRunHistoryEntryRepository;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import net.engio.mbassy.listener.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The kept runs of the test cases of a project, newest first, read again each time the history
 * changes.
 */
public class TestRunHistoryView extends JPanel implements Releasable {
    private static final Logger log = LoggerFactory.getLogger(TestRunHistoryView.class);
    private static final MessageSupport messages = MessageSupport.getMessages(TestRunHistoryView.class);
    private final TestRunHistoryEntryRepository repository;
    private final ReadyApiEventBus eventBus;
    private final WsdlProjectPro project;
    private final DefaultTableModel tableModel = new DefaultTableModel(new Object[]{messages.get("Run"), messages.get("Status"),
            messages.get("Started"), messages.get("TimeTaken")}, 0) {
        // The table is read-only: every row comes from the repository and is replaced on each
        // load.
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public TestRunHistoryView(TestRunHistoryEntryRepository repository, ReadyApiEventBus eventBus, ReadyMetaDataProvider metaDataProvider,
                              LatestRunsProvider latestRunsProvider, SoapUIActionRegistry actionRegistry, WsdlProjectPro project) {
        super(new BorderLayout());
        this.repository = repository;
        this.eventBus = eventBus;
        this.project = project;
        JTable table = new JTable(tableModel);
        table.setName("testRunHistory");
        add(new JScrollPane(table));
        load();
        eventBus.register(this);
    }

    /**
     * The rows are cleared first, so each load replaces the table; a failed read is logged and
     * leaves only the rows read before it.
     */
    private void load() {
        tableModel.setRowCount(0);
        try {
            for (TestRun run : repository.findByProject(project.getId())) {
                // The start time is taken as milliseconds since the epoch, as the Date constructor
                // expects.
                tableModel.addRow(new Object[]{run.getTargetName(), run.getStatus(), new Date(run.getStartTime()), run.getTimeTaken()});
            }
        } catch (Exception e) {
            log.error("Could not read the test history of " + project.getName(), e);
        }
    }

    /**
     * Any history update reloads, whichever project it came from; the reload is queued on the
     * event dispatch thread.
     */
    @Handler
    public void handleTestRunHistoryUpdated(TestRunHistoryUpdatedMessage message) {
        SwingUtilities.invokeLater(this::load);
    }

    @Override
    public void release() {
        eventBus.unregister(this);
    }
}
