package com.welvitro.ready.cmd.runner.pro;

import com.eviware.soapui.config.DatabaseConnectionConfig;
import com.eviware.soapui.config.EnvironmentConfig;
import com.eviware.soapui.config.EnvironmentEndpointConfig;
import com.eviware.soapui.config.JdbcRequestTestStepConfig;
import com.eviware.soapui.config.RequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.XPathContainsAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.google.inject.Injector;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.LoopbackServer;
import com.welvitro.ready.cmd.runner.SoapUITestCaseRunner;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.servicev.ServiceVTestSupport;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIRestVirt;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIWsdlVirt;
import com.welvitro.servicev.core.model.Virt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringWriter;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The command-line runner as it is started: its refusal without a licence and its argument
 * errors, then, from behind the licence check (at super.runRunner()), the runs of a project's
 * functional tests against the project's own REST and SOAP virts and PostgreSQL.
 */
public class SoapUIProTestCaseRunnerTest {
    private static final String DB_URL = "jdbc:postgresql://127.0.0.1:5432/";
    private static final String SOAP = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
            + "<m:GetPrice xmlns:m=\"urn:shop\"/></s:Body></s:Envelope>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final StringWriter log = new StringWriter();
    private final WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final List<VirtRunner> virts = new ArrayList<>();
    private PrintStream realOut;
    private String realHome;
    private SvpEngine engine;

