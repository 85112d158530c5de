package com.welvitro.ready.ui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.security.SecurityModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The security tests of a project's test cases, in the navigator of the security module of the
 * desktop program.
 */
public class SecurityTestsNavigatorTest {

    @BeforeClass
    public static void start() throws Exception {
        ReadyApiMainTest.start();
    }

    @Test
    public void theSecurityModuleNavigatorShowsTheSecurityTestsUnderTheProject() throws Exception {
        // One suite with two test cases, each holding one security test; the navigator must gather
        // both under the project.
        File file = File.createTempFile("secured", "-project.xml");
        Files.write(file.toPath(), ("<con:soapui-project xmlns:con=\"http://eviware.com/soapui/config\" name=\"Secured Shop\">"
                + "<con:testSuite name=\"Orders\"><con:testCase name=\"Order\"><con:securityTest name=\"Order Scan\"/></con:testCase>"
                + "<con:testCase name=\"Refund\"><con:securityTest name=\"Refund Scan\"/></con:testCase></con:testSuite>"
                + "</con:soapui-project>").getBytes(StandardCharsets.UTF_8));
        WsdlProject project = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).importProject(file.getPath());
        SoapUITreeNode[] securityTests = new SoapUITreeNode[1];
        // Activation and tree reading run in one event-thread task, so the tree is the one the
        // security module shows.
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(SecurityModule.ID);
            SoapUITreeModel treeModel = (SoapUITreeModel) ApplicationEnvironment.getNavigator().getMainTree().getModel();
            SoapUITreeNode projectNode = treeModel.getTreeNode(project);
            // The Security Tests node is expected to be the project node's last child.
            securityTests[0] = projectNode.getChildNode(projectNode.getChildCount() - 1);
        });
        assertEquals("Security Tests", securityTests[0].getModelItem().getName());
        assertEquals(2, securityTests[0].getChildCount());
        // Children follow the order of their test cases in the file.
        assertEquals("Order Scan", securityTests[0].getChildNode(0).getModelItem().getName());
        assertEquals("Refund Scan", securityTests[0].getChildNode(1).getModelItem().getName());
    }
}
