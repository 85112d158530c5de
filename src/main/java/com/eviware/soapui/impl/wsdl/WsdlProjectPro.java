package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.EndpointSupportPro;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.ready.virt.rest.RESTMockServicePro;

import com.eviware.soapui.impl.rest.mock.RestMockService;

import com.eviware.soapui.config.RestMockServiceConfig;

import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.config.EnvironmentConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.environmentspec.EnvironmentSpecController;
import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.ready.virt.wsdl.WsdlMockServicePro;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.eviware.soapui.ready.virt.mock.CustomMockServiceRegistry;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplate;
import com.eviware.soapui.support.scripting.ScriptException;
import com.eviware.soapui.support.scripting.ScriptRunner;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.eviware.soapui.plugins.zephyr.ZephyrReporter;
import com.eviware.soapui.support.SoapUIException;
import com.welvitro.ready.db.repository.TestStepLearningRunEntryRepository;

import org.apache.xmlbeans.XmlException;

/**
 * A project that also holds virtual services of other protocols (TCP, JMS, JDBC), built by the
 * provider registered for their type.
 */
public class WsdlProjectPro extends WsdlProject {
    private final List<CustomMockService> customMockServices = new CopyOnWriteArrayList<>();
    private final DefaultJmsServerContainer jmsServerContainer = new DefaultJmsServerContainer();
    private boolean composite = getPath() != null && new File(getPath()).isDirectory();
    // Built on first use (without initializers), as the test steps that the base constructor
    // loads already read them.
    private DefaultDatabaseConnectionContainer databaseConnectionContainer;
    private List<EnvironmentImpl> environments;
    private final List<ProjectRunListener> projectRunListeners = new CopyOnWriteArrayList<>();
    private EnvironmentSpecController environmentSpecController;
    private TestStepLearningRunEntryRepository learningRunEntryRepository;

    public WsdlProjectPro() {
        super();
        loadCustomMockServices();
    }

    public WsdlProjectPro(String path) throws XmlException, IOException {
        super(path);
        loadCustomMockServices();
        runProjectScript(getAfterLoadScript(), "Load Script");
    }

    /**
     * The project of the workspace saved in the file, or a new, empty one when the path is null.
     */
    public WsdlProjectPro(String path, Workspace workspace) throws XmlException, IOException {
        super(path, workspace);
        loadCustomMockServices();
        runProjectScript(getAfterLoadScript(), "Load Script");
    }

    public WsdlProjectPro(SoapuiProjectDocumentConfig projectDocument, String path) {
        super(projectDocument, path);
        loadCustomMockServices();
    }

    private WsdlProjectPro(SoapuiProjectDocumentConfig projectDocument, String path, Workspace workspace) {
        super(projectDocument, path, workspace);
    }

    /**
     * The closed project of the workspace whose file at the path could not be opened: it holds
     * nothing and is named after its file.
     */
    public static WsdlProjectPro closedProject(String path, Workspace workspace) {
        SoapuiProjectDocumentConfig document = SoapuiProjectDocumentConfig.Factory.newInstance();
        document.addNewSoapuiProject().setName(new File(path).getName().replaceAll("(-project)?\\.xml$", ""));
        WsdlProjectPro project = new WsdlProjectPro(document, path, workspace);
        project.setOpen(false);
        return project;
    }

    /**
     * A service whose type has no registered provider stays in the file but is not loaded.
     */
    private void loadCustomMockServices() {
        for (CustomMockServiceConfig config : getConfig().getCustomMockServiceList()) {
            CustomMockServiceRegistry.CustomMockServiceProvider provider = CustomMockServiceRegistry.getProvider(config.getType());
            if (provider != null) {
                customMockServices.add(provider.createMockService(config, this));
            }
        }
    }

    @Override
    protected WsdlTestSuite createTestSuite(TestSuiteConfig config) {
        return new WsdlTestSuitePro(this, config);
    }

    /**
     * Where the request step editors keep the learning runs of the project's steps.
     */
    public TestStepLearningRunEntryRepository getTestStepLearningRunEntryRepository() {
        if (learningRunEntryRepository == null) {
            learningRunEntryRepository = new TestStepLearningRunEntryRepository();
        }
        return learningRunEntryRepository;
    }

    public int getRestMockServiceCount() {
        return getRestMockServiceList().size();
    }

    public void addProjectRunListener(ProjectRunListener listener) {
        projectRunListeners.add(listener);
    }

    public void removeProjectRunListener(ProjectRunListener listener) {
        projectRunListeners.remove(listener);
    }

    public List<ProjectRunListener> getProjectRunListeners() {
        return projectRunListeners;
    }

    /**
     * The language of the project's scripts.
     */
    public String getDefaultScriptLanguage() {
        return "Groovy";
    }

