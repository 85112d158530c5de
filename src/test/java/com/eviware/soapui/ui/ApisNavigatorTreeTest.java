package com.eviware.soapui.ui;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The APIs navigator shows only the APIs of the selected item's project, follows the selection to
 * another project and shows an API as soon as it is added.
 */
public class ApisNavigatorTreeTest {

    /**
     * Renders the row through the tree's own renderer, so the text is what the tree shows.
     */
    private static String label(ApisNavigatorTree tree, int row) {
        Component component = tree.getCellRenderer().getTreeCellRendererComponent(tree,
                tree.getPathForRow(row).getLastPathComponent(), false, false, false, row, false);
        return ((JLabel) component).getText();
    }

    @Test
    public void showsTheApisOfTheSelectedProjectOnly() throws Exception {
        File folder = Files.createTempDirectory("apis-navigator").toFile();
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        WorkspaceImpl workspace = new WorkspaceImpl(new File(folder, "workspace.xml").getPath(), null);
        WsdlProject pets = workspace.createProject("Pets");
        pets.addNewRestService("Pet Store").addNewResource("pets", "/pets");
        WsdlProject shop = workspace.createProject("Shop");
        shop.addNewRestService("Orders");
        shop.addNewRestService("Payments");

        ApisNavigatorTree tree = new ApisNavigatorTree(workspace, "APIs");
        try {
            // An API is selected, not its project, yet the tree shows that project's rows: the
            // project and one API.
            EventBus.getEventBus().post(new ModelItemSelectionMessage(pets.getInterfaceAt(0), this));
            assertEquals(2, tree.getRowCount());
            assertEquals("Pets", label(tree, 0));
            assertEquals("Pet Store", label(tree, 1));

            pets.addNewRestService("Vets");
            // The added API appears with no new selection message.
            assertEquals(3, tree.getRowCount());
            assertEquals("Vets", label(tree, 2));

            EventBus.getEventBus().post(new ModelItemSelectionMessage(shop, this));
            // After selecting Shop there are three rows, Shop, Orders and Payments, and none from
            // Pets.
            assertEquals(3, tree.getRowCount());
            assertEquals("Shop", label(tree, 0));
            assertEquals("Payments", label(tree, 2));
        } finally {
            // Unregistered so the tree gets no selection messages posted by later tests.
            EventBus.getEventBus().unregister(tree);
        }
    }
}
