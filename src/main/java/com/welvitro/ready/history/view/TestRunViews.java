/*
 * Builds the contents of three tabs for a model item: a transaction log, a compare view and a run
 * history. Each is wrapped in a lazily built component, so no view is created until its content is
 * first requested. The compare and history tabs show a disabled placeholder instead of the real
 * view unless test history is enabled and the schema is compatible. The constructor registers the
 * instance on the event bus; a history-updated message then swaps any placeholder still shown for
 * the real view in the same slot. release() frees the views that were built and unregisters from
 * the bus.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.history.ProjectRun;
import com.eviware.soapui.impl.wsdl.history.TestCaseRun;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.history.TestSuiteRun;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.TestRunHistoryUpdatedMessage;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.util.ui.LazyInitialization;
import com.welvitro.ready.util.ui.LazyInitializationComponent;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.engio.mbassy.listener.Handler;

/**
 * Container view for all the Test History Views of a specific {@link ModelItem}.
 */
public class TestRunViews implements Releasable
{

	/**
	 * Tab titles; COMPARE_VIEW is also matched against the selected title in handleTabSelection to
	 * switch the compare view's transaction log on or off.
	 */
	public static final String TRANSACTION_LOG_VIEW = "Transaction Log";
	public static final String COMPARE_VIEW = "Compare";
	public static final String HISTORY_VIEW = "History";

	private final static MessageSupport messages = MessageSupport.getMessages(TestRunViews.class);

	/**
	 * Set only when the transaction log panel is first built, so release() finds it null if that
	 * panel was never requested.
	 */
	private ClientResultsView transactionLog;
	/**
	 * Assigned each time createTestRunHistoryView runs, either on the first build of the history
	 * tab or when a placeholder is replaced.
	 */
	private TestRunHistoryView testRunHistoryView;

	private LazyInitializationComponent transactionLogPanel;
	private LazyInitializationComponent comparePanel;
	private LazyInitializationComponent historyPanel;

	/**
	 * Shared by the compare tab, the placeholder swap, tab selection and showTransactionLog; its
	 * value can be null when history is off, the item type is not handled or the factory throws
	 * IllegalStateException.
	 */
	private LazyInitialization<AbstractCompareTestRunView> selectableTestRunView = new LazyInitialization<AbstractCompareTestRunView>() {
		@Override
		protected AbstractCompareTestRunView initialize() {
			return createSelectableTestRunView();
		}
	};

	/**
	 * Each tab gets its own placeholder because a Swing component can have only one parent, and
	 * each is later found by identity in its own panel.
	 */
	private LazyInitialization<TestRunHistoryDisabledView> historyPanelDisabledView = new LazyInitialization<TestRunHistoryDisabledView>() {
		@Override
		protected TestRunHistoryDisabledView initialize() {
			return viewFactory.createTestRunHistoryDisabledView();
		}
	};
	private LazyInitialization<TestRunHistoryDisabledView> comparePanelDisabledView = new LazyInitialization<TestRunHistoryDisabledView>() {
		@Override
		protected TestRunHistoryDisabledView initialize() {
			return viewFactory.createTestRunHistoryDisabledView();
		}
	};

	private SchemaVersionChecker versionChecker;

	private ModelItem modelItem;
	private WsdlProjectPro project;

	private JLabel logHelpLink;
	private JLabel compareHelpLink;
	private JLabel historyHelpLink;
	private SoapUIProViewFactory viewFactory;

	/**
	 * The help links and all three lazy panels are prepared here, but no tab content is built
	 * until a panel's get() is called.
	 */
	public TestRunViews(SchemaVersionChecker versionChecker, ModelItem modelItem, SoapUIProViewFactory viewFactory) {
		this.versionChecker = versionChecker;
		this.modelItem = modelItem;
		this.project = getProject(modelItem);
		this.viewFactory = viewFactory;
		logHelpLink = UISupport.createLabelLink("/soapui/results/transaction.html", messages.get("TestRunWrapperView.TransactionLog.LearnAbout"));
		compareHelpLink = UISupport.createLabelLink("/soapui/results/compare.html", messages.get("TestRunWrapperView.Compare.LearnAbout"));
		historyHelpLink = UISupport.createLabelLink("/soapui/results/history.html", messages.get("TestRunWrapperView.History.LearnAbout"));

		// Registration lets handleDatabaseUpgraded receive history-updated messages until
		// release() unregisters.
		EventBus.getEventBus().register(this);
		buildTransactionLogPanel();
		buildCompareTabPanel();
		buildHistoryTabPanel();
	}