    /**
     * The script run before the project's reports are generated.
     */
    public String getOnReportScript() {
        return getConfig().getReportScript();
    }

    public void setOnReportScript(String script) {
        getConfig().setReportScript(script);
    }

    /**
     * Runs the project's report script, if it has one, with the report and the values of its
     * generation.
     */
    public Object runReportScript(Object report, StringToObjectMap context) throws ScriptException {
        Map<String, Object> variables = new HashMap<>();
        variables.put("report", report);
        variables.put("context", context);
        variables.put("project", this);
        return ScriptRunner.run(getConfig().getReportScript(), "Report Script", variables);
    }

    /**
     * The database connections of the project itself, outside its environments.
     */
    public DefaultDatabaseConnectionContainer getDatabaseConnectionContainer() {
        if (databaseConnectionContainer == null) {
            databaseConnectionContainer = new DefaultDatabaseConnectionContainer(getConfig().getDatabaseConnectionList());
        }
        return databaseConnectionContainer;
    }

    public List<EnvironmentImpl> getEnvironmentList() {
        if (environments == null) {
            environments = new ArrayList<>();
            for (EnvironmentConfig config : getConfig().getEnvironmentList()) {
                environments.add(new EnvironmentImpl(config, this));
            }
        }
        return environments;
    }

    public int getEnvironmentCount() {
        return getEnvironmentList().size();
    }

    public Environment getEnvironmentAt(int index) {
        return getEnvironmentList().get(index);
    }

    /**
     * The environment with the name, the default environment for its name, or null.
     */
    public Environment getEnvironmentByName(String name) {
        if (EnvironmentUtils.isDefaultEnvironment(name)) {
            return new DefaultEnvironment(this);
        }
        for (EnvironmentImpl environment : getEnvironmentList()) {
            if (environment.getName() != null && environment.getName().equals(name)) {
                return environment;
            }
        }
        return null;
    }

    /**
     * Adds an environment with a service (and an empty endpoint) for each API of the project.
     */
    public EnvironmentImpl addNewEnvironment(String name) {
        // the list is read before the config joins the project's, or it would hold the new one twice
        getEnvironmentList();
        EnvironmentConfig config = getConfig().addNewEnvironment();
        config.setName(name);
        for (Interface iface : getInterfaceList()) {
            ServiceConfig serviceConfig = config.addNewService();
            serviceConfig.setName(iface.getName());
            serviceConfig.setType(iface instanceof AbstractRestService ? ServiceConfig.Type.REST : ServiceConfig.Type.SOAP);
            serviceConfig.addNewEndpoint().setStringValue("");
        }
        return addEnvironment(config);
    }

    /**
     * Adds a copy of the environment, with its services and connections, under the name.
     */
    public EnvironmentImpl cloneEnvironment(EnvironmentImpl environment, String name) {
        EnvironmentConfig config = getConfig().addNewEnvironment();
        config.set(environment.getConfig().copy());
        config.setName(name);
        return addEnvironment(config);
    }

    private EnvironmentImpl addEnvironment(EnvironmentConfig config) {
        config.setId(UUID.randomUUID().toString());
        EnvironmentImpl environment = new EnvironmentImpl(config, this);
        getEnvironmentList().add(environment);
        getProjectListeners().forEach(listener -> listener.environmentAdded(environment));
        return environment;
    }

    public void removeEnvironment(Environment environment) {
        int index = getEnvironmentList().indexOf(environment);
        if (index >= 0) {
            getEnvironmentList().remove(index);
            // the listeners may still read the environment, so its config goes last
            getProjectListeners().forEach(listener -> listener.environmentRemoved(environment, index));
            if (environment.getName().equals(getConfig().getActiveEnvironment())) {
                setActiveEnvironment(EnvironmentUtils.DEFAULT_ENVIRONMENT_NAME);
            }
            getConfig().removeEnvironment(index);
        }
    }

    /**
     * A project property's value: the active environment's where it holds one, else the project's.
     */
    @Override
    public String getPropertyValue(String name) {
        PropertyConfig property = getEnvironmentProperty(getActiveEnvironment(), name, false);
        return property != null && StringUtils.hasContent(property.getValue()) ? property.getValue() : super.getPropertyValue(name);
    }

    /**
     * The environment's entry for the project property with the name, added where asked; null for
     * the default environment or a missing entry.
     */
    public PropertyConfig getEnvironmentProperty(Environment environment, String name, boolean add) {
        if (!(environment instanceof EnvironmentImpl)) {
            return null;
        }
        EnvironmentConfig config = ((EnvironmentImpl) environment).getConfig();
        PropertiesTypeConfig properties = config.isSetProperties() ? config.getProperties() : add ? config.addNewProperties() : null;
        PropertyConfig property = properties == null ? null
                : properties.getPropertyList().stream().filter(entry -> name.equals(entry.getName())).findFirst().orElse(null);
        if (property == null && add) {
            property = properties.addNewProperty();
            property.setName(name);
        }
        return property;
    }

