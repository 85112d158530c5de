package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.ready.virt.mock.VirtPropertyHolder;
import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.LoadUiTestConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.RestMockServiceConfig;
import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.config.WsdlInterfaceConfig;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.support.wss.DefaultWssContainer;
import com.eviware.soapui.impl.wsdl.support.endpoint.DefaultEndpointStrategy;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.environment.EnvironmentListener;
import com.eviware.soapui.model.environment.Property;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.project.EndpointStrategy;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.tree.nodes.support.SecurityTestsModelItem;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.scripting.ScriptException;
import com.eviware.soapui.support.scripting.ScriptRunner;
import com.eviware.soapui.settings.ToolsSettings;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A project and its file: its APIs and its SOAP and REST virtual services.
 */
public class WsdlProject extends AbstractWsdlModelItem<ProjectConfig> implements Project, TestPropertyHolder {
    private final VirtPropertyHolder propertyHolder = new VirtPropertyHolder(() -> getConfig().isSetProperties()
            ? getConfig().getProperties() : getConfig().addNewProperties());
    public static final String ICON_NAME = "/project.png";
    private static final MessageSupport messages = MessageSupport.getMessages(WsdlProject.class);
    private static final Logger log = LoggerFactory.getLogger(WsdlProject.class);

    private SoapuiProjectDocumentConfig projectDocument;
    private final List<WsdlMockService> mockServices = new CopyOnWriteArrayList<>();
    private final List<RestMockService> restMockServices = new CopyOnWriteArrayList<>();
    private final List<Interface<? extends Operation>> interfaces = new CopyOnWriteArrayList<>();
    private final List<WsdlTestSuite> testSuites = new CopyOnWriteArrayList<>();
    private final List<ProjectListener> projectListeners = new CopyOnWriteArrayList<>();
    private final List<EnvironmentListener> environmentListeners = new CopyOnWriteArrayList<>();
    private final List<TestPropertyListener> testPropertyListeners = new CopyOnWriteArrayList<>();
    private final List<LoadTestModelItem> loadUITests = new CopyOnWriteArrayList<>();
    private final EndpointStrategy endpointStrategy = new DefaultEndpointStrategy();
    private String path;
    private boolean disabled;
    private boolean open = true;
    private AuthRepository authRepository;

    /**
     * A new, empty project that has no file yet.
     */
    public WsdlProject() {
        this(newDocument(), null);
    }

    /**
     * The project saved in the file.
     */
    public WsdlProject(String path) throws XmlException, IOException {
        this(SoapuiProjectDocumentConfig.Factory.parse(documentFile(new File(path))), path);
    }

    /**
     * The project of the workspace saved in the file, or a new, empty one when the path is null.
     */
    public WsdlProject(String path, Workspace workspace) throws XmlException, IOException {
        this(path == null ? newDocument() : SoapuiProjectDocumentConfig.Factory.parse(documentFile(new File(path))), path, workspace);
    }

    protected WsdlProject(SoapuiProjectDocumentConfig projectDocument, String path) {
        this(projectDocument, path, null);
    }

    protected WsdlProject(SoapuiProjectDocumentConfig projectDocument, String path, Workspace workspace) {
        super(projectDocument.getSoapuiProject(), workspace, ICON_NAME);
        this.path = path;
        this.projectDocument = getConfig().isSetEncryptedContent() ? openEncrypted(projectDocument) : projectDocument;
        for (MockServiceConfig config : getConfig().getMockServiceList()) {
            mockServices.add(createMockService(config));
        }
        for (RestMockServiceConfig config : getConfig().getRestMockServiceList()) {
            restMockServices.add(createRestMockService(config));
        }
        for (InterfaceConfig config : getConfig().getInterfaceList()) {
            if (config instanceof RestServiceConfig) {
                interfaces.add(((RestServiceConfig) config).isSetWadlVersion() ? new RestServiceEx(this, (RestServiceConfig) config)
                        : new RestService(this, (RestServiceConfig) config));
            } else if (config instanceof WsdlInterfaceConfig) {
                interfaces.add(new WsdlInterface(this, (WsdlInterfaceConfig) config));
            }
        }
        for (LoadUiTestConfig config : getConfig().getLoadUiTestList()) {
            loadUITests.add(new LoadUITestPro(config, this));
        }
        // after the APIs, whose requests the test steps name
        for (TestSuiteConfig config : getConfig().getTestSuiteList()) {
            testSuites.add(createTestSuite(config));
        }
    }

