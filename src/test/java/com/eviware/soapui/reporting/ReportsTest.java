package com.eviware.soapui.reporting;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.reporting.reports.testcase.WsdlTestCaseReport;
import com.eviware.soapui.reporting.reports.testsuite.WsdlTestSuiteReport;
import com.eviware.soapui.reporting.slack.SlackFilePoster;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.x.dialogs.XFileDialogs;
import com.eviware.x.impl.swing.SwingDialogs;
import com.google.inject.Guice;
import com.lowagie.text.pdf.PdfReader;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.license.LicenseInitializerModule;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.ready.license.protection.LicensedModule;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import slack.SlackApiReplacement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private WsdlProjectPro project;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pets", exchange -> {
            byte[] body = "{\"name\":\"Rex\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("reportTestPort", String.valueOf(server.getAddress().getPort()));
        project = new WsdlProjectPro(new File(getClass().getResource("/reporting/report-project.xml").toURI()).getPath());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void testSuiteAndTestCaseReportsHoldTheirResults() throws Exception {
        WsdlTestSuitePro suite = (WsdlTestSuitePro) project.getTestSuiteList().get(0);
        WsdlTestSuiteReport suiteReport = new WsdlTestSuiteReport(suite);
        WsdlTestCaseReport caseReport = new WsdlTestCaseReport((WsdlTestCasePro) suite.getTestCaseList().get(1));
        for (WsdlTestCase testCase : suite.getTestCaseList()) {
            testCase.run(new StringToObjectMap(), false);
        }
        File out = folder.newFolder();
        String[] files = generate(suiteReport, "TestSuite Report", out, "PDF", "HTML", "XML");
        assertTrue(new PdfReader(files[0]).getNumberOfPages() > 0);
        String html = read(files[1]);
        assertTrue(html, !html.contains("${ModelItemName}") && html.contains("Pet is Rex") && html.contains("Pet is Tom") && html.contains("expected [Tom], got [Rex]"));
        files = generate(caseReport, "TestCase Report", out, "XML");
        String xml = read(files[0]);
        assertTrue(xml, xml.contains("Get Tom") && !xml.contains("Get Rex") && xml.contains("expected [Tom], got [Rex]"));
    }

    @Test
    public void createReportActionIsRefusedWithoutLicenceAndWritesTheChosenFormatBehindIt() throws Exception {
        String realHome = System.getProperty("user.home");
        RecordingDialogs dialogs = new RecordingDialogs();
        try {
            System.setProperty("user.home", folder.newFolder().getPath());
            UISupport.setDialogs(dialogs);
            Guice.createInjector(new LicenseInitializerModule());
            WsdlTestCase testCase = project.getTestSuiteList().get(0).getTestCaseList().get(0);
            CreateReportAction action = new CreateReportAction(new WsdlTestCaseReport((WsdlTestCasePro) testCase), LicensedModule.SoapUIPro);
            testCase.run(new StringToObjectMap(), false);
            action.actionPerformed(null);
            assertTrue(dialogs.messages.toString(), dialogs.messages.get(0).contains("needs a valid license"));

            File target = new File(folder.newFolder(), "pet.html");
            UISupport.setFileDialogs(new XFileDialogs() {
                public File saveAs(Object action, String title, String extension, String fileType, File defaultFile) {
                    return target;
                }

                public File open(Object action, String title, String extension, String fileType, String current) {
                    return null;
                }
            });
            assertEquals(target, action.createReport());
            assertTrue(read(target.getPath()).contains("Get Rex"));
        } finally {
            System.setProperty("user.home", realHome);
            UISupport.setDialogs(new SwingDialogs(null));
        }
    }

    @Test
    public void reportFilesArePostedToTheSlackChannel() throws Exception {
        SlackApiReplacement slack = new SlackApiReplacement(0);
        try {
            System.setProperty(SlackFilePoster.API_URL_PROPERTY, slack.getApiUrl());
            File out = folder.newFolder();
            Files.write(new File(out, "report.txt").toPath(), "Pet is Rex".getBytes(StandardCharsets.UTF_8));
            assertEquals(1, SlackFilePoster.postFiles("xoxb-1", "reports", out));
            assertEquals(0, SlackFilePoster.postFiles("", "reports", out));
            SlackApiReplacement.Upload upload = slack.getUploads().get(0);
            assertEquals("xoxb-1 reports report.txt Pet is Rex", upload.token + " " + upload.channels + " " + upload.fileName + " "
                    + new String(upload.content, StandardCharsets.UTF_8));
        } finally {
            slack.stop();
        }
    }

    private static String[] generate(ModelItemReport<?> report, String name, File out, String... formats) throws Exception {
        for (GeneratableReport generatable : ReportEngineRegistry.getAvailableReports(report)) {
            if (generatable.getName().equals(name)) {
                return generatable.generate(report.getModelItem().getSettings(), formats, out.getPath());
            }
        }
        throw new AssertionError("no report " + name);
    }

    private static String read(String file) throws Exception {
        return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
    }
}