    /**
     * Sends the requests of the item and its descendants (API requests and those of test steps) to
     * the endpoints that the environment gives their APIs, where it gives one.
     */
    public void applyEnvironmentEndpoints(ModelItem item, String environmentName) {
        AbstractHttpRequest<?> request = item instanceof HttpRequestTestStep ? ((HttpRequestTestStep) item).getHttpRequest()
                : item instanceof AbstractHttpRequest ? (AbstractHttpRequest<?>) item : null;
        if (request != null) {
            Endpoint endpoint = EndpointSupportPro.getRequestEndpoint(request, environmentName);
            if (endpoint != null && StringUtils.hasContent(endpoint.getConfig().getStringValue())) {
                request.setEndpoint(endpoint.getConfig().getStringValue());
            }
        }
        for (ModelItem child : item.getChildren()) {
            applyEnvironmentEndpoints(child, environmentName);
        }
    }

    /**
     * Lets an editor of an environment make it the active one while it is open.
     */
    public EnvironmentSpecController getEnvironmentSpecController() {
        if (environmentSpecController == null) {
            environmentSpecController = new EnvironmentSpecController();
        }
        return environmentSpecController;
    }

    public boolean isExistEnvironment(String name) {
        return getEnvironmentByName(name) instanceof EnvironmentImpl;
    }

    /**
     * The environment that the project's requests and JDBC steps use; the default one when none
     * is set or the one set is gone.
     */
    public Environment getActiveEnvironment() {
        String overriddenId = getEnvironmentSpecController().getOverriddenEnvironmentId();
        for (EnvironmentImpl environment : getEnvironmentList()) {
            if (overriddenId != null && overriddenId.equals(environment.getId())) {
                return environment;
            }
        }
        Environment environment = getEnvironmentByName(getConfig().getActiveEnvironment());
        return environment == null ? new DefaultEnvironment(this) : environment;
    }

    /**
     * Whether an environment of the project is active (then its database connections are used).
     */
    @Override
    public boolean isEnvironmentMode() {
        return getActiveEnvironment() instanceof EnvironmentImpl;
    }

    public String getActiveEnvironmentName() {
        return getActiveEnvironment().getName();
    }

    public void setActiveEnvironment(Environment environment) {
        setActiveEnvironment(environment.getName());
    }

    /**
     * Makes the environment with the name the active one and tells the project's listeners.
     */
    public void setActiveEnvironment(String name) {
        if (EnvironmentUtils.isDefaultEnvironment(name)) {
            if (getConfig().isSetActiveEnvironment()) {
                getConfig().unsetActiveEnvironment();
            }
        } else {
            getConfig().setActiveEnvironment(name);
        }
        Environment environment = getActiveEnvironment();
        applyEnvironmentEndpoints(this, environment.getName());
        getProjectListeners().forEach(listener -> listener.environmentSwitched(environment));
    }

    @Override
    protected WsdlMockService createMockService(MockServiceConfig config) {
        return new WsdlMockServicePro(config, this);
    }

    @Override
    protected RestMockService createRestMockService(RestMockServiceConfig config) {
        return new RESTMockServicePro(config, this);
    }

    @Override
    public WsdlMockServicePro addNewMockService(String name) {
        return (WsdlMockServicePro) super.addNewMockService(name);
    }

    public DefaultJmsServerContainer getJmsServerContainer() {
        return jmsServerContainer;
    }

    public List<CustomMockService> getCustomMockServiceList() {
        return customMockServices;
    }

    public CustomMockService getCustomMockServiceByName(String name) {
        return findByName(customMockServices, name);
    }

    /**
     * Adds a virtual service of the given type, or returns null when no provider builds that type.
     */
    public CustomMockService addNewCustomMockService(String name, String type) {
        CustomMockServiceConfig config = CustomMockServiceConfig.Factory.newInstance();
        config.setName(name);
        config.setType(type);
        return importCustomMockService(config);
    }

    /**
     * Adds a virtual service built from a copy of the config given, or returns null when no
     * provider builds its type.
     */
    public CustomMockService importCustomMockService(CustomMockServiceConfig source) {
        CustomMockServiceRegistry.CustomMockServiceProvider provider = CustomMockServiceRegistry.getProvider(source.getType());
        if (provider == null) {
            return null;
        }
        CustomMockServiceConfig config = getConfig().addNewCustomMockService();
        config.set(source);
        CustomMockService mockService = provider.createMockService(config, this);
        customMockServices.add(mockService);
        return mockService;
    }

    @Override
    public void removeMockService(GenericMockService mockService) {
        super.removeMockService(mockService);
        int index = customMockServices.indexOf(mockService);
        if (index >= 0) {
            customMockServices.remove(index);
            getConfig().removeCustomMockService(index);
        }
    }

