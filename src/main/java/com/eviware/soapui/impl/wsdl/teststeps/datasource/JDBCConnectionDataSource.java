/*
 * Reads test data from a database through a named data connection, taken from the project's
 * connection container or from the active environment's container. init registers a project
 * listener that rebinds the connection name and connection object when the environment switches.
 * getComponent lazily builds a Swing form whose connection combo box, SQL area, fetch size field
 * and stored-procedure checkbox write back into the inherited fields and call saveConfig on each
 * change. load and save persist the connection name, query, fetch size and stored-procedure flag,
 * and getDatabaseConnection resolves the name into an open JDBC connection at run time. release
 * detaches the listeners and drops the panel, so a later getComponent builds a fresh form.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.ResourceContainerListener;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Document;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JDBCConnectionDataSource extends DBDataSource implements MockDataSource {

	/**
	 * Passed to the superclass constructor as this data source's type name.
	 */
	public static final String TYPE = "Data Connection";

	/**
	 * Refreshes the form only when the connection this data source is bound to is removed from the
	 * container; additions and updates are ignored.
	 */
	private final class InternalDBConnectionContainerListener implements ResourceContainerListener<DatabaseConnection> {
		@Override
		public void resourceUpdated(DatabaseConnection databaseConnection) {
		}

		@Override
		public void resourceRemoved(DatabaseConnection databaseConnection) {
			// Compares by reference, so only the exact object held in databaseConnection counts as
			// the bound connection.
			if (databaseConnection == JDBCConnectionDataSource.this.databaseConnection) {
				refreshConnectionList();

				// The configure button needs a real connection, so it stays disabled while the
				// name is the "<None>" entry.
				configureConnectionButton.setEnabled(!"<None>".equals(getDbConnectionName()));

				testConnectionButton.setEnabled(enableTestConnection());
				updateButtonVisibility();
			}
		}

		@Override
		public void resourceAdded(DatabaseConnection dataSourcePool) {
		}
	}

	private static final MessageSupport messages = MessageSupport.getMessages(JDBCConnectionDataSource.class);
	private final static Logger logger = LogManager.getLogger(JDBCConnectionDataSource.class);
	/**
	 * Items are connection names as the container returns them for the active environment, plus
	 * the "<None>" and "<Create New>" entries that the code handles as special values.
	 */
	JComboBox dbConnectionComboBox;
	private JButton buildQueryButton;
	JCheckBox storedProcedureCheckBox;
	private JButton testConnectionButton;
	/**
	 * True while a real connection (not "<None>" or "<Create New>") is selected in the combo box;
	 * it gates the configure button.
	 */
	private boolean connectionSelected;
	private JButton configureConnectionButton;
	private String environmentName;
	private ProjectListener projectListener;
	private InternalDBConnectionContainerListener containerListener;
	/**
	 * Set while reloadConnections rebuilds the combo box, so the item listener ignores the
	 * selection events the rebuild fires.
	 */
	private boolean updatingConnectionList;
	/**
	 * When true, choosing a connection in the combo box offers to run the query builder wizard.
	 */
	protected boolean initialized = true;

	public JDBCConnectionDataSource() {
		super(TYPE, "Reads properties from a DataConnection ResultSet");
	}

	/**
	 * Counts as loaded only once the inherited result set has been created.
	 */
	@Override
	public boolean isLoaded() {
		if (resultSet != null) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void init(DataSourceConfig config, DataSourceContainer container) {
		super.init(config, container);
		dbConnContainer = getConnectionContainer();
		// init can run more than once on the same instance; the non-null listener stops a second
		// registration on the project.
		if (projectListener != null) {
			return;
		}
		projectListener = new ProjectListenerAdapter() {
			@Override
			public void environmentSwitched(Environment environment) {
				WsdlProjectPro project = getProject();
				// With no form there is no combo box for refreshConnectionList to rebuild, so the
				// name is rebased onto the new environment here and the connection is looked up
				// again.
				if (panel == null) {
					dbConnContainer = getConnectionContainer();
					environmentName = project.getActiveEnvironmentName();
					String nonEnvName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(dbConnectionName);
					dbConnectionName = DefaultDatabaseConnectionContainer.createEnvironmentResourceName(nonEnvName, environmentName);
					JDBCConnectionDataSource.this.databaseConnection = dbConnContainer.getResourceByName(JDBCConnectionDataSource.this.dbConnectionName);
				}
				refreshConnectionList();
				// The buttons exist only after getComponent has built the form, so nothing more is
				// updated before then.
				if (configureConnectionButton == null) {
					return;
				}
				if (environment.getProject() == null) {
					configureConnectionButton.setEnabled(true);
				} else {
					// Environment mode keeps connections per environment, so the configure button
					// is disabled there as well as for "<None>".
					if ("<None>".equals(getDbConnectionName())
							|| ((WsdlProjectPro) environment.getProject()).isEnvironmentMode()) {

						configureConnectionButton.setEnabled(false);
					} else {
						configureConnectionButton.setEnabled(true);
					}
				}
			}
		};

		getProject().addProjectListener(projectListener);
	}

	@Override
	@SuppressWarnings("serial")
	public JComponent getComponent() {
		// The form is built once and reused until release sets panel back to null.
		if (panel == null) {
			panel = new JPanel(new BorderLayout());

			form = new SimpleForm();
			form.addSpace(5);
			form.setDefaultTextFieldColumns(50);
			dbConnContainer = getConnectionContainer();
			containerListener = new InternalDBConnectionContainerListener();
			dbConnContainer.addResourceContainerListener(containerListener);

			WsdlProjectPro project = getProject();
			String[] connectionList = dbConnContainer.getResourceNames(project.getActiveEnvironment());
			environmentName = project.getActiveEnvironmentName();

			Object previousSelection = null;
			// After release the combo box field survives, so its current selection is refreshed
			// and kept before a new combo box replaces it.
			if (dbConnectionComboBox != null) {
				refreshConnectionList();
				previousSelection = dbConnectionComboBox.getSelectedItem();
			}
			dbConnectionComboBox = form.appendComboBox("Connection", connectionList, messages.get("JdbcDataSource.Dialog.Basic.DbConnection"));
			if (previousSelection != null) {
				dbConnectionComboBox.setSelectedItem(previousSelection);
			}

			// A stored name is selected as is, but the lookup uses the name with its environment
			// part removed.
			if (!StringUtils.isNullOrEmpty(getDbConnectionName())) {
				dbConnectionComboBox.setSelectedItem(getDbConnectionName());
				databaseConnection = dbConnContainer.getResourceByName(DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(getDbConnectionName()));
			} else {
				dbConnectionComboBox.setSelectedItem("<None>");
				// No stored name: the name becomes whatever the combo box now shows, normally
				// "<None>".
				dbConnectionName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName((String) form
						.getComponentValue("Connection"));
			}

			configureConnectionButton = new JButton();
			configureConnectionButton.setAction(new ConfigureDataConnectionAction());
			configureConnectionButton.setVisible(true);
			if ("<None>".equals(getDbConnectionName()) || project.isEnvironmentMode()) {
				configureConnectionButton.setEnabled(false);
			} else {
				configureConnectionButton.setEnabled(true);
			}
			form.addLeftComponent(configureConnectionButton);
			form.appendSeparator();

			// Reloads the list each time the dropdown opens, so connections added or removed
			// elsewhere appear without rebuilding the form.
			dbConnectionComboBox.addPopupMenuListener(new PopupMenuListener() {
				@Override
				public void popupMenuCanceled(PopupMenuEvent paramPopupMenuEvent) {
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent paramPopupMenuEvent) {
				}

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent paramPopupMenuEvent) {
					refreshConnectionList();
				}
			});

			testConnectionButton = form.appendButton(messages.get("JDBCConnectionDataSource.TestConnection.Button.Name"),
					messages.get("JDBCConnectionDataSource.TestConnection.Button.Description"));
			testConnectionButton.setAction(new TestConnectionAction());

			// The test button starts disabled by its action and is enabled only when a real
			// connection name is set.
			if (enableTestConnection()) {
				testConnectionButton.setEnabled(true);
			} else {
				testConnectionButton.setEnabled(false);
			}

			queryArea = SyntaxEditorUtil.createDefaultSQLSyntaxTextArea();
			PropertyExpansionUI.addGetDataMenuItem(queryArea, getDataSourceContainer().getModelItem());

			// An empty query shows a hint message instead of a blank SQL area.
			if (StringUtils.hasContent(query)) {
				queryArea.setText(query);
			} else {
				queryArea.setText(messages.get("DBDataSource.CTA.SQLQuery.Comment"));
			}

			CommonJScrollPane scrollPane = new CommonJScrollPane(queryArea);
			scrollPane.setPreferredSize(new Dimension(400, 150));
			form.append("SQL Query", scrollPane);
			// Every edit of the SQL area is copied into query and saved at once.
			queryArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
				@Override
				public void update(Document document) {
					query = queryArea.getText();
					saveConfig();
				}
			});

			fetchSizeTextField = form.appendTextField(messages.get("JdbcDataSource.Dialog.Basic.FetchSize"), "Fetch Size",
					messages.get("JdbcDataSource.Dialog.Basic.FetchSize.Description"), 7);
			fetchSizeTextField.setText(fetchSizeToString());
			fetchSizeTextField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
				@Override
				public void update(Document document) {
					// Kept as the raw text of the field; fetchSizeToString turns it back into text
					// when the form and config are written.
					fetchSize = (String) form.getComponentValue("Fetch Size");
					saveConfig();
				}
			});
			storedProcedureCheckBox = form.appendCheckBox("Stored Procedure",
					messages.get("JDBCConnectionDataSource.StoredProcedure.Description"), storedProcedure);
			addStoredProcedureListener();
			createBuildQueryButton();

			// reloadConnections runs with updatingConnectionList set, and the item listener is
			// added only afterwards, so this initial selection neither saves config nor offers the
			// query wizard.
			if (!StringUtils.isNullOrEmpty(getDbConnectionName())) {
				reloadConnections(getDbConnectionName());
				dbConnectionComboBox.setSelectedItem(DefaultDatabaseConnectionContainer.createEnvironmentResourceName(getDbConnectionName(), environmentName));
				connectionSelected = true;
			} else {
				dbConnectionComboBox.setSelectedItem("<None>");
				connectionSelected = false;
			}

			dbConnectionComboBox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// A selection change fires a DESELECTED event for the old item and a SELECTED
					// event for the new one; only the SELECTED event is handled, and never during
					// a list rebuild.
					if (updatingConnectionList || e.getStateChange() == ItemEvent.DESELECTED) {
						return;
					}

					dbConnectionName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName((String) form
							.getComponentValue("Connection"));

					if ("<Create New>".equals(getDbConnectionName())) {
						// The name prompt is deferred until the combo box has finished processing
						// the current event.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								createNewConnection();
							}
						});
					} else if (!"<None>".equals(getDbConnectionName())) {
						// Here the name is looked up exactly as the combo box shows it, after
						// removing the environment part.
						databaseConnection = dbConnContainer.getResourceByName(getDbConnectionName());
						connectionSelected = true;
						if (initialized) {
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									confirmBuildQuery();
								}
							});
						}
					} else {
						connectionSelected = false;
					}

					if (enableTestConnection()) {
						testConnectionButton.setEnabled(true);
					} else {
						testConnectionButton.setEnabled(false);
					}

					updateButtonVisibility();
					saveConfig();

					// The configure button is re-evaluated from the project found through the
					// model item, not the project captured when the form was built.
					configureConnectionButton.setEnabled(connectionSelected
							&& !((WsdlProjectPro) ModelSupport.getModelItemProject(getDataSourceContainer().getModelItem())).isEnvironmentMode());
				}
			});

			configureConnectionButton.setEnabled(connectionSelected && !project.isEnvironmentMode()
					&& !"<None>".equals(getDbConnectionName()));

			form.getPanel().setPreferredSize(new Dimension(300, 300));

			panel.add(new CommonJScrollPane(form.getPanel()));
		}

		// Runs even when the panel is reused, so the build-query button reflects the current name
		// and stored-procedure flag.
		updateButtonVisibility();

		return panel;
	}

	/**
	 * Toggling the checkbox saves the flag first, then asks whether to reset. On confirmation it
	 * clears the SQL text and the prepared properties and removes each property the container
	 * lists, since a query written for one mode usually does not fit the other.
	 */
	private void addStoredProcedureListener() {
		storedProcedureCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				storedProcedure = ((JCheckBox) e.getSource()).isSelected();
				saveConfig();
				if (UISupport.confirm(messages.get("JDBCConnectionDataSource.ResetQuery.Question"),
						messages.get("JDBCConnectionDataSource.ResetQuery.Description"))) {
					queryArea.setText("");
					getDataSourceContainer().setPreparedProperties(new StringToStringMap());
					for (String paramName : getDataSourceContainer().getPropertyNames()) {
						getDataSourceContainer().removeProperty(paramName);
					}
				}
				updateButtonVisibility();
			}
		});
	}

	/**
	 * True for any name other than the two special entries, including a null name.
	 */
	protected boolean enableTestConnection() {
		if (!"<None>".equals(getDbConnectionName())
				&& !"<Create New>".equals(getDbConnectionName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The build-query button is shown only when a connection is chosen and the query is not a
	 * stored procedure call.
	 */
	private void updateButtonVisibility() {
		if (!"<None>".equals(getDbConnectionName())) {
			if (isStoredProcedure()) {
				buildQueryButton.setVisible(false);
			} else {
				buildQueryButton.setVisible(true);
			}
		} else {
			buildQueryButton.setVisible(false);
		}

	}

	/**
	 * Returns the combo box to "<None>" after a cancelled or failed creation, so "<Create New>"
	 * does not stay selected.
	 */
	private void resetConnectionSelection() {
		dbConnectionComboBox.setSelectedItem("<None>");
		dbConnectionComboBox.setPopupVisible(false);
		connectionSelected = false;
	}

	private void createNewConnection() {

		String newName = UISupport.prompt(messages.get("JDBCConnectionDataSource.CreateNew.Dialog.Description"),
				messages.get("JDBCConnectionDataSource.CreateNew.Dialog.Title"), "");
		// A null name means the prompt was cancelled.
		if (newName != null) {
			// A null result from the container means no connection was added, and the selection is
			// reset.
			databaseConnection = dbConnContainer.addResource(newName);
			if (databaseConnection != null) {
				// The new connection is configured before it is added to the combo box; selecting
				// it then fires the item listener, which binds it again and may offer the query
				// wizard.
				dbConnContainer.configureResource(databaseConnection);
				dbConnectionComboBox.addItem(databaseConnection.getName());
				dbConnectionComboBox.setSelectedItem(databaseConnection.getName());
				connectionSelected = true;
			} else {
				resetConnectionSelection();
			}
		} else {
			resetConnectionSelection();
		}
	}

	/**
	 * Reselects the current item after the reload, keeping the user's choice across list changes.
	 */
	private void refreshConnectionList() {
		if (dbConnectionComboBox != null) {
			String selectedItem = (String) dbConnectionComboBox.getSelectedItem();
			reloadConnections(selectedItem);
		}
	}

	/**
	 * Rebuilds the items with the container of the active environment and reselects the given
	 * name, rebased onto that environment. Selection is attempted after each item is added; a
	 * non-editable JComboBox ignores a selection that is not yet in its list, so it takes effect
	 * once the matching item exists. For example, with items "<None>", "A", "B", a request for "A"
	 * succeeds on the second pass and later passes reselect it.
	 */
	private void reloadConnections(String selectItem) {
		if (dbConnectionComboBox != null) {
			updatingConnectionList = true;
			WsdlProjectPro project = getProject();
			dbConnContainer = getConnectionContainer();
			String[] connectionList = dbConnContainer.getResourceNames(project.getActiveEnvironment());
			environmentName = project.getActiveEnvironmentName();

			String selectedItem = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(selectItem);

			dbConnectionComboBox.removeAllItems();
			for (String name : connectionList) {
				dbConnectionComboBox.addItem(name);
				String envSelect;
				if (!StringUtils.isNullOrEmpty(selectedItem)) {
					envSelect = DefaultDatabaseConnectionContainer.createEnvironmentResourceName(selectedItem, environmentName);
					dbConnectionComboBox.setSelectedItem(envSelect);
					// dbConnectionName is set to the rebased name even if no item matches it.
					dbConnectionName = envSelect;
				}
			}
			// "<Create New>" is an action, not a connection, so it is never left selected after a
			// reload.
			if (dbConnectionComboBox.getSelectedItem().equals("<Create New>")) {
				dbConnectionComboBox.setSelectedItem("<None>");
				dbConnectionName = "<None>";
			}

			updatingConnectionList = false;
		}
	}

	@Override
	protected void load(XmlObjectConfigurationReader reader) {
		// A missing or empty Connection value is turned into "<None>", so later code sees a
		// non-empty name.
		dbConnectionName = reader.readString("Connection", "");
		if (StringUtils.isNullOrEmpty(dbConnectionName)) {
			dbConnectionName = "<None>";
		}
		query = reader.readString("query", "");
		fetchSize = reader.readString("fetchSize", "");
		storedProcedure = reader.readBoolean("stored-procedure", false);
	}

	@Override
	protected void save(XmlObjectConfigurationBuilder xmlObject) {
		// Writes the same four keys that load reads, so a saved config loads back into the same
		// state.
		xmlObject.add("Connection", getDbConnectionName());

		xmlObject.add("query", query);
		xmlObject.add("fetchSize", fetchSizeToString());
		xmlObject.add("stored-procedure", storedProcedure);
	}

	/**
	 * Scans the dbConnectionName and query properties of this object for property expansions, so
	 * references made there are reported with the model item.
	 */
	@Override
	public PropertyExpansion[] getPropertyExpansions() {
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();

		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceContainer().getModelItem(),
				this, "dbConnectionName"));
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceContainer().getModelItem(),
				this, "query"));

		return result.toArray(new PropertyExpansion[result.size()]);
	}

	@Override
	public void loadConfiguration(XmlObjectConfigurationReader reader) {
		load(reader);
	}

	@Override
	public void saveConfiguration(XmlObjectConfigurationBuilder builder) {
		save(builder);
	}

	@Override
	public void prepare(TestCaseRunner testCase, TestCaseRunContext testCaseRunContext, List<String> records)
			throws SQLException, SoapUIException {
		super.prepare(testCase, testCaseRunContext, records);
	}

	/**
	 * Opens a connection from the bound connection's settings, with property expansion, and closes
	 * it at once; the success message appears only if the connection could be opened.
	 */
	private class TestConnectionAction extends AbstractAction {

		public TestConnectionAction() {
			putValue(SMALL_ICON, UISupport.createImageIcon("/start.png"));
			putValue(SHORT_DESCRIPTION, messages.get("JDBCConnectionDataSource.TestConnection.Action.Description"));
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			PropertyExpansionContext context = new DefaultPropertyExpansionContext(getDataSourceContainer()
					.getModelItem());

			try {
				try (Connection testConnection = JdbcUtils.initConnection(context, databaseConnection.getDriver(), databaseConnection.getConnectionString(),
						databaseConnection.getPassword(), databaseConnection.getJdbcConnectionProperties())) {

					UISupport.showInfoMessage(messages.get("JDBCConnectionDataSource.TestConnection.Dialog.Info"));
				}
			} catch (SoapUIException ex) {
				UISupport.showErrorMessage(ex.getMessage());
			} catch (SQLException e1) {
				UISupport.showErrorMessage(String.format(messages.get("JDBCConnectionDataSource.NewConnection.Dialog.Error"),
						e1.toString()));
			}
		}
	}

	/**
	 * Runs the query builder for the existing connection; false tells the wizard the connection is
	 * not new.
	 */
	public class BuildQueryWizardAction extends AbstractAction {

		public BuildQueryWizardAction() {
			super(messages.get("JDBCConnectionDataSource.Button.BuildQuery"));
			putValue(SMALL_ICON, UISupport.createImageIcon("/options.png"));
			putValue(SHORT_DESCRIPTION, "Build query");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			runQueryWizard(false);
		}
	}

	/**
	 * Works on the inherited driver, connection string, password and connection properties fields
	 * rather than on a named connection, and copies the wizard's values back only when it reports
	 * success.
	 */
	public class DriverConnStringAndQueryWizardAction extends AbstractAction {

		public DriverConnStringAndQueryWizardAction() {
			putValue(SMALL_ICON, UISupport.createImageIcon("/options.png"));
			putValue(SHORT_DESCRIPTION, "Use a configuration wizard");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			dbConnAndQueryWizard = new DBConnectionAndQueryWizard("DataSource Select query", null, getDataSourceContainer()
					.getModelItem(), getDriver(), getConnectionString(), getPassword(), getConnectionProperties(),
					isStoredProcedure(), queryArea.getText(), false, getDataSourceContainer().getPreparedProperties(), false);
			setFetchSizeQueryWizard();
			if (dbConnAndQueryWizard.configureDrvConStrAndQuery()) {
				setDriver(dbConnAndQueryWizard.getDriver());
				driverTextField.setText(dbConnAndQueryWizard.getDriver());
				setConnectionString(dbConnAndQueryWizard.getConnectionString());
				connStrTextField.setText(dbConnAndQueryWizard.getConnectionString());
				setPassword(dbConnAndQueryWizard.getPassword());
				passField.setText(dbConnAndQueryWizard.getPassword());
				setQuery(dbConnAndQueryWizard.getQuery());
				getDataSourceContainer().setPreparedProperties(dbConnAndQueryWizard.getPreparedProperties());
				setConnectionProperties(dbConnAndQueryWizard.getConnectionProperties());
			}

			// The checkbox takes the wizard's stored-procedure flag whether or not the wizard was
			// accepted.
			storedProcedureCheckBox.setSelected(dbConnAndQueryWizard.isStoredProcedure());

			// The wizard is released and the field cleared after each use, so every run starts a
			// new wizard.
			dbConnAndQueryWizard.release();
			dbConnAndQueryWizard = null;
		}
	}

	/**
	 * Opens the container's configuration for the bound connection; it starts disabled and the
	 * form enables it only when a real connection is selected.
	 */
	private class ConfigureDataConnectionAction extends AbstractAction {
		public ConfigureDataConnectionAction() {
			super("Configure");
			putValue(SMALL_ICON, UISupport.createImageIcon("/options.png"));
			putValue(SHORT_DESCRIPTION, "Configures the selected Data Connection using a wizard");
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			dbConnContainer.configureResource(databaseConnection);
		}
	}

	/**
	 * Stored procedures do not use the query builder, so the user is asked only for plain queries.
	 */
	private void confirmBuildQuery() {
		if (!isStoredProcedure()) {
			boolean confirmed = UISupport.confirm(messages.get("JDBCConnectionDataSource.NewConnection.Dialog.Description"),
					messages.get("JDBCConnectionDataSource.NewConnection.Dialog.Title"));
			if (confirmed) {
				runQueryWizard(true);
			}
		}
	}

	/**
	 * Builds the wizard from the connection container and the current connection name, SQL text
	 * and prepared properties. Whatever query and prepared properties the wizard holds afterwards
	 * are written back, since the return value of configureBuilderQuery is not checked.
	 */
	private void runQueryWizard(boolean isNew) {
		DefaultDatabaseConnectionContainer dbConnectionContainer = getConnectionContainer();
		dbConnAndQueryWizard = new DBConnectionAndQueryWizard(dbConnectionContainer, "DataSource Select query",
				getDataSourceContainer().getTestPropertyHolder(), getDataSourceContainer().getModelItem(), getDbConnectionName(),
				isStoredProcedure(), queryArea.getText(), isNew, getDataSourceContainer().getPreparedProperties(), false);
		setFetchSizeQueryWizard();
		dbConnAndQueryWizard.configureBuilderQuery();

		setQuery(dbConnAndQueryWizard.getQuery());
		getDataSourceContainer().setPreparedProperties(dbConnAndQueryWizard.getPreparedProperties());

		dbConnAndQueryWizard.release();
		dbConnAndQueryWizard = null;
	}

	@Override
	public void addExternalDependency(List<ExternalDependency> dependencies) {
	}

	@Override
	public void release() {
		super.release();
		// Detaches from the container held at this moment; getComponent and reloadConnections may
		// have swapped in a container from a newer environment.
		dbConnContainer.removeResourceContainerListener(containerListener);
		if (projectListener != null) {
			getProject().removeProjectListener(projectListener);
		}
		// Dropping the panel makes the next getComponent rebuild the form and register its
		// listeners again.
		panel = null;
	}

	/**
	 * In environment mode connections belong to the active environment; otherwise the project's
	 * own container is used.
	 */
	private DefaultDatabaseConnectionContainer getConnectionContainer() {
		DefaultDatabaseConnectionContainer result;
		WsdlProjectPro project = getProject();
		if (project.isEnvironmentMode()) {
			EnvironmentImpl env = (EnvironmentImpl) (project.getActiveEnvironment());
			result = env.getDatabaseConnectionContainer();

		} else {
			result = (DefaultDatabaseConnectionContainer) (project).getDatabaseConnectionContainer();
		}
		return result;
	}

	/**
	 * Resolves the connection for a test run and stores the open JDBC connection in the inherited
	 * connection field.
	 */
	@Override
	protected void getDatabaseConnection(PropertyExpansionContext context) throws SoapUIException, SQLException {
		if (!StringUtils.isNullOrEmpty(dbConnectionName)) {
			// Without a form nothing keeps the container current, so it is fetched again for the
			// active environment.
			if (panel == null || dbConnContainer == null) {
				dbConnContainer = getConnectionContainer();
			}
			// The stored name is used as is, without removing the environment part.
			databaseConnection = dbConnContainer.getResourceByName(dbConnectionName);
			// An unknown name stops the run with an error naming the missing connection.
			if (databaseConnection == null) {
				throw new SoapUIException(String.format(messages.get("JDBCConnectionDataSource.Error.NotFoundDatabase"),
						dbConnectionName));
			}

			connection = JdbcUtils.initConnection(context, databaseConnection.getDriver(),
					databaseConnection.getConnectionString(), databaseConnection.getPassword(),
					databaseConnection.getJdbcConnectionProperties());

		} else {
			// Only an empty name reaches this branch; it connects with the inherited driver,
			// connection string, password and connection properties.
			connection = JdbcUtils.initConnection(context, driver, connectionString, password,
					connectionPropertiesHolder.getJdbcConnectionProperties());
		}

		// Clears the last result each time a connection is opened.
		lastResult = new StringToStringMap();
	}

	/**
	 * The button is created hidden or shown later by updateButtonVisibility, which getComponent
	 * calls after the form is complete.
	 */
	private void createBuildQueryButton() {
		buildQueryButton = new JButton();
		buildQueryButton.setAction(new BuildQueryWizardAction());
		form.addLeftComponent(buildQueryButton);
	}

}
