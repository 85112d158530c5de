package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.actions.service.UpdateRESTServiceWizard;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.actions.iface.UpdateInterfaceAction;
import com.eviware.soapui.impl.wsdl.refactoring.actions.RefactorSoapInterfaceContextMenuAction;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestRequestStepFactory;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.license.RecordingDialogs;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Refactor Definition and Update Definition of SOAP and REST APIs, from the APIs' context menus.
 */
public class DefinitionUpdateTest {
    private static final String V1 = new File("src/test/resources/apis/two-operations.wsdl").getAbsolutePath();
    private static final String V2 = new File("src/test/resources/apis/two-operations-v2.wsdl").getAbsolutePath();
    private final RecordingDialogs dialogs = new RecordingDialogs() {
        @Override
        public String prompt(String question, String title, String value) {
            return answer;
        }
    };
    private String answer;
    private File folder;
    private WsdlProject project;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("definition-update").toFile();
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        UISupport.setDialogs(dialogs);
        project = new WorkspaceImpl(new File(folder, "workspace.xml").getPath(), null).createProject("Calc");
    }

    private WsdlInterface importCalc() throws Exception {
        WsdlInterface iface = WsdlInterfaceFactory.importWsdl(project, V1, true)[0];
        iface.getOperationByName("Add").getRequestList().get(0).setRequestContent(iface.getOperationByName("Add")
                .getRequestList().get(0).getRequestContent().replace("<ns:a>?</ns:a>", "<ns:a>2</ns:a>").replace("<ns:b>?</ns:b>", "<ns:b>3</ns:b>"));
        return iface;
    }

    @Test
    public void refactorMovesTheRequestsAndStepsOfAKeptOperationToItsRenamedElement() throws Exception {
        WsdlInterface iface = importCalc();
        WsdlRequest request = iface.getOperationByName("Add").getRequestList().get(0);
        WsdlTestRequestStep step = (WsdlTestRequestStep) project.addNewTestSuite("Suite").addNewTestCase("Case")
                .addTestStep(WsdlTestRequestStepFactory.createConfig(request, "Add step"));
        answer = V2;
        Registries.getActionRegistry().getAction(RefactorSoapInterfaceContextMenuAction.class).perform(iface, null);

        for (String content : new String[] { request.getRequestContent(), step.getTestRequest().getRequestContent() }) {
            assertTrue(content, content.replaceAll(">\\s+<", "><").contains("<ns:AddNumbers><ns:a>2</ns:a><ns:b>3</ns:b></ns:AddNumbers>"));
        }
        assertTrue(iface.getOperationByName("Square").getRequestList().get(0).getRequestContent().contains("<ns:Square>"));
        assertNull(iface.getOperationByName("Negate"));
        assertEquals(V2, iface.getDefinition());
    }

    @Test
    public void aWsdlThatDoesNotLoadChangesNothingAndSaysWhy() throws Exception {
        WsdlInterface iface = importCalc();
        answer = new File(folder, "missing.wsdl").getPath();
        Registries.getActionRegistry().getAction(RefactorSoapInterfaceContextMenuAction.class).perform(iface, null);

        assertEquals(2, iface.getOperationCount());
        assertEquals(V1, iface.getDefinition());
        assertTrue(dialogs.messages.get(0), dialogs.messages.get(0).contains("missing.wsdl (No such file"));
    }

    @Test
    public void updateOfASoapApiAddsTheNewOperationAndLeavesTheContents() throws Exception {
        WsdlInterface iface = importCalc();
        String content = iface.getOperationByName("Add").getRequestList().get(0).getRequestContent();
        // the new version names a DTD that is not at hand: a definition is read without it
        File v2 = new File(folder, "two-operations-v2.wsdl");
        Files.writeString(v2.toPath(), Files.readString(new File(V2).toPath()).replaceFirst("\\?>", "?><!DOCTYPE definitions SYSTEM \"absent.dtd\">"));
        answer = v2.getPath();
        Registries.getActionRegistry().getAction(UpdateInterfaceAction.class).perform(iface, null);

        assertEquals(content, iface.getOperationByName("Add").getRequestList().get(0).getRequestContent());
        assertEquals(1, iface.getOperationByName("Square").getRequestList().size());
        assertNull(iface.getOperationByName("Negate"));
    }

    @Test
    public void updateOfARestServiceFromAWadlAddsTheNewResource() throws Exception {
        RestService service = (RestService) project.addNewInterface("Pets", "rest");
        File wadl = new File(getClass().getResource("/apis/petstore.wadl").toURI());
        new WadlImporter(service).initFromWadl(wadl.toURI().toString());
        service.getResourceList().get(0).getRestMethodList().get(0).getRequestList().get(0).setRequestContent("kept");
        File changed = new File(folder, "petstore-v2.wadl");
        Files.writeString(changed.toPath(), Files.readString(wadl.toPath()).replace("path=\"owners\"", "path=\"stores\"")
                .replaceFirst("\\?>", "?><!DOCTYPE application SYSTEM \"absent.dtd\">"));
        answer = changed.getPath();
        Registries.getActionRegistry().getAction(UpdateRESTServiceWizard.class).perform(service, null);

        assertEquals(2, service.getResourceList().size());
        RestResource pets = service.getResourceList().get(0);
        assertEquals("kept", pets.getRestMethodList().get(0).getRequestList().get(0).getRequestContent());
        assertEquals(1, pets.getChildResourceList().size());
        RestResource stores = service.getResourceList().get(1);
        assertEquals("stores", stores.getPath());
        assertEquals(1, stores.getRestMethodList().get(0).getRequestList().size());
    }
}
