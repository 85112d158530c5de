/*
 * Implements a JDBC data source for test steps: it holds a driver, connection string, password,
 * optional named database connection, SQL query, fetch size and stored-procedure flag, and
 * persists them through the configuration reader and builder. It also builds a Swing form for
 * editing these values. A named connection is looked up in the project's connection container, or
 * in the active environment's container when the project is in environment mode. Names shown in
 * the combo box carry an environment suffix, which is stripped before lookup and added back for
 * display. Choosing a named connection copies its details into the driver, connection string and
 * password fields and locks them, while "<None>" unlocks them for manual entry. A project listener
 * added in init and a container listener added in getComponent keep the combo box current when
 * environments switch or a connection is removed, and release removes both.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionWizard;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.ResourceContainerListener;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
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
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Document;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JdbcDataSource extends DBDataSource implements MockDataSource
{
	/**
	 * Type key handed to the superclass constructor.
	 */
	public static final String TYPE = "JDBC";

	/**
	 * Container listener that reacts only to removals, and only when the removed connection is the
	 * very instance bound to this data source; additions and updates are ignored. It is registered
	 * in getComponent after the form's buttons and fields exist, so the calls below can reach
	 * them.
	 */
	private final class InternalDBConnectionContainerListener implements ResourceContainerListener<DatabaseConnection>
	{
		@Override
		public void resourceUpdated(DatabaseConnection databaseConnection)
		{

		}

		@Override
		public void resourceRemoved(DatabaseConnection databaseConnection)
		{
			// Reference comparison, so an equal but distinct connection object does not trigger
			// the refresh.
			if (databaseConnection == JdbcDataSource.this.databaseConnection)
			{
				refreshConnectionList();

				configureConnectionButton.setEnabled(!"<None>".equals(getDbConnectionName()));
				testConnectionButton.setEnabled(hasConnectionDetails());
				updateFieldsEnabled();
				updateButtonVisibility();
			}
		}

		@Override
		public void resourceAdded(DatabaseConnection databaseConnection)
		{

		}

	}

	public static final MessageSupport messages = MessageSupport.getMessages(JdbcDataSource.class);

	private final static Logger logger = LogManager.getLogger(JdbcDataSource.class);
	/**
	 * Only read in this file, where it gates the deferred offer to rebuild the query after a named
	 * connection is picked.
	 */
	protected boolean initialized = true;
	JComboBox connectionCombo;
	JCheckBox storedProcedureCheckBox;
	private JButton buildQueryButton;
	private JButton driverWizardButton;
	private JButton testConnectionButton;
	/**
	 * True while a named connection is chosen in the combo box. TestConnectionAction uses it to
	 * choose between testing the bound connection and testing the manual fields.
	 */
	private boolean connectionSelected;
	private JButton configureConnectionButton;
	private JButton configurePropertiesButton;
	/**
	 * Cached from the project each time the list is rebuilt and used to form the
	 * environment-suffixed names shown in the combo box.
	 */
	private String activeEnvironmentName;
	private ProjectListener projectListener;
	private InternalDBConnectionContainerListener containerListener;
	/**
	 * Set by populateConnections so the combo's item listener ignores the selection events that
	 * removeAllItems and addItem fire during a rebuild.
	 */
	private boolean updatingConnections;

	public JdbcDataSource()
	{
		super(TYPE, "Reads properties from a JDBC ResultSet");
	}

	@Override
	public boolean isLoaded()
	{
		// Loaded means the inherited result set has been obtained; a null result set reports not
		// loaded.
		if (resultSet != null)
		{
			return true;
		}
		return false;
	}

	@Override
	public void prepare(TestCaseRunner paramTestRunner, TestCaseRunContext paramTestRunContext, List<String> listOfFileNames) throws SQLException,
			SoapUIException
	{
		super.prepare(paramTestRunner, paramTestRunContext, listOfFileNames);
	}

	@Override
	public void init(DataSourceConfig config, DataSourceContainer container)
	{
		super.init(config, container);
		// The container is re-resolved on every init because getConnectionContainer depends on
		// whether the project is in environment mode at call time.
		dbConnContainer = getConnectionContainer();

		// Guard so repeated init calls refresh the container but never register a second project
		// listener.
		if (projectListener != null)
		{
			return;
		}

		projectListener = new ProjectListenerAdapter()
		{
			public void environmentSwitched(Environment environment)
			{
				// With no form built there is no combo box to re-resolve the name, so the stored
				// name is re-suffixed directly: its old environment suffix is stripped, the new
				// environment's suffix is appended, and the connection is looked up under that
				// name.
				if (panel == null)
				{
					dbConnContainer = getConnectionContainer();
					WsdlProjectPro project = getProject();
					activeEnvironmentName = project.getActiveEnvironmentName();
					String dbCon = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(dbConnectionName);
					dbConnectionName = DefaultDatabaseConnectionContainer.createEnvironmentResourceName(dbCon, activeEnvironmentName);
					databaseConnection = dbConnContainer.getResourceByName(dbConnectionName);
				}

				// No-op until the form exists, because refreshConnectionList checks for a null
				// combo box.
				refreshConnectionList();

				if (configureConnectionButton != null)
				{
					// Enabled when the environment has no project, or when canEditConnection
					// allows it, which requires a name other than "<None>" and no environment
					// mode.
					configureConnectionButton
							.setEnabled(environment.getProject() == null || canEditConnection((WsdlProjectPro) environment.getProject()));
				}

				// Copies the current connection's driver, connection string and password into the
				// data source; nothing changes if no connection is bound.
				applyConnectionSettings();
			}
		};

		getProject().addProjectListener(projectListener);
	}

	@Override
	public JComponent getComponent()
	{
		// The form is built once per panel. Later calls only reset the editor font and button
		// visibility. release clears the panel, so the next call rebuilds the form.
		if (panel == null)
		{
			panel = new JPanel(new BorderLayout());

			form = new SimpleForm();
			form.addSpace(5);
			form.setDefaultTextFieldColumns(50);

			dbConnContainer = getConnectionContainer();
			containerListener = new InternalDBConnectionContainerListener();
			dbConnContainer.addResourceContainerListener(containerListener);

			WsdlProjectPro project = getProject();

			String[] connections = dbConnContainer.getResourceNames( project.getActiveEnvironment());
			activeEnvironmentName = project.getActiveEnvironmentName();

			Object selectedObject = null;

			// The combo box survives a release, so on a rebuild its selection is captured here and
			// restored onto the new combo box.
			if (connectionCombo != null)
			{
				refreshConnectionList();
				selectedObject = connectionCombo.getSelectedItem();
			}

			connectionCombo = form.appendComboBox("Connection", connections, messages.get("JdbcDataSource.Dialog.Basic.DbConnection"));

			if (selectedObject != null)
			{
				connectionCombo.setSelectedItem(selectedObject);
			}
			
			// With no stored name, "<None>" is selected and the stored name is taken back from
			// whatever the combo box now holds, with its suffix stripped.
			if(StringUtils.isNullOrEmpty(getDbConnectionName())){
				connectionCombo.setSelectedItem("<None>");
				dbConnectionName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(form.getComponentValue("Connection"));
			}
			else{
				connectionCombo.setSelectedItem(getDbConnectionName());
				// Lookups always use the unsuffixed name.
				databaseConnection = dbConnContainer.getResourceByName(DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(getDbConnectionName()));
			}			
			
			configureConnectionButton = new JButton();
			configureConnectionButton.setAction(new ConfigureDataConnectionAction());
			configureConnectionButton.setVisible(true);
			configureConnectionButton.setEnabled(canEditConnection(project));
			form.addLeftComponent(configureConnectionButton);
			form.appendSeparator();

			// Rebuilds the list each time the drop-down opens, so connections added or removed
			// elsewhere show up.
			connectionCombo.addPopupMenuListener(new PopupMenuListener()
			{

				@Override
				public void popupMenuCanceled(PopupMenuEvent arg0)
				{

				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0)
				{

				}

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent arg0)
				{
					refreshConnectionList();
				}
			});

			addConnectionFields();
			addTestConnectionButton();

			// updates form according to connection type
			updateFieldsEnabled();

			addQueryArea();

			// Runs after the manual fields exist, so a bound connection's details overwrite the
			// values loaded from config.
			applyConnectionSettings();

			fetchSizeTextField = form.appendTextField(messages.get("JdbcDataSource.Dialog.Basic.FetchSize"), "Fetch Size",
					messages.get("JdbcDataSource.Dialog.Basic.FetchSize.Description"), 7);
			// The text is set before the listener is attached, so filling the field does not call
			// saveConfig.
			fetchSizeTextField.setText(fetchSizeToString());
			fetchSizeTextField.getDocument().addDocumentListener(new DocumentListenerAdapter()
			{
				public void update(Document document)
				{
					fetchSize = (String) form.getComponentValue("Fetch Size");
					saveConfig();
				}
			});

			storedProcedureCheckBox = form.appendCheckBox("Stored Procedure",
					messages.get("JdbcDataSource.Dialog.Basic.IsStoredProcedure"), storedProcedure);

			addStoredProcedureListener();
			addWizardButtons();

			// Adds the connections to the dropdown menu
			if (StringUtils.hasContent(getDbConnectionName()))
			{
				// Rebuilds the list and reselects the stored name under the active environment's
				// suffix.
				populateConnections(getDbConnectionName());
				connectionCombo.setSelectedItem(DefaultDatabaseConnectionContainer.createEnvironmentResourceName(getDbConnectionName(), activeEnvironmentName));
				connectionSelected = true;
			}
			else
			{
				connectionCombo.setSelectedItem("<None>");
				connectionSelected = false;
			}

			// Attached only after the initial selection is set, so building the form does not run
			// this handler.
			connectionCombo.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// Skips programmatic rebuilds and the DESELECTED half of each change, so the
					// handler runs once per user selection.
					if (updatingConnections || e.getStateChange() == ItemEvent.DESELECTED)
					{
						return;
					}
					dbConnectionName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(form.getComponentValue("Connection"));
					String value = getDbConnectionName();

					// "<Create New>" is a pseudo entry. The prompt is deferred with invokeLater so
					// it opens after the combo box finishes handling the current event.
					if ("<Create New>".equals(value))
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								createNewConnection();
							}
						});
					}
					else if (!"<None>".equals(value))
					{
						// Writing the connection's values into the text fields fires their
						// document listeners, which copy them into driver, connectionString and
						// password and save the config.
						databaseConnection = dbConnContainer.getResourceByName(value);

						driverTextField.setText(databaseConnection.getDriver());
						connStrTextField.setText(databaseConnection.getConnectionString());
						passField.setText(databaseConnection.getPassword());
						connectionSelected = true;

						// Deferred so the confirm dialog opens after the selection change is
						// complete.
						if (initialized)
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									offerQueryRebuild();

								}
							});
						}

					}
					else
					{
						// Choosing "<None>" stores a null name, which the rest of the class treats
						// like "<None>" when enabling fields.
						dbConnectionName = null;
						connectionSelected = false;
					}

					// Any named connection enables testing. With no named connection, the button
					// is disabled only when the manual details are incomplete; otherwise its state
					// is left unchanged.
					if (canTestConnection())
					{
						testConnectionButton.setEnabled(true);
					}
					else
					{
						if (!hasConnectionDetails())
						{
							testConnectionButton.setEnabled(false);
						}
					}

					updateFieldsEnabled();
					updateButtonVisibility();
					saveConfig();
					configureConnectionButton
							.setEnabled(connectionSelected && !getProject().isEnvironmentMode());

				}
			});

			// Normalises a stored "<None>" to null once the form is built.
			if ("<None>".equals(getDbConnectionName()))
			{
				dbConnectionName = null;
			}

			configureConnectionButton.setEnabled(connectionSelected && !project.isEnvironmentMode()
					&& !"<None>".equals(getDbConnectionName()) && getDbConnectionName() != null);
			form.getPanel();
			panel.add(new CommonJScrollPane(form.getPanel()));
		}

		queryArea.setFont(UISupport.getEditorFont());

		if (connectionCombo.getSelectedItem().equals("<None>"))
		{
			connectionSelected = false;
		}

		updateButtonVisibility();

		return panel;
	}

	/**
	 * Pushes the bound connection's values through the inherited setters; does nothing when
	 * databaseConnection is null.
	 */
	private void applyConnectionSettings()
	{
		if (databaseConnection != null)
		{
			String driver = databaseConnection.getDriver();
			String connectionString = databaseConnection.getConnectionString();
			String password = databaseConnection.getPassword();

			setDriver(driver);
			setConnectionString(connectionString);
			setPassword(password);
		}
	}

	/**
	 * Adds the three manual connection fields. Each field mirrors its text into the matching
	 * property, saves the config and re-checks whether testing is possible. Initial text is set
	 * before each listener is attached, so loading does not trigger a save.
	 */
	private void addConnectionFields()
	{
		// database driver
		driverTextField = form.appendTextField("Driver", messages.get("JdbcDataSource.Dialog.Basic.Driver.Description"));
		driverTextField.setText(driver);
		// Adds a context menu item for inserting property expansions from the owning model item.
		PropertyExpansionUI.addGetDataMenuItem(driverTextField, getDataSourceContainer().getModelItem());

		driverTextField.getDocument().addDocumentListener(new DocumentListenerAdapter()
		{
			@Override
			public void update(Document paramDocument)
			{
				driver = (String) form.getComponentValue("Driver");
				saveConfig();
				testConnectionButton.setEnabled(hasConnectionDetails());
			}
		});

		// connection string to db
		connStrTextField = form
				.appendTextField("Connection String", messages.get("JdbcDataSource.Dialog.Basic.ConnectionString.Description"));
		connStrTextField.setText(connectionString);
		PropertyExpansionUI.addGetDataMenuItem(connStrTextField, getDataSourceContainer().getModelItem());

		connStrTextField.getDocument().addDocumentListener(new DocumentListenerAdapter()
		{
			@Override
			public void update(Document paramDocument)
			{
				connectionString = (String) form.getComponentValue("Connection String");
				saveConfig();
				testConnectionButton.setEnabled(hasConnectionDetails());
			}
		});

		// password String to db
		passField = form.appendPasswordField("Password", messages.get("JdbcDataSource.Dialog.Basic.Password.Descriptions"));
		passField.setText(password);
		passField.getDocument().addDocumentListener(new DocumentListenerAdapter()
		{
			@Override
			public void update(Document paramDocument)
			{
				password = (String) form.getComponentValue("Password");
				saveConfig();
				testConnectionButton.setEnabled(hasConnectionDetails());
			}
		});
		
		// Enabled here, although its action starts disabled. updateFieldsEnabled later disables it
		// whenever a named connection is chosen.
		configurePropertiesButton = new JButton();
		configurePropertiesButton.setAction(new ConfigureConnectionPropertiesAction());
		form.addLeftComponent(configurePropertiesButton);
		configurePropertiesButton.setVisible(true);
		configurePropertiesButton.setEnabled(true);

		form.appendSeparator();
	}

	/**
	 * With a named connection the button is enabled outright; otherwise it depends on the manual
	 * details being complete.
	 */
	private void addTestConnectionButton()
	{
		testConnectionButton = form.appendButton(messages.get("JdbcDataSource.Dialog.Basic.TestConnectionButton"),
				messages.get("JdbcDataSource.Dialog.Basic.TestConnectionButton.Tooltip"));
		testConnectionButton.setAction(new TestConnectionAction());

		if (canTestConnection())
		{
			testConnectionButton.setEnabled(true);
		}
		else
		{
			testConnectionButton.setEnabled(hasConnectionDetails());
		}
	}

	private void addQueryArea()
	{
		// add query editor
		queryArea = SyntaxEditorUtil.createDefaultSQLSyntaxTextArea();
		PropertyExpansionUI.addGetDataMenuItem(queryArea, getDataSourceContainer().getModelItem());

		// An empty query shows a placeholder message. The listener is attached afterwards, so the
		// placeholder is not copied into query until the user edits the text.
		if (StringUtils.hasContent(query))
		{
			queryArea.setText(query);
		}
		else
		{
			queryArea.setText(messages.get("DBDataSource.CTA.SQLQuery.Comment"));
		}

		CommonJScrollPane scrollPane = new CommonJScrollPane(queryArea);
		scrollPane.setPreferredSize(new Dimension(400, 150));
		form.append("SQL Query", scrollPane);

		queryArea.getDocument().addDocumentListener(new DocumentListenerAdapter()
		{
			@Override
			public void update(Document paramDocument)
			{
				query = queryArea.getText();
				saveConfig();
			}
		});

	}

	/**
	 * Adds the query-builder button used with named connections and the manual driver wizard
	 * button. updateButtonVisibility decides which one is shown.
	 */
	private void addWizardButtons()
	{
		buildQueryButton = new JButton();
		buildQueryButton.setAction(new BuildQueryWizardAction());
		form.addLeftComponent(buildQueryButton);

		// Adding the driver / connection String wizard
		driverWizardButton = new JButton();
		driverWizardButton.setAction(new DriverManualConnStringAndQueryWizardAction());
		form.addLeftComponent(driverWizardButton);

	}

	/**
	 * Editing is refused for "<None>" or in environment mode. A null name is not equal to
	 * "<None>", so outside environment mode it returns true.
	 */
	private boolean canEditConnection(WsdlProject project)
	{
		if ("<None>".equals(getDbConnectionName()) || project.isEnvironmentMode())
		{
			return false;
		}
		return true;
	}

	/**
	 * A named connection supplies the driver, connection string and password, so the manual fields
	 * and the properties button are locked while one is chosen. A null name or "<None>" unlocks
	 * them.
	 */
	private void updateFieldsEnabled()
	{
		String connection = getDbConnectionName();

		if (!"<None>".equals(connection) && connection != null)
		{
			driverTextField.setEnabled(false);
			connStrTextField.setEnabled(false);
			passField.setEnabled(false);
			configurePropertiesButton.setEnabled(false);
		}
		else
		{
			driverTextField.setEnabled(true);
			connStrTextField.setEnabled(true);
			passField.setEnabled(true);
			configurePropertiesButton.setEnabled(true);
		}
	}

	public void release()
	{
		super.release();

		// Removes the listener registered in getComponent. dbConnContainer was last set by init,
		// getComponent or populateConnections.
		dbConnContainer.removeResourceContainerListener(containerListener);

		if (projectListener != null)
		{
			getProject().removeProjectListener(projectListener);
		}

		// Clearing the panel makes the next getComponent call rebuild the form.
		panel = null;
	}

	/**
	 * Requires both a driver and a connection string. If DatabaseConnection.isNeededPassword says
	 * the connection string needs a password, an empty password also fails. For example, a driver
	 * and connection string that need a password, paired with an empty password, yield false.
	 */
	private boolean hasConnectionDetails()
	{
		if (StringUtils.hasContent(driver) && StringUtils.hasContent(connectionString))
		{
			if (DatabaseConnection.isNeededPassword(connectionString) && StringUtils.isNullOrEmpty(password))
			{
				return false;
			}
			return true;
		}

		return false;
	}

	private void addStoredProcedureListener()
	{
		// The new flag is saved before the confirm dialog. Confirming empties the query, replaces
		// the prepared properties with an empty map and removes every container property. Button
		// visibility is updated whether or not the user confirms.
		storedProcedureCheckBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				storedProcedure = ((JCheckBox) e.getSource()).isSelected();
				saveConfig();

				if (UISupport.confirm(messages.get("JdbcDataSource.Dialog.Basic.EmptySqlAndProperties"),
						messages.get("JdbcDataSource.Dialog.Basic.RestQueryAndProperties")))
				{
					queryArea.setText("");
					getDataSourceContainer().setPreparedProperties(new StringToStringMap());

					for (String propertyName : getDataSourceContainer().getPropertyNames())
					{
						getDataSourceContainer().removeProperty(propertyName);
					}
				}
				updateButtonVisibility();
			}
		});
	}

	protected boolean canTestConnection()
	{
		// True for any name other than the two pseudo entries, including null.
		if (!"<None>".equals(getDbConnectionName()) && !"<Create New>".equals(getDbConnectionName()))
		{
			return true;
		}

		return false;

	}
	
	/**
	 * Seeds the wizard with the current manual values and query. Driver, connection string,
	 * password, query and connection properties are applied only when configureDrvConStrAndQuery
	 * returns true. The prepared properties and stored-procedure flag are copied back in every
	 * case. The wizard is then released and the field cleared.
	 */
	private void runConnectionWizard(boolean isNewConnection)
	{
		dbConnAndQueryWizard = new DBConnectionAndQueryWizard("DataSource Select query", getDataSourceContainer().getTestPropertyHolder(),
				getDataSourceContainer().getModelItem(), driver, connectionString, password, connectionPropertiesHolder, storedProcedure,
				queryArea.getText(), isNewConnection, getDataSourceContainer().getPreparedProperties(), false);
		setFetchSizeQueryWizard();
		if (dbConnAndQueryWizard.configureDrvConStrAndQuery())
		{
			setDriver(dbConnAndQueryWizard.getDriver());
			setConnectionString(dbConnAndQueryWizard.getConnectionString());
			setPassword(dbConnAndQueryWizard.getPassword());
			setQuery(dbConnAndQueryWizard.getQuery());
			setConnectionProperties(dbConnAndQueryWizard.getConnectionProperties());
		}
		getDataSourceContainer().setPreparedProperties(dbConnAndQueryWizard.getPreparedProperties());
		storedProcedureCheckBox.setSelected(dbConnAndQueryWizard.isStoredProcedure());

		dbConnAndQueryWizard.release();
		dbConnAndQueryWizard = null;
	}

	/**
	 * With a named connection the manual driver wizard is hidden and the query builder is shown
	 * unless a stored procedure is used. Without one, only the driver wizard is shown.
	 */
	private void updateButtonVisibility()
	{
		if (!"<None>".equals(getDbConnectionName()) && getDbConnectionName() != null)
		{		
			driverWizardButton.setVisible(false);
			if(isStoredProcedure()){
				buildQueryButton.setVisible(false);
			}
			else{
				buildQueryButton.setVisible(true);
			}

		}
		else
		{
			buildQueryButton.setVisible(false);
			driverWizardButton.setVisible(true);
		}
	}

	private void resetConnectionSelection()
	{
		connectionCombo.setSelectedItem("<None>");
		connectionCombo.setPopupVisible(false);
		connectionSelected = false;
	}

	/**
	 * A cancelled prompt returns null, and a null result from addResource also resets the
	 * selection to "<None>". On success the new connection is configured, added and selected.
	 * Because updatingConnections is false at that point, the item listener then loads its
	 * details.
	 */
	private void createNewConnection()
	{
		String connectionName = UISupport.prompt(messages.get("JdbcDataSource.Dialog.Basic.UniqueName"),
				messages.get("JdbcDataSource.Dialog.Basic.NewConnection"), "");

		if (connectionName != null)
		{
			databaseConnection = dbConnContainer.addResource(connectionName);
			if (databaseConnection != null)
			{
				dbConnContainer.configureResource(databaseConnection);
				connectionCombo.addItem(databaseConnection.getName());
				connectionCombo.setSelectedItem(databaseConnection.getName());
				connectionSelected = true;
			}
			else
			{
				resetConnectionSelection();
			}
		}
		else
		{
			resetConnectionSelection();
		}
	}

	private void refreshConnectionList()
	{
		if (connectionCombo != null)
		{
			populateConnections((String) connectionCombo.getSelectedItem());
		}
	}

	/**
	 * Rebuilds the combo box from the container of the active environment while the item listener
	 * is muted by updatingConnections.
	 */
	private void populateConnections(String selected)
	{
		if (connectionCombo == null)
		{
			return;
		}

		updatingConnections = true;

		WsdlProjectPro project = getProject();
		dbConnContainer = getConnectionContainer();
		String[] connections = dbConnContainer.getResourceNames(project.getActiveEnvironment());
		activeEnvironmentName = project.getActiveEnvironmentName();

		String nameWithoutEnv = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(selected);
		connectionCombo.removeAllItems();

		for (String connection : connections)
		{
			connectionCombo.addItem(connection);

			// Runs on every pass of the loop. A non-editable JComboBox ignores setSelectedItem for
			// an item it does not yet contain, so the selection takes hold once the matching name
			// has been added. Here dbConnectionName receives the displayed, suffixed value.
			if (StringUtils.hasContent(nameWithoutEnv))
			{
				String connectionWithEnvName = DefaultDatabaseConnectionContainer.createEnvironmentResourceName(nameWithoutEnv, activeEnvironmentName);
				connectionCombo.setSelectedItem(connectionWithEnvName);
				dbConnectionName = (String) connectionCombo.getSelectedItem();
				databaseConnection = dbConnContainer.getResourceByName(DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(dbConnectionName));
			}
		}

		// Adding the first item to an empty combo box selects it. If that item, or the restored
		// selection, is "<Create New>", the selection falls back to "<None>" so the creation
		// prompt is not implied.
		if (connectionCombo.getSelectedItem().equals("<Create New>"))
		{
			connectionCombo.setSelectedItem("<None>");
			dbConnectionName = "<None>";
		}

		updatingConnections = false;
	}

	/**
	 * Reads the same keys that save writes; missing keys default to empty, and an empty connection
	 * name becomes null.
	 */
	protected void load(XmlObjectConfigurationReader reader)
	{
		driver = reader.readString("driver", "");
		connectionString = reader.readString("connstr", "");
		password = reader.readString("pass", "");
		dbConnectionName = StringUtils.nullIfEmtpy(reader.readString("Connection", ""));
		query = reader.readString("query", "");
		fetchSize = reader.readString("fetchSize", "");
		storedProcedure = reader.readBoolean("stored-procedure", false);
	}

	protected void save(XmlObjectConfigurationBuilder builder)
	{
		builder.add("driver", driver);
		builder.add("connstr", connectionString);
		builder.add("pass", password);
		// Written through getDbConnectionName, so a null name is written as whatever that getter
		// returns.
		builder.add("Connection", getDbConnectionName());
		builder.add("query", query);
		builder.add("fetchSize", fetchSizeToString());
		builder.add("stored-procedure", storedProcedure);
	}

	/**
	 * Collects property expansions from five properties: driver, connection string, password,
	 * connection name and query. Fetch size and the stored-procedure flag are not scanned.
	 */
	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();

		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceContainer().getModelItem(), this, "driver"));
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceContainer().getModelItem(), this, "connectionString"));
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceContainer().getModelItem(), this, "password"));
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceContainer().getModelItem(), this, "dbConnectionName"));
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceContainer().getModelItem(), this, "query"));

		return result.toArray(new PropertyExpansion[result.size()]);
	}

	public void loadConfiguration(XmlObjectConfigurationReader reader)
	{
		load(reader);
	}

	public void saveConfiguration(XmlObjectConfigurationBuilder builder)
	{
		save(builder);
	}

	// asks whether the query should be rebuilt for the newly selected connection
	private void offerQueryRebuild()
	{
		// The stored-procedure check comes first, so no dialog opens when a stored procedure is
		// used.
		if (!isStoredProcedure() && UISupport.confirm(messages.get("JdbcDataSource.Dialog.Basic.PropertiesChanged"),
				messages.get("JdbcDataSource.Dialog.Basic.NewConnectionProperties")))
		{
			buildQueryWithWizard(true);
		}
	}

	/**
	 * Unlike runConnectionWizard, this wizard works from the connection container and the
	 * connection name rather than the raw driver fields. Its query and prepared properties are
	 * applied with no success check.
	 */
	private void buildQueryWithWizard(boolean isNewConnection)
	{
		DefaultDatabaseConnectionContainer container = getConnectionContainer();
		dbConnAndQueryWizard = new DBConnectionAndQueryWizard(container, "DataSource Select query",
				getDataSourceContainer().getTestPropertyHolder(), getDataSourceContainer().getModelItem(), getDbConnectionName(),
				isStoredProcedure(), queryArea.getText(), isNewConnection, getDataSourceContainer().getPreparedProperties(), false);
		setFetchSizeQueryWizard();
		dbConnAndQueryWizard.configureBuilderQuery();
		setQuery(dbConnAndQueryWizard.getQuery());
		getDataSourceContainer().setPreparedProperties(dbConnAndQueryWizard.getPreparedProperties());

		dbConnAndQueryWizard.release();
		dbConnAndQueryWizard = null;
	}

	/**
	 * Opens the connection wizard for the manual fields. It returns early on cancel. Otherwise it
	 * applies the new driver, connection string and password, then offers to rebuild the query: as
	 * a new connection when the query is empty, or for the existing query otherwise.
	 */
	private class ConfigureConnectionPropertiesAction extends AbstractAction
	{
		public ConfigureConnectionPropertiesAction()
		{
			super("Configure");
			putValue(SMALL_ICON, UISupport.createImageIcon("/options.png"));
			putValue(Action.SHORT_DESCRIPTION, messages.get("JdbcDataSource.Dialog.Basic.ConfigureWizardConnection"));
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e)
		{
			DatabaseConnectionWizard wizard = new DatabaseConnectionWizard(getDataSourceContainer().getModelItem(), getDriver(),
					getConnectionString(), getPassword(), getConnectionProperties());
			wizard.configure();

			if (wizard.isWizardCanceled())
			{
				return;
			}
			// The query is captured before the three setters run and set again after them.
			String query = JdbcDataSource.this.query;

			setDriver(wizard.getDriver());
			setConnectionString(wizard.getConnectionString());
			setPassword(wizard.getPassword());
			setQuery(query);

			if (StringUtils.isNullOrEmpty(query))
			{
				if (UISupport.confirm(messages.get("JdbcDataSource.Dialog.Basic.BuildQuery"),
						messages.get("JdbcDataSource.Dialog.Basic.NewConnectionProperties")))
				{
					runConnectionWizard(true);
				}
			}
			else
			{
				if (UISupport.confirm(messages.get("JdbcDataSource.Dialog.Basic.PropertiesChanged"),
						messages.get("JdbcDataSource.Dialog.Basic.NewConnectionProperties")))
				{
					runConnectionWizard(false);
				}
			}
		}
	}

	/**
	 * With a named connection, opens a JDBC connection from its details, closes it at once and
	 * reports success. Otherwise the container tests the manual values, passing null properties
	 * when no holder exists. A SoapUIException shows its own message, and an SQLException is shown
	 * after a fixed prefix.
	 */
	private class TestConnectionAction extends AbstractAction
	{
		public TestConnectionAction()
		{
			putValue(SMALL_ICON, UISupport.createImageIcon("/start.png"));
			putValue(Action.SHORT_DESCRIPTION, messages.get("JdbcDataSource.Dialog.Basic.TestConnection"));
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e)
		{
			DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext(getDataSourceContainer().getModelItem());

			try
			{
				if (connectionSelected)
				{
					JdbcUtils.initConnection(context, databaseConnection.getDriver(), databaseConnection.getConnectionString(),
							databaseConnection.getPassword(), databaseConnection.getJdbcConnectionProperties()).close();
					UISupport.showInfoMessage(messages.get("JdbcDataSource.Dialog.Basic.ConnectionSuccessfullyTested"));
				}
				else
				{
					((DefaultDatabaseConnectionContainer) getDataSourceContainer().getDatabaseConnectionContainer()).testDatabaseConnection(
							getDataSourceContainer().getModelItem(), driver, connectionString, password,
							connectionPropertiesHolder == null ? null : connectionPropertiesHolder.getJdbcConnectionProperties());
				}
			}
			catch (SoapUIException e2)
			{
				UISupport.showErrorMessage(e2.getMessage());
			} catch (SQLException e2) {
				UISupport.showErrorMessage(messages.get("JdbcDataSource.Dialog.Basic.CantGetConnectionProperty") + " " + e2.toString());
			}
		}
	}

	@Override
	public void addExternalDependency(List<ExternalDependency> dependencies)
	{
	}

	/**
	 * In environment mode the active environment, cast to EnvironmentImpl, supplies the container;
	 * otherwise the project's own container is used.
	 */
	private DefaultDatabaseConnectionContainer getConnectionContainer()
	{
		WsdlProjectPro project = getProject();
		DefaultDatabaseConnectionContainer dbConnContainer;

		if (project.isEnvironmentMode())
		{
			dbConnContainer = ((EnvironmentImpl) project.getActiveEnvironment()).getDatabaseConnectionContainer();		
		}
		else
		{
			dbConnContainer = project.getDatabaseConnectionContainer();
		}

		return dbConnContainer;
	}
	
	/**
	 * Runs the connection-and-query wizard only when hasConnectionDetails passes; otherwise it
	 * shows an error asking for connection settings.
	 */
	public class DriverManualConnStringAndQueryWizardAction extends AbstractAction
	{
		public DriverManualConnStringAndQueryWizardAction()
		{
			super(messages.get("JdbcDataSource.Dialog.Basic.WizardQuery"));
			
			putValue(SMALL_ICON, UISupport.createImageIcon("/options.png"));
			putValue(Action.SHORT_DESCRIPTION, messages.get("JdbcDataSource.Dialog.Basic.WizardConfigure"));
		}

		public void actionPerformed(ActionEvent e)
		{
			//If connection properties exist
			if (hasConnectionDetails())
			{	
				//Run DB query wizard
				runConnectionWizard(false);
			}
			else{
				//Error, connection parameters needed
				UISupport.showErrorMessage(messages.get("JdbcDataSource.Dialog.Basic.ConnectionSetting"));
			}
						
		}
	}
	
	/**
	 * Builds a query for the chosen named connection as an existing connection, not a new one.
	 */
	public class BuildQueryWizardAction extends AbstractAction
	{
		public BuildQueryWizardAction()
		{
			super(messages.get("JdbcDataSource.Dialog.Basic.BuildQuery"));
			
			putValue(SMALL_ICON, UISupport.createImageIcon("/options.png"));
			putValue(Action.SHORT_DESCRIPTION,  messages.get("JdbcDataSource.Dialog.Basic.BuildQuery"));
		}

		public void actionPerformed(ActionEvent e)
		{
			buildQueryWithWizard(false);
		}
	}

	/**
	 * Like runConnectionWizard but with no test property holder. It also writes the results into
	 * the text fields, and it copies the prepared properties only when the wizard succeeds. The
	 * stored-procedure flag is copied back in every case.
	 */
	public class DriverConnStringAndQueryWizardAction extends AbstractAction
	{
		public DriverConnStringAndQueryWizardAction()
		{
			putValue(SMALL_ICON, UISupport.createImageIcon("/options.png"));
			putValue(Action.SHORT_DESCRIPTION,  messages.get("JdbcDataSource.Dialog.Basic.ConfigureWizard"));
		}

		public void actionPerformed(ActionEvent e)
		{
			dbConnAndQueryWizard = new DBConnectionAndQueryWizard("DataSource Select query", null, getDataSourceContainer().getModelItem(),
					getDriver(), getConnectionString(), getPassword(), getConnectionProperties(), isStoredProcedure(), queryArea.getText(),
					false, getDataSourceContainer().getPreparedProperties(), false);
			setFetchSizeQueryWizard();
			
			if (dbConnAndQueryWizard.configureDrvConStrAndQuery())
			{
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
			storedProcedureCheckBox.setSelected(dbConnAndQueryWizard.isStoredProcedure());
			dbConnAndQueryWizard.release();
			dbConnAndQueryWizard = null;
		}
	}

	/**
	 * Opens the container's configuration dialog for the bound connection, then copies its
	 * possibly changed details into the text fields, whose listeners store and save them.
	 */
	private class ConfigureDataConnectionAction extends AbstractAction
	{

		public ConfigureDataConnectionAction()
		{
			super("Configure");
			putValue(SMALL_ICON, UISupport.createImageIcon("/options.png"));
			putValue(Action.SHORT_DESCRIPTION, messages.get("JdbcDataSource.Dialog.Basic.ConfigureWizardConnection"));
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				dbConnContainer.configureResource(databaseConnection);
				driverTextField.setText(databaseConnection.getDriver());
				connStrTextField.setText(databaseConnection.getConnectionString());
				passField.setText(databaseConnection.getPassword());
			}
			catch (NullPointerException npe)
			{
				UISupport.showInfoMessage(messages.get("JdbcDataSource.Dialog.Basic.CantGetConnectionProperty"));
			}
		}
	}

}