	/**
	 * Walks up the parent chain to the enclosing WsdlProjectPro, so the history view is built for
	 * the project whatever level the model item sits at.
	 */
	private WsdlProjectPro getProject(ModelItem item){
		ModelItem current = item;
		while(!(current instanceof WsdlProjectPro)){
			current =current.getParent();
		}
		return (WsdlProjectPro) current;
	}

	private void buildTransactionLogPanel() {
		transactionLogPanel = new LazyInitializationComponent(){
			@Override
			protected Component initialize() {

				JPanel panel = new JPanel(new BorderLayout());
				transactionLog = viewFactory.createClientResultsView(modelItem);
				panel.add(transactionLog);
				panel.add(logHelpLink, BorderLayout.SOUTH);
				return panel;
			}
		};
	}

	private void buildCompareTabPanel() {
		comparePanel = new LazyInitializationComponent(){

			@Override
			protected Component initialize() {
				JPanel panel = new JPanel(new BorderLayout());
				// The selectable view is requested only after both cheaper checks pass, and a null
				// from it also falls back to the placeholder.
				if ( TestHistory.isEnabled() && versionChecker.isCompatibleWithSchema() && getSelectableTestRunView() != null ) {
					panel.add( getSelectableTestRunView() );
				} else {
					panel.add(getComparePanelDisabledView());
				}
				panel.add(compareHelpLink, BorderLayout.SOUTH);
				return panel;
			}
		};
	}

	/**
	 * Chooses the factory method by the item's kind, testing project, then test suite, then test
	 * case, and casts to the concrete type each method takes.
	 */
	private AbstractCompareTestRunView createSelectableTestRunView() {
		if ( TestHistory.isEnabled() )
		{
			try {
				if (ModelSupport.isOneOf(modelItem, WsdlProject.class)) {
					return viewFactory.createSelectableProjectRunView((WsdlProject) modelItem);
				} else if (ModelSupport.isOneOf(modelItem, TestSuite.class)) {
					return viewFactory.createSelectableTestSuiteRunView((WsdlTestSuite) modelItem);
				} else if (ModelSupport.isOneOf(modelItem, TestCase.class)) {
					return viewFactory.createSelectableTestCaseRunView((WsdlTestCase) modelItem);
				} else {
					// should not happen
					return null;
				}
			} catch (IllegalStateException e) {
				// A factory failure becomes null, which every caller treats the same as history
				// being unavailable.
				return null;
			}

		} else {
			return null;
		}
	}

	private void buildHistoryTabPanel() {
		historyPanel = new LazyInitializationComponent(){

			@Override
			protected Component initialize() {
				JPanel historyPanel = new JPanel(new BorderLayout());
				if (TestHistory.isEnabled() && versionChecker.isCompatibleWithSchema()) {
					historyPanel.add(createTestRunHistoryView());
				} else {
					historyPanel.add(getHistoryPanelDisabledView());
				}
				historyPanel.add(historyHelpLink, BorderLayout.SOUTH);
				return historyPanel ;
			}
		};
	}

	/**
	 * Keeps the new view in testRunHistoryView so that release() can free it.
	 */
	private TestRunHistoryView createTestRunHistoryView() {
		testRunHistoryView = viewFactory.createTestRunHistoryView(project);
		return testRunHistoryView;
	}

	@Handler
	public void handleDatabaseUpgraded(TestRunHistoryUpdatedMessage message)
	{
		reload();
	}

	private void reload() {
		replaceDisabledTestHistoryView();
		replaceDisabledCompareView();
	}

