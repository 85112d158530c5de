package com.eviware.soapui.config;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.support.types.StringToStringMap;

import java.io.File;
import java.nio.file.Files;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ConfigTypesTest {
    /**
     * Every sample starts with "<con:" and puts a space right after the root name, because
     * assertWrittenBack takes the root name from those positions.
     */
    private static final String NS = "xmlns:con=\"http://eviware.com/soapui/config\"";
    /** A type that is no document is read from the content of the document element. */
    private static final XmlOptions CONTENT = new XmlOptions().setLoadReplaceDocumentElement(null);

    @Test
    public void eachDocumentOfThe003TypesIsReadAndWrittenBackUnchanged() throws Exception {
        String auth = "<con:authRepository " + NS + "><con:basicAuthEntry name=\"b\"><con:username>u</con:username>"
                + "</con:basicAuthEntry><con:digestAuthEntry name=\"d\"><con:password>p</con:password></con:digestAuthEntry>"
                + "<con:kerberosAuthEntry name=\"k\"/><con:oAuth20AzureAuthEntry name=\"a\"/></con:authRepository>";
        // AuthRepositoryConfig is no document type, so it is parsed with CONTENT. The root
        // element's content becomes the object.
        AuthRepositoryConfig repository = AuthRepositoryConfig.Factory.parse(auth, CONTENT);
        assertEquals("p", repository.getDigestAuthEntryArray(0).getPassword());
        assertEquals("a", repository.getOAuth20AzureAuthEntryList().get(0).getName());
        // An NTLM entry is added and removed again before the write-back. This checks that add and
        // remove leave no trace in the saved text.
        repository.addNewNtlmAuthEntry().setName("n");
        assertEquals("n", repository.getNtlmAuthEntryArray(0).getName());
        repository.removeNtlmAuthEntry(0);
        assertWrittenBack(repository, auth);

        String tiles = "<con:recentDashboardTiles " + NS + "><con:recentDashboardTile id=\"1\"/>"
                + "<con:recentDashboardTile id=\"2\"/></con:recentDashboardTiles>";
        RecentDashboardTilesConfig recent = RecentDashboardTilesConfig.Factory.parse(tiles, CONTENT);
        assertEquals("2", recent.getRecentDashboardTileArray(1).getId());
        assertWrittenBack(recent, tiles);

        String patterns = "<con:searchPatterns " + NS + "><con:pattern>a*</con:pattern></con:searchPatterns>";
        // A document type keeps its root element, so it is parsed without CONTENT and written back
        // without a synthetic element.
        SearchPatternsDocumentConfig document = SearchPatternsDocumentConfig.Factory.parse(patterns);
        assertEquals("a*", document.getSearchPatterns().getPatternArray(0));
        assertWrittenBack(document, patterns);
    }

    @Test
    public void eachDocumentOfThe006TypesIsReadAndWrittenBackUnchanged() throws Exception {
        String gotoStep = "<con:gotoStep " + NS + "><con:condition name=\"c\"><con:expression>//a</con:expression>"
                + "<con:targetStep>next</con:targetStep></con:condition></con:gotoStep>";
        assertEquals("next", GotoStepConfig.Factory.parse(gotoStep, CONTENT).getConditionArray(0).getTargetStep());
        assertWrittenBack(GotoStepConfig.Factory.parse(gotoStep, CONTENT), gotoStep);

        String graphQl = "<con:request name=\"q\" method=\"POST\" " + NS + "><con:endpoint>http://127.0.0.1</con:endpoint>"
                + "<con:environmentSpec><con:entry><con:name>e</con:name></con:entry></con:environmentSpec></con:request>";
        GraphQLTestRequestConfig request = GraphQLTestRequestConfig.Factory.parse(graphQl, CONTENT);
        assertEquals("POST", request.getMethod());
        assertTrue(request.isSetEnvironmentSpec());
        assertWrittenBack(request, graphQl);

        String groovy = "<con:check " + NS + "><con:executeScript language=\"groovy\">return 1</con:executeScript></con:check>";
        assertEquals("return 1", GroovySecurityCheckConfig.Factory.parse(groovy, CONTENT).getExecuteScript().getStringValue());
        assertWrittenBack(GroovySecurityCheckConfig.Factory.parse(groovy, CONTENT), groovy);

        String groups = "<con:sensitiveFiles " + NS + "><con:sensitiveFile name=\"unix\"><con:sensitiveFile>/etc/passwd"
                + "</con:sensitiveFile></con:sensitiveFile></con:sensitiveFiles>";
        SensitiveFilesDocumentConfig files = SensitiveFilesDocumentConfig.Factory.parse(groups);
        assertEquals("unix", files.getSensitiveFiles().getSensitiveFileArray(0).getName());
        assertWrittenBack(files, groups);
        // The same text must also read and write back unchanged as the group type, taken from the
        // root's content.
        assertWrittenBack(SensitiveFileGroupsConfig.Factory.parse(groups, CONTENT), groups);

        String scan = "<con:scan " + NS + "><con:sensitiveFile>/etc/shadow</con:sensitiveFile></con:scan>";
        assertEquals("/etc/shadow", SensitiveFileSecurityScanConfig.Factory.parse(scan, CONTENT).getSensitiveFileArray(0).getStringValue());
        assertWrittenBack(SensitiveFileSecurityScanConfig.Factory.parse(scan, CONTENT), scan);

        String body = "<con:body " + NS + "><con:command>locations</con:command></con:body>";
        assertEquals("locations", TestOnDemandLocationBodyConfig.Factory.parse(body, CONTENT).getCommand().getStringValue());
        assertWrittenBack(TestOnDemandLocationBodyConfig.Factory.parse(body, CONTENT), body);

        String locations = "<con:TestOnDemandLocationsRequest " + NS + "><con:Request apiVersion=\"2\"><con:header accountId=\"x\"/>"
                + "<con:body><con:command>locations</con:command></con:body></con:Request></con:TestOnDemandLocationsRequest>";
        TestOnDemandLocationsRequestDocumentConfig locationsRequest = TestOnDemandLocationsRequestDocumentConfig.Factory.parse(locations);
        assertEquals("2", locationsRequest.getTestOnDemandLocationsRequest().getRequest().getApiVersion());
        assertWrittenBack(locationsRequest, locations);
    }

    @Test
    public void theWorkspaceThatTheProgramSavesIsReadThroughItsDocumentType() throws Exception {
        File folder = Files.createTempDirectory("workspace").toFile();
        String path = new File(folder, "ws.xml").getPath();
        WorkspaceImpl workspace = new WorkspaceImpl(path, new StringToStringMap());
        String projectPath = workspace.createProject("Demo").getPath();

        // The file is read right after createProject, so creating a project must already have
        // saved the workspace.
        SoapuiWorkspaceDocumentConfig document = SoapuiWorkspaceDocumentConfig.Factory.parse(new File(path));
        assertEquals("Projects", document.getSoapuiWorkspace().getName());
        // The project entry's text is trimmed because the saved element may hold whitespace around
        // the path.
        assertEquals(projectPath, document.getSoapuiWorkspace().getProjectArray(0).trim());
        // Opening the saved file again must give back the one project.
        assertEquals(1, new WorkspaceImpl(path, new StringToStringMap()).getProjectCount());
    }

    /**
     * Saves the object and compares the text with the sample. A type that is no document is
     * written inside a synthetic element named after the sample's root, so the two texts can
     * match.
     */
    private static void assertWrittenBack(XmlObject object, String xml) {
        SchemaType type = object.schemaType();
        XmlOptions options = new XmlOptions();
        if (!type.isDocumentType()) {
            // This runs from after "<" to the first space. For example, "<con:gotoStep xmlns..."
            // gives "con:gotoStep", and substring(4) strips "con:" to leave "gotoStep".
            String root = xml.substring(1, xml.indexOf(' '));
            // The prefix "con" makes the output use the same prefix as the sample, so the text
            // compares equal.
            options.setSaveSyntheticDocumentElement(new QName("http://eviware.com/soapui/config", root.substring(4), "con"));
        }
        assertEquals(xml, object.xmlText(options));
    }
}