    /**
     * The runner from behind its licence check: the licensed run starts at super.runRunner().
     */
    static class LicensedRunner extends SoapUIProTestCaseRunner {
        @Override
        public boolean runRunner() throws Exception {
            try {
                // super.runRunner() as the licensed runner calls it after its check
                return (boolean) MethodHandles.privateLookupIn(SoapUIProTestCaseRunner.class, MethodHandles.lookup())
                        .findSpecial(SoapUITestCaseRunner.class, "runRunner", MethodType.methodType(boolean.class),
                                SoapUIProTestCaseRunner.class).invoke(this);
            } catch (Exception e) {
                throw e;
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Before
    public void captureOutput() {
        realHome = System.getProperty("user.home");
        System.setProperty("user.home", folder.getRoot().getPath());
        Logger.getRootLogger().addAppender(appender);
        realOut = System.out;
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void stopVirts() throws Exception {
        System.setOut(realOut);
        System.setProperty("user.home", realHome);
        Logger.getRootLogger().removeAppender(appender);
        for (VirtRunner runner : virts) {
            engine.stop(runner);
        }
    }

    private void start(Injector injector, Virt virt) throws Exception {
        engine = injector.getInstance(SvpEngine.class);
        virts.add(engine.start(virt));
    }

    /**
     * A REST virt answering GET /shop/users with ["ann"] and a SOAP virt answering GetPrice with
     * a price of 12; gives their endpoints.
     */
    private String[] startVirts() throws Exception {
        Injector injector = ServiceVTestSupport.injector(false, false);
        MachineResourceService ports = injector.getInstance(MachineResourceService.class);
        RestMockService rest = new WsdlProjectPro().addNewRestMockService("rest");
        rest.setPort(ports.findFreePortStartingFrom(19300));
        rest.setPath("/shop");
        rest.addNewMockAction("/users", HttpMethod.GET).addNewMockResponse("users").setResponseContent("[\"ann\"]");
        start(injector, new SoapUIRestVirt(rest, ListenerRegistry.getInstance()));
        WsdlMockService soap = new WsdlProjectPro().addNewMockService("soap");
        soap.setPort(ports.findFreePortStartingFrom(rest.getPort() + 1));
        soap.setPath("/soap");
        soap.addNewMockOperation("GetPrice").addNewMockResponse("r").setResponseContent("<price>12</price>");
        start(injector, new SoapUIWsdlVirt(soap, ListenerRegistry.getInstance()));
        return new String[]{"http://127.0.0.1:" + rest.getPort() + "/shop", "http://127.0.0.1:" + soap.getPort() + "/soap"};
    }

    private static void assertPath(TestRequest request, String type, String path, String expected) {
        XPathContainsAssertion assertion = (XPathContainsAssertion) ((Assertable) request).addAssertion(type);
        assertion.setPath(path);
        assertion.setExpectedContent(expected);
    }

    /**
     * A project whose suite holds a REST test case (expects user ann, passes) and a SOAP test case
     * (expects a price of 10, fails); the environment "Staging" gives the REST API the endpoint.
     */
    private File shopProject(String restEndpoint, String stagingEndpoint, String soapEndpoint) throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        RestRequest users = project.addNewRestService("Shop REST").addNewResource("users", "/users").addNewMethod("list", "GET")
                .addNewRequest("users");
        project.addNewWsdlInterface("Shop SOAP").addNewOperation("GetPrice", "urn:shop/GetPrice");
        EnvironmentConfig staging = project.getConfig().addNewEnvironment();
        staging.setName("Staging");
        staging.addNewService().setName("Shop REST");
        staging.getServiceArray(0).addNewEndpoint().setStringValue(stagingEndpoint);
        // the SOAP API's credentials and WS-Security type, as Edit Environment Values keeps them
        EnvironmentEndpointConfig soapValues = staging.addNewService().addNewEndpoint();
        staging.getServiceArray(1).setName("Shop SOAP");
        soapValues.setUsername("ann");
        soapValues.setPassword("secret");
        soapValues.setWssType("PasswordDigest");

        WsdlTestCase restCase = project.addNewTestSuite("Shop").addNewTestCase("Users");
        RestTestRequestStep rest = (RestTestRequestStep) restCase.addTestStep(RestRequestStepFactory.createConfig(users, "Get users"));
        rest.getTestRequest().setEndpoint(restEndpoint);
        assertPath(rest.getTestRequest(), "JsonPath Match", "$[0]", "ann");

        TestStepConfig soapStep = TestStepConfig.Factory.newInstance();
        soapStep.setType("request");
        soapStep.setName("Get price");
        RequestStepConfig request = RequestStepConfig.Factory.newInstance();
        request.setInterface("Shop SOAP");
        request.setOperation("GetPrice");
        request.addNewRequest().setRequest(SOAP);
        request.getRequest().setEndpoint(soapEndpoint);
        soapStep.addNewConfig().set(request);
        WsdlTestRequestStep soap = (WsdlTestRequestStep) project.getTestSuiteByName("Shop").addNewTestCase("Prices").addTestStep(soapStep);
        assertPath(soap.getTestRequest(), "XPath Match", "//price", "10");

        File file = folder.newFile("shop-project.xml");
        project.saveIn(file);
        return file;
    }

    private String output() {
        return out.toString() + log;
    }

    @Test
    public void withoutLicenseTheRunIsRefused() throws Exception {
        File project = shopProject("http://127.0.0.1:1", "http://127.0.0.1:1", "http://127.0.0.1:1");
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + folder.getRoot(),
                "-Djava.util.prefs.userRoot=" + new File(folder.getRoot(), "prefs"), "-cp", System.getProperty("java.class.path"),
                SoapUIProTestCaseRunner.class.getName(), project.getPath()).redirectErrorStream(true).start();
        process.getOutputStream().write("n\n".getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        String output = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);

        assertTrue(output, output.contains("No valid license for the test runner was found, so no tests were run."));
        assertFalse(output, output.contains("Running TestSuite"));
        assertTrue(output, process.waitFor() != 0);
    }

    @Test
    public void wrongArgumentsEndInTheRunnersErrorAndUsage() throws Exception {
        File project = shopProject("http://127.0.0.1:1", "http://127.0.0.1:1", "http://127.0.0.1:1");

        assertEquals(1, new SoapUIProTestCaseRunner().init(new String[0]));
        assertTrue(output(), output().contains("Missing project file") && output().contains("usage: SoapUIProTestCaseRunner"));
        assertEquals(1, new SoapUIProTestCaseRunner().init(new String[]{"-Z", project.getPath()}));
        assertTrue(output(), output().contains("Unrecognized option: -Z"));
        assertEquals(1, new SoapUIProTestCaseRunner().init(new String[]{"-R", "Summary", "-F", "PDF,DOC", project.getPath()}));
        assertTrue(output(), output().contains("Unsupported report format [DOC]"));

        // behind the licence check: an environment that the project lacks ends the run
        assertEquals(1, new LicensedRunner().init(new String[]{"-W", "token-only", "-E", "Nowhere", project.getPath()}));
        assertTrue(output(), output().contains("The Slack access must be given as token/channel"));
        assertTrue(output(), output().contains("The project has no environment named [Nowhere]"));
        assertFalse(output(), output().contains("Running TestSuite"));
    }

    @Test
    public void runsEachTestCaseCountsTheFailedOneAndWritesJUnitXml() throws Exception {
        String[] virtEndpoints = startVirts();
        File project = shopProject(virtEndpoints[0], "http://127.0.0.1:1", virtEndpoints[1]);
        File reports = new File(folder.getRoot(), "reports");

        assertEquals(1, new LicensedRunner().init(new String[]{"-j", "-f", reports.getPath(), project.getPath()}));

        assertTrue(output(), output().contains("Total TestCases: 2 (1 failed)"));
        assertTrue(output(), output().contains("[XPath Match] XPath Match failed for path [//price]: expected [10], got [12]"));
        String junit = new String(Files.readAllBytes(new File(reports, "TEST-Shop.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(junit, junit.contains("tests=\"2\" failures=\"1\""));
        assertTrue(junit, junit.contains("<testcase name=\"Users\" classname=\"Shop\""));
        assertTrue(junit, junit.contains("<testcase name=\"Prices\" classname=\"Shop\"") && junit.contains("<failure message="));
    }

    @Test
    public void runsOnlyTheNamedTestCaseAndSendsToTheEnvironmentsEndpoint() throws Exception {
        String[] virtEndpoints = startVirts();
        // the step's own endpoint answers nothing; Staging's is the virt
        List<String> envelopes = new CopyOnWriteArrayList<>();
        HttpServer soapServer = LoopbackServer.start(envelopes, LoopbackServer.METHOD_URI_AND_BODY, null);
        File project = shopProject("http://127.0.0.1:1", virtEndpoints[0], "http://127.0.0.1:" + soapServer.getAddress().getPort() + "/soap");

        assertEquals(0, new LicensedRunner().init(new String[]{"-s", "Shop", "-c", "Users", "-E", "Staging", project.getPath()}));

        assertTrue(output(), output().contains("Total TestCases: 1 (0 failed)"));
        assertFalse(output(), output().contains("Running TestCase [Prices]"));

        // Staging's PasswordDigest type gives the SOAP step a digest of the password, not the password
        new LicensedRunner().init(new String[]{"-s", "Shop", "-c", "Prices", "-E", "Staging", project.getPath()});
        // and its PasswordText type the password itself
        WsdlProjectPro saved = new WsdlProjectPro(project.getPath());
        saved.getConfig().getEnvironmentArray(0).getServiceArray(1).getEndpoint().setWssType("PasswordText");
        saved.saveIn(project);
        new LicensedRunner().init(new String[]{"-s", "Shop", "-c", "Prices", "-E", "Staging", project.getPath()});
        soapServer.stop(0);
        assertTrue(envelopes.toString(), envelopes.get(0).contains("#PasswordDigest\"") && envelopes.get(0).contains("Nonce")
                && !envelopes.get(0).contains(">secret<"));
        assertTrue(envelopes.get(1), envelopes.get(1).contains("#PasswordText\">secret<"));
    }

    @Test
    public void jdbcStepReadsFromPostgreSqlWithTheEnvironmentsConnection() throws Exception {
        try (Connection connection = DriverManager.getConnection(DB_URL + "postgres", "postgres", "postgres");
             Statement statement = connection.createStatement()) {
            statement.execute("DROP DATABASE IF EXISTS runner_test");
            statement.execute("CREATE DATABASE runner_test");
        }
        try (Connection connection = DriverManager.getConnection(DB_URL + "runner_test", "postgres", "postgres");
             Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE items (name varchar(20), price int)");
            statement.execute("INSERT INTO items VALUES ('pen', 3), ('ink', 8)");
        }
        WsdlProjectPro project = new WsdlProjectPro();
        EnvironmentConfig environment = project.getConfig().addNewEnvironment();
        environment.setName("Db");
        DatabaseConnectionConfig connection = environment.addNewDatabaseConnection();
        connection.setName("Shop DB");
        connection.setDriver("org.postgresql.Driver");
        connection.setConnectionString(DB_URL + "runner_test?user=postgres&password=PASS_VALUE");
        connection.setPassword("postgres");
        TestStepConfig step = TestStepConfig.Factory.newInstance();
        step.setType("jdbc");
        step.setName("Price of ink");
        JdbcRequestTestStepConfig jdbc = JdbcRequestTestStepConfig.Factory.newInstance();
        jdbc.setDbConnectionName("Shop DB");
        jdbc.setDriver("org.postgresql.Driver");
        jdbc.setConnectionString(DB_URL + "no_such_database?user=postgres&password=postgres");
        jdbc.setQuery("SELECT price FROM items WHERE name = 'ink'");
        step.addNewConfig().set(jdbc);
        JdbcRequestTestStep jdbcStep = (JdbcRequestTestStep) project.addNewTestSuite("Db").addNewTestCase("Prices").addTestStep(step);
        XPathContainsAssertion assertion = (XPathContainsAssertion) jdbcStep.addAssertion("XPath Match");
        assertion.setPath("//Row[1]/PRICE");
        assertion.setExpectedContent("8");
        File file = folder.newFile("db-project.xml");
        project.saveIn(file);

        assertEquals(0, new LicensedRunner().init(new String[]{"-E", "Db", file.getPath()}));
        assertTrue(output(), output().contains("Total TestCases: 1 (0 failed)"));
        // without the environment the step's own connection is used, which reaches no database
        assertEquals(1, new LicensedRunner().init(new String[]{file.getPath()}));
        assertTrue(output(), output().contains("no_such_database"));
    }
}