    protected WsdlTestSuite createTestSuite(TestSuiteConfig config) {
        return new WsdlTestSuite(this, config);
    }

    public EndpointStrategy getEndpointStrategy() {
        return endpointStrategy;
    }

    public List<WsdlTestSuite> getTestSuiteList() {
        return testSuites;
    }

    public int getTestSuiteCount() {
        return testSuites.size();
    }

    public WsdlTestSuite getTestSuiteAt(int index) {
        return testSuites.get(index);
    }

    public WsdlTestSuite getTestSuiteByName(String name) {
        for (WsdlTestSuite testSuite : testSuites) {
            if (testSuite.getName().equals(name)) {
                return testSuite;
            }
        }
        return null;
    }

    public WsdlTestSuite addNewTestSuite(String name) {
        TestSuiteConfig config = getConfig().addNewTestSuite();
        config.setName(name);
        WsdlTestSuite testSuite = createTestSuite(config);
        testSuites.add(testSuite);
        // the navigator shows it
        com.welvitro.ready.core.EventBus.getEventBus().post(
                new com.welvitro.ready.core.event.ModelItemUpdateMessage("testSuites", null, testSuite, getId(), null, this));
        return testSuite;
    }

    /**
     * Sets up the reporting of test runs to Zephyr for a project mapped to a Zephyr project; a
     * project that is not mapped reports nothing.
     */
    public void initZephyrReporter() {
    }

    private static SoapuiProjectDocumentConfig newDocument() {
        SoapuiProjectDocumentConfig document = SoapuiProjectDocumentConfig.Factory.newInstance();
        document.addNewSoapuiProject().setName("Project 1");
        return document;
    }

    /**
     * How the project is kept in its file: plain, or its content encrypted with its password.
     */
    public enum EncryptionMode {
        NOT_ENCRYPTED, ENCRYPTED
    }

    /**
     * False for an encrypted project that was not opened, for want of its password.
     */
    public boolean isPropertiesSuccessfullyDecrypted() {
        return getEncryptionStatus() == ProjectEncryptionStatus.NOT_ENCRYPTED
                || getEncryptionStatus() == ProjectEncryptionStatus.ENCRYPTED;
    }

    /**
     * Opens the encrypted project with the password that its workspace was given for it, else asks
     * for one, and gives its document; a wrong or no password leaves the project closed, holding
     * only its name and id.
     */
    private SoapuiProjectDocumentConfig openEncrypted(SoapuiProjectDocumentConfig document) {
        String given = getWorkspace() == null ? null : getWorkspace().getProjectPassword(getName());
        String password = given != null ? given : UISupport.prompt(messages.get("WsdlProject.Password", getName()), messages.get("WsdlProject.Encrypted"), null);
        if (password == null || password.isEmpty()) {
            encryptionStatus = ProjectEncryptionStatus.NO_PASSWORD;
        } else {
            try {
                SoapuiProjectDocumentConfig decrypted = decrypt(document, password);
                setConfig(decrypted.getSoapuiProject());
                shadowPassword = password;
                encryptionMode = EncryptionMode.ENCRYPTED;
                return decrypted;
            } catch (GeneralSecurityException | XmlException e) {
                encryptionStatus = ProjectEncryptionStatus.WRONG_PASSWORD;
                UISupport.showErrorMessage(messages.get("WsdlProject.WrongPassword", getName()));
            }
        }
        setOpen(false);
        return document;
    }