    @Override
    protected List<GenericMockService> getMockServiceLists() {
        List<GenericMockService> all = super.getMockServiceLists();
        all.addAll(customMockServices);
        return all;
    }

    /**
     * The report XML templates of the project itself, by name; none are kept in its file.
     */
    public Map<String, XmlTemplate> getXmlTemplates() {
        return new TreeMap<>();
    }

    /**
     * Whether the project is kept as a folder of files rather than one file.
     */
    public boolean isComposite() {
        return composite;
    }

    public void setComposite(boolean composite) {
        this.composite = composite;
    }

    /**
     * A composite project kept in one file so far moves to a folder beside it, named as the file
     * without its extension; the workspace then names the folder.
     */
    @Override
    public SaveStatus save() throws IOException {
        File file = getPath() == null ? null : new File(getPath());
        if (!composite || file == null || file.isDirectory()) {
            return super.save();
        }
        File folder = new File(file.getParentFile(), file.getName().replaceFirst("\\.xml$", ""));
        if (!folder.mkdirs()) {
            throw new IOException("Could not create the project folder " + folder);
        }
        saveIn(folder);
        Files.deleteIfExists(file.toPath());
        if (getParent() instanceof WorkspaceImpl) {
            ((WorkspaceImpl) getParent()).projectMoved(file.getPath(), getPath());
        }
        return SaveStatus.SUCCESS;
    }

    /**
     * Opens the project again from its file, in its place in the workspace.
     */
    public void reload() throws SoapUIException {
        if (!(getParent() instanceof WorkspaceImpl)) {
            throw new SoapUIException("Project " + getName() + " is in no workspace");
        }
        ((WorkspaceImpl) getParent()).reloadProject(this);
    }

    public String getZephyrProjectName() {
        return getZephyrSetting(ZEPHYR_PROJECT_NAME);
    }

    public void setZephyrProjectName(String name) {
        getSettings().setString(ZEPHYR_PROJECT_NAME, name == null ? "" : name);
    }

    public String getZephyrProjectId() {
        return getZephyrSetting(ZEPHYR_PROJECT_ID);
    }

    public void setZephyrProjectId(String id) {
        getSettings().setString(ZEPHYR_PROJECT_ID, id == null ? "" : id);
    }

    public String getZephyrVersionName() {
        return getZephyrSetting(ZEPHYR_VERSION_NAME);
    }

    public void setZephyrVersionName(String name) {
        getSettings().setString(ZEPHYR_VERSION_NAME, name == null ? "" : name);
    }

    public String getZephyrVersionId() {
        return getZephyrSetting(ZEPHYR_VERSION_ID);
    }

    public void setZephyrVersionId(String id) {
        getSettings().setString(ZEPHYR_VERSION_ID, id == null ? "" : id);
    }

    public String getZephyrCycleName() {
        return getZephyrSetting(ZEPHYR_CYCLE_NAME);
    }

    public void setZephyrCycleName(String name) {
        getSettings().setString(ZEPHYR_CYCLE_NAME, name == null ? "" : name);
    }

    public String getZephyrCycleId() {
        return getZephyrSetting(ZEPHYR_CYCLE_ID);
    }

    public void setZephyrCycleId(String id) {
        getSettings().setString(ZEPHYR_CYCLE_ID, id == null ? "" : id);
    }

    /**
     * A mapped project reports the runs of its test cases to its Zephyr cycle.
     */
    @Override
    public void initZephyrReporter() {
        if (isMappedToZephyr()) {
            ZephyrReporter reporter = new ZephyrReporter(this);
            getTestSuiteList().forEach(testSuite -> testSuite.getTestCaseList().forEach(testCase -> testCase.addTestRunListener(reporter)));
        }
    }

    /**
     * Mapped once a Zephyr project, version and cycle are all chosen.
     */
    public boolean isMappedToZephyr() {
        return getZephyrProjectId() != null && getZephyrVersionId() != null && getZephyrCycleId() != null;
    }

    /**
     * A value that was never set, or was cleared, reads as null.
     */
    private String getZephyrSetting(String id) {
        String value = getSettings().getString(id, null);
        return value == null || value.isEmpty() ? null : value;
    }

    private static final String ZEPHYR_PROJECT_NAME = "Zephyr@projectName";
    private static final String ZEPHYR_PROJECT_ID = "Zephyr@projectId";
    private static final String ZEPHYR_VERSION_NAME = "Zephyr@versionName";
    private static final String ZEPHYR_VERSION_ID = "Zephyr@versionId";
    private static final String ZEPHYR_CYCLE_NAME = "Zephyr@cycleName";
    private static final String ZEPHYR_CYCLE_ID = "Zephyr@cycleId";
}