	private void replaceDisabledTestHistoryView() {
		JPanel panel = getHistoryPanel();
		// The placeholder is looked up by identity; -1 means the real view is already there, so
		// repeated messages change nothing. With the placeholder at index 0 and the help link at
		// index 1, the view goes in at 0, and add with only an index places it in the BorderLayout
		// centre where the placeholder was.
		int x = UISupport.getComponentIndex(panel, getHistoryPanelDisabledView());
		if ( x != -1 )
		{
			panel.remove(x);
			panel.add(createTestRunHistoryView(), x);
			// The panel may already be on screen, so it is laid out and painted again after the
			// component swap.
			panel.revalidate();
			panel.repaint();
		}
	}

	private void replaceDisabledCompareView() {
		JPanel panel = getComparePanel();
		int x = UISupport.getComponentIndex(panel, getComparePanelDisabledView());
		// Unlike the history tab, this swap also needs a non-null selectable view, since creating
		// it can still fail after the update.
		if ( x != -1 && getSelectableTestRunView() != null ) {
			panel.remove(x);
			panel.add(getSelectableTestRunView(), x);
			panel.revalidate();
			panel.repaint();
		}
	}

	/**
	 * Clears the compare panel's log and refills it with the given run against the current
	 * baseline, picking the overload by the run's level. The baseline is cast to the same level as
	 * the run, so it has to be that type or null.
	 */
	public void showTransactionLog( final TestRun testRun, ModelItem modelItem ) {
		final SelectableTestRunPanel comparePanel = getSelectableTestRunView().selectableTestRunPanel;
		comparePanel.clearTransactionLog();
		final TestRun previousRun = getSelectableTestRunView().getCurrentBaseline();
		comparePanel.setTransactionLogActive( true );
		if ( testRun instanceof ProjectRun )
		{
			comparePanel.populateTransactionLogWith( ( ProjectRun ) testRun, ( ProjectRun ) previousRun, true, modelItem );
		}
		else if ( testRun instanceof TestSuiteRun )
		{
			comparePanel.populateTransactionLogWith( ( TestSuiteRun ) testRun, ( TestSuiteRun ) previousRun, true, modelItem );
		}
		else if ( testRun instanceof TestCaseRun )
		{
			comparePanel.populateTransactionLogWith( ( TestCaseRun ) testRun, ( TestCaseRun ) previousRun, true, modelItem );
		}
	}

	/**
	 * The holder check covers calls after release(), which sets it to null; the log is active only
	 * while the Compare tab is selected.
	 */
	public void handleTabSelection( String selectedTabTitle ) {
		if ( selectableTestRunView != null && getSelectableTestRunView() != null ) {
			getSelectableTestRunView().setTransactionLogActive( COMPARE_VIEW.equals( selectedTabTitle ) );
		}
	}

	public LazyInitializationComponent getTransactionLogView() {
		return transactionLogPanel;
	}

	public LazyInitializationComponent getCompareView() {
		return comparePanel;
	}

	public LazyInitializationComponent getHistoryView() {
		return historyPanel;
	}

	@Override
    public void release() {
        // Calling getSelectableTestRunView() here builds the compare view if it was never
        // requested. Nulling the holder makes later handleTabSelection and release calls skip it.
        if (selectableTestRunView != null && getSelectableTestRunView() != null) {
			getSelectableTestRunView().release();
			selectableTestRunView = null;
		}

		if (testRunHistoryView != null) {
			testRunHistoryView.release();
			testRunHistoryView = null;
		}
		if (transactionLog != null) {
			transactionLog.release();
			transactionLog = null;
		}
		modelItem = null;
		project = null;
		// Unregistering stops further history messages from reaching this instance.
		EventBus.getEventBus().unregister(this);
	}

	/**
	 * get() builds the tab content on first use, so a history update can build a tab that was
	 * never shown.
	 */
	private JPanel getComparePanel() {
		return (JPanel) comparePanel.get();
	}

	private JPanel getHistoryPanel() {
		return (JPanel) historyPanel.get();
	}

	private AbstractCompareTestRunView getSelectableTestRunView() {
		return selectableTestRunView.get();
	}

	private TestRunHistoryDisabledView getHistoryPanelDisabledView() {
		return historyPanelDisabledView.get();
	}

	private TestRunHistoryDisabledView getComparePanelDisabledView() {
		return comparePanelDisabledView.get();
	}

}