    /**
     * A document that keeps the project's name and id and holds all of it encrypted with a key
     * made from the password (PBKDF2, AES-GCM; the salt and iv stand before the encrypted bytes).
     */
    public static SoapuiProjectDocumentConfig encrypt(SoapuiProjectDocumentConfig document, String password) throws GeneralSecurityException {
        byte[] salt = new byte[16];
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(salt);
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(password, salt), new GCMParameterSpec(128, iv));
        byte[] content = cipher.doFinal(document.xmlText().getBytes(StandardCharsets.UTF_8));
        SoapuiProjectDocumentConfig encrypted = SoapuiProjectDocumentConfig.Factory.newInstance();
        ProjectConfig project = encrypted.addNewSoapuiProject();
        project.setId(document.getSoapuiProject().getId());
        project.setName(document.getSoapuiProject().getName());
        project.setEncryptedContent(ByteBuffer.allocate(28 + content.length).put(salt).put(iv).put(content).array());
        return encrypted;
    }

    /**
     * The project document that {@link #encrypt} encrypted with the password; a wrong password
     * fails.
     */
    public static SoapuiProjectDocumentConfig decrypt(SoapuiProjectDocumentConfig document, String password)
            throws GeneralSecurityException, XmlException {
        byte[] content = document.getSoapuiProject().getEncryptedContent();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(password, Arrays.copyOf(content, 16)), new GCMParameterSpec(128, content, 16, 12));
        return SoapuiProjectDocumentConfig.Factory.parse(new String(cipher.doFinal(content, 28, content.length - 28), StandardCharsets.UTF_8));
    }

    private static SecretKeySpec key(String password, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 65536, 256);
        return new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded(), "AES");
    }

    /**
     * Whether the project's file could not be read as a project; such a project holds nothing.
     */
    @Override
    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * False for a project of the workspace whose file could not be opened; it holds nothing until
     * it is opened again.
     */
    @Override
    public boolean isOpen() {
        return open;
    }

    protected void setOpen(boolean open) {
        this.open = open;
    }

    public DefaultWssContainer getWssContainer() {
        return new DefaultWssContainer(getSettings());
    }

    public SoapuiProjectDocumentConfig getProjectDocument() {
        return projectDocument;
    }

    public String getPath() {
        return path;
    }

    /**
     * The workspace that holds the project; null for a project of no workspace.
     */
    public WorkspaceImpl getWorkspace() {
        return getParent() instanceof WorkspaceImpl ? (WorkspaceImpl) getParent() : null;
    }

    public List<WsdlMockService> getMockServiceList() {
        return mockServices;
    }

    public int getMockServiceCount() {
        return mockServices.size();
    }

    @Override
    public WsdlMockService getMockServiceByName(String name) {
        return findByName(mockServices, name);
    }

    public WsdlMockService addNewMockService(String name) {
        MockServiceConfig config = getConfig().addNewMockService();
        config.setName(name);
        WsdlMockService mockService = createMockService(config);
        mockServices.add(mockService);
        fireMockServiceAdded(mockService);
        return mockService;
    }

    /**
     * Tells the navigator, through the event bus, that the virtual service was added.
     */
    protected void fireMockServiceAdded(GenericMockService mockService) {
        com.welvitro.ready.core.EventBus.getEventBus().post(
                new com.welvitro.ready.core.event.ModelItemUpdateMessage("mockServices", null, mockService, getId(), null, this));
    }

    /**
     * Adds a copy of the given mock service, such as one read from an exported file.
     */
    public WsdlMockService importMockService(MockServiceConfig source) {
        MockServiceConfig config = getConfig().addNewMockService();
        config.set(source);
        WsdlMockService mockService = createMockService(config);
        mockServices.add(mockService);
        return mockService;
    }

    protected WsdlMockService createMockService(MockServiceConfig config) {
        return new WsdlMockService(config, this);
    }

    protected RestMockService createRestMockService(RestMockServiceConfig config) {
        return new RestMockService(config, this);
    }

    public List<RestMockService> getRestMockServiceList() {
        return restMockServices;
    }

    @Override
    public RestMockService getRestMockServiceByName(String name) {
        return findByName(restMockServices, name);
    }

    /**
     * Adds a copy of the given REST mock service, such as that of a clone.
     */
    public RestMockService importRestMockService(RestMockServiceConfig source) {
        RestMockServiceConfig config = getConfig().addNewRestMockService();
        config.set(source);
        RestMockService mockService = createRestMockService(config);
        restMockServices.add(mockService);
        return mockService;
    }

    public RestMockService addNewRestMockService(String name) {
        RestMockServiceConfig config = getConfig().addNewRestMockService();
        config.setName(name);
        RestMockService mockService = createRestMockService(config);
        restMockServices.add(mockService);
        fireMockServiceAdded(mockService);
        return mockService;
    }

    /**
     * Removes a virtual service of any kind, with its config.
     */
    public void removeMockService(GenericMockService mockService) {
        int index = mockServices.indexOf(mockService);
        if (index >= 0) {
            mockServices.remove(index);
            getConfig().removeMockService(index);
        }
        index = restMockServices.indexOf(mockService);
        if (index >= 0) {
            restMockServices.remove(index);
            getConfig().removeRestMockService(index);
        }
    }

    /**
     * All virtual services of the project by id, SOAP first, then REST, then the others.
     */
    public Map<String, GenericMockService> getAllMockServices() {
        Map<String, GenericMockService> all = new LinkedHashMap<>();
        for (GenericMockService mockService : getMockServiceLists()) {
            all.put(mockService.getId(), mockService);
        }
        return all;
    }

    protected List<GenericMockService> getMockServiceLists() {
        List<GenericMockService> all = new ArrayList<>(mockServices);
        all.addAll(restMockServices);
        return all;
    }

    public List<Interface<? extends Operation>> getInterfaceList() {
        return interfaces;
    }

    public RestService addNewRestService(String name) {
        return (RestService) addNewInterface(name, "rest");
    }

    /**
     * Adds an API of the type: "wsdl" (a SOAP interface), "rest_ex" (a REST service whose
     * definition type says how to read its definition) or "rest" (a REST service).
     */
    public Interface addNewInterface(String name, String type) {
        if ("wsdl".equals(type)) {
            return addNewWsdlInterface(name);
        }
        RestServiceConfig config = (RestServiceConfig) getConfig().addNewInterface().changeType(RestServiceConfig.type);
        config.setName(name);
        AbstractRestService service = "rest_ex".equals(type) ? new RestServiceEx(this, config) : new RestService(this, config);
        interfaces.add(service);
        fireInterfaceAdded(service);
        return service;
    }

    public WsdlInterface addNewWsdlInterface(String name) {
        WsdlInterfaceConfig config = (WsdlInterfaceConfig) getConfig().addNewInterface().changeType(WsdlInterfaceConfig.type);
        config.setName(name);
        WsdlInterface iface = new WsdlInterface(this, config);
        interfaces.add(iface);
        fireInterfaceAdded(iface);
        return iface;
    }

    /**
     * Tells the project's listeners, and the navigator through the event bus, that the API was added.
     */
    private void fireInterfaceAdded(Interface iface) {
        projectListeners.forEach(listener -> listener.interfaceAdded(iface));
        com.welvitro.ready.core.EventBus.getEventBus().post(
                new com.welvitro.ready.core.event.ModelItemUpdateMessage("interfaces", null, iface, getId(), null, this));
    }

    /**
     * Adds a copy of the API (of any project) to this project, with the given name.
     */
    public Interface importInterface(AbstractInterface<?> iface, String name) {
        InterfaceConfig config = (InterfaceConfig) getConfig().addNewInterface().changeType(iface.getConfig().schemaType());
        config.set(iface.getConfig().copy());
        config.setName(name);
        if (config.isSetId()) {
            config.unsetId();
        }
        Interface copy = config instanceof RestServiceConfig ? (((RestServiceConfig) config).isSetWadlVersion()
                ? new RestServiceEx(this, (RestServiceConfig) config) : new RestService(this, (RestServiceConfig) config))
                : new WsdlInterface(this, (WsdlInterfaceConfig) config);
        interfaces.add(copy);
        projectListeners.forEach(listener -> listener.interfaceAdded(copy));
        return copy;
    }

    /**
     * Tells the project's listeners, and the navigator through the event bus, that the API changed.
     */
    public void fireInterfaceUpdated(Interface iface) {
        projectListeners.forEach(listener -> listener.interfaceUpdated(iface));
        com.welvitro.ready.core.EventBus.getEventBus().post(
                new com.welvitro.ready.core.event.ModelItemUpdateMessage("interfaces", null, iface, getId(), null, this));
    }

    /**
     * Removes an API with its config.
     */
    public void removeInterface(Interface iface) {
        int index = interfaces.indexOf(iface);
        if (index >= 0) {
            interfaces.remove(index);
            getConfig().removeInterface(index);
            projectListeners.forEach(listener -> listener.interfaceRemoved(iface));
        }
    }

    public int getLoadUITestCount() {
        return loadUITests.size();
    }

    /**
     * Adds a load test made from the request with the given id.
     */
    public LoadTestModelItem addNewLoadUITest(String name, String requestId) {
        LoadUiTestConfig config = getConfig().addNewLoadUiTest();
        config.setName(name);
        LoadTestModelItem loadTest = new LoadUITestPro(config, this);
        loadTest.getSettings().setString(LoadTestModelItem.SOURCE_ID, requestId);
        loadUITests.add(loadTest);
        return loadTest;
    }

    public void addProjectListener(ProjectListener listener) {
        projectListeners.add(listener);
    }

    public void removeProjectListener(ProjectListener listener) {
        projectListeners.remove(listener);
    }

    protected List<ProjectListener> getProjectListeners() {
        return projectListeners;
    }

    /**
     * Listeners of the values of the project's active environment.
     */
    public void addEnvironmentListener(EnvironmentListener listener) {
        environmentListeners.add(listener);
    }

    public void removeEnvironmentListener(EnvironmentListener listener) {
        environmentListeners.remove(listener);
    }

    /**
     * The authorization profiles of the project.
     */
    public AuthRepository getAuthRepository() {
        if (authRepository == null) {
            authRepository = new AuthRepository(getConfig().isSetAuthRepository() ? getConfig().getAuthRepository()
                    : getConfig().addNewAuthRepository());
        }
        return authRepository;
    }

    public boolean isEnvironmentMode() {
        return false;
    }

    public void addTestPropertyListener(TestPropertyListener listener) {
        testPropertyListeners.add(listener);
    }

    public void removeTestPropertyListener(TestPropertyListener listener) {
        testPropertyListeners.remove(listener);
    }

    public void fireEnvironmentValueChanged(Property property) {
        environmentListeners.forEach(listener -> listener.propertyValueChanged(property));
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        List<ModelItem> children = new ArrayList<>(interfaces);
        children.addAll(testSuites);
        children.addAll(getMockServiceLists());
        children.addAll(loadUITests);
        return children;
    }

    @Override
    public WsdlProject getProject() {
        return this;
    }

    /**
     * The folder of the Hermes JMS configuration whose sessions the JMS endpoints name; where the
     * project names none, the one of the preferences' Integrated Tools page.
     */
    public String getHermesConfig() {
        String folder = getConfig().getHermesConfig();
        return folder == null || folder.isEmpty() ? ApplicationEnvironment.getSettings().getString(ToolsSettings.HERMES_JMS, null) : folder;
    }

    public void setHermesConfig(String hermesConfig) {
        getConfig().setHermesConfig(hermesConfig);
    }

    /**
     * The folder of scripts that Save as WAR can copy into the WAR, kept in the project's
     * "Script Library" setting.
     */
    public String getScriptLibrary() {
        return getSettings().getString("Script Library", null);
    }

    public void setScriptLibrary(String scriptLibrary) {
        getSettings().setString("Script Library", scriptLibrary);
    }

    /**
     * The folder that relative definition paths start from, such as "${projectDir}".
     */
    public String getResourceRoot() {
        return getConfig().getResourceRoot();
    }

    public void setResourceRoot(String resourceRoot) {
        getConfig().setResourceRoot(resourceRoot);
    }

    private SecurityTestsModelItem securityTestsModelItem;

    /**
     * The item that groups the security tests of the project's test cases in the tree.
     */
    public SecurityTestsModelItem getSecurityTestsModelItem() {
        if (securityTestsModelItem == null) {
            securityTestsModelItem = new SecurityTestsModelItem(this);
        }
        return securityTestsModelItem;
    }

    /**
     * The script kept for running after the project is loaded.
     */
    public String getAfterLoadScript() {
        return getConfig().getAfterLoadScript();
    }

    public void setAfterLoadScript(String script) {
        getConfig().setAfterLoadScript(script);
    }

    /**
     * The script kept for running before the project is saved.
     */
    public String getBeforeSaveScript() {
        return getConfig().getBeforeSaveScript();
    }

    public void setBeforeSaveScript(String script) {
        getConfig().setBeforeSaveScript(script);
    }

    /**
     * Runs the load or the save script with the project; one that fails is only logged.
     */
    protected void runProjectScript(String script, String name) {
        try {
            ScriptRunner.run(script, name, Collections.singletonMap("project", this));
        } catch (ScriptException e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Saves the project in the folder, in a file named after the project (its own file when it
     * has one there already).
     */
    public SaveStatus save(String folder) {
        try {
            File file = path != null && new File(path).getAbsoluteFile().getParentFile().equals(new File(folder).getAbsoluteFile())
                    ? new File(path) : new File(folder, getName().replaceAll("[^A-Za-z0-9_.-]", "_") + "-project.xml");
            saveIn(file);
            return SaveStatus.SUCCESS;
        } catch (IOException | RuntimeException e) {
            return SaveStatus.FAILED;
        }
    }

    public SaveStatus save() throws IOException {
        if (path == null) {
            return SaveStatus.FAILED;
        }
        saveIn(new File(path));
        return SaveStatus.SUCCESS;
    }

    /**
     * Writes the project to the file, which becomes its file when it had none or is a folder (a
     * composite project, held in its {@link #COMPOSITE_DOCUMENT} file); else it is a copy, such as
     * the one that Save as WAR writes.
     */
    public void saveIn(File file) throws IOException {
        runProjectScript(getBeforeSaveScript(), "Save Script");
        beforeSave();
        try {
            (getEncryptionStatus() == ProjectEncryptionStatus.ENCRYPTED ? encrypt(projectDocument, shadowPassword) : projectDocument)
                    .save(documentFile(file), new XmlOptions().setSavePrettyPrint());
        } catch (GeneralSecurityException e) {
            throw new IOException("Could not encrypt project " + getName(), e);
        }
        if (path == null || file.isDirectory()) {
            path = file.getAbsolutePath();
        }
    }

    public static final String COMPOSITE_DOCUMENT = "project.xml";

    /**
     * The file that holds the project saved at the path: the path itself, or the document inside a
     * composite project's folder.
     */
    protected static File documentFile(File path) {
        return path.isDirectory() ? new File(path, COMPOSITE_DOCUMENT) : path;
    }

    protected static <T extends AbstractMockService> T findByName(List<T> list, String name) {
        for (T item : list) {
            if (name != null && name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Whether the project file is kept encrypted (it is when a password and an encryption mode are
     * given), or, for an encrypted one left closed, why it was not opened.
     */
    public enum ProjectEncryptionStatus {
        NOT_ENCRYPTED, ENCRYPTED, WRONG_PASSWORD, NO_PASSWORD
    }

    private String shadowPassword;
    private EncryptionMode encryptionMode = EncryptionMode.NOT_ENCRYPTED;
    private ProjectEncryptionStatus encryptionStatus;

    public ProjectEncryptionStatus getEncryptionStatus() {
        if (encryptionStatus != null) {
            return encryptionStatus;
        }
        return shadowPassword == null || shadowPassword.isEmpty() || encryptionMode == EncryptionMode.NOT_ENCRYPTED
                ? ProjectEncryptionStatus.NOT_ENCRYPTED : ProjectEncryptionStatus.ENCRYPTED;
    }

    public EncryptionMode getEncryptionMode() {
        return encryptionMode;
    }

    public void setEncryptionMode(EncryptionMode encryptionMode) {
        this.encryptionMode = encryptionMode;
    }

    public String getShadowPassword() {
        return shadowPassword;
    }

    public void setShadowPassword(String shadowPassword) {
        this.shadowPassword = shadowPassword;
    }

    public String[] getPropertyNames() {
        return propertyHolder.getPropertyNames();
    }

    public String getPropertyValue(String name) {
        return propertyHolder.getPropertyValue(name);
    }

    public void setPropertyValue(String name, String value) {
        propertyHolder.setPropertyValue(name, value);
    }

    public String getPropertiesLabel() {
        return "Custom Properties";
    }
}
