/*
 * Shows a choice of discovery methods as radio buttons and creates a project with the chosen one.
 * The methods come from every registered DiscoveryMethodFactory when the view is built. getPanel
 * builds the buttons, and a button listener keeps selectedMethod in step with the selection, so
 * getPanel must run before createProject, storeState or loadState. A synchronous method returns
 * its requests here, and they become a new "Discovery" project. An asynchronous method is queued
 * with UISupport.invokeLater and is not awaited. The chosen method's label is saved in the
 * settings and matched back to a button text on load.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.DiscoveryMethod;
import com.eviware.soapui.impl.actions.DiscoveryMethodFactory;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class DiscoveryProjectCreatorView extends ProjectCreatorView {


    private static final MessageSupport messageSupport = MessageSupport.getMessages(DiscoveryProjectCreatorView.class);
    private static final String CHOICE_SETTING = DiscoveryProjectCreatorView.class.getSimpleName() + "@discoveryType";
    private ButtonGroup discoveryRadioGroup;
    /**
     * Runs after the super constructor and before the constructor body, making one method per
     * registered factory, in the registry's order.
     */
    private List<DiscoveryMethod> discoveryMethods = getAllDiscoveryMethods();
    /**
     * Stays null until createRadioPanel runs, which also leaves it null when no factory is
     * registered; createProject dereferences it.
     */
    private DiscoveryMethod selectedMethod;

    public DiscoveryProjectCreatorView(WorkspaceImpl workspace) {
        this(workspace, null);
    }

    public DiscoveryProjectCreatorView(WorkspaceImpl workspace, @Nullable Object projectCreatorOptions) {
        super(workspace, projectCreatorOptions);
        armed = true;
    }

    private List<DiscoveryMethod> getAllDiscoveryMethods(){
        List<DiscoveryMethodFactory> discoveryMethodFactories = ApplicationEnvironment.getSoapUICore().getFactoryRegistry().getFactories(DiscoveryMethodFactory.class);
        List<DiscoveryMethod> discoveryMethods = new ArrayList<DiscoveryMethod>(discoveryMethodFactories.size());
        for(DiscoveryMethodFactory factory : discoveryMethodFactories){
            discoveryMethods.add(factory.createNewDiscoveryMethod());
        }

        return discoveryMethods;
    }

    @Override
    public JPanel getPanel() {
        // The rows are the title, the sub label, the growing radio panel and the help link, with
        // 8px gaps and margins.
        JPanel contentPanel = new JPanel(new MigLayout("wrap", "8[grow, fill]8", "8[]8[]8[grow,fill]8[]8"));
        JLabel mainLabel = new JLabel(messageSupport.get("NewProjectDialog.Item.Discovery.MainLabel"));
        mainLabel.setFont(GlobalStyles.titleFont());
        JLabel subLabel = new JLabel(messageSupport.get("NewProjectDialog.Item.Discovery.SubLabel"));

        contentPanel.add(mainLabel);
        contentPanel.add(subLabel);
        contentPanel.add(createRadioPanel());
        contentPanel.add(createHelpPanel("/projects/discover/about.html",
                messageSupport.get("NewProjectDialog.Item.Discovery.Help")));

        return contentPanel;
    }

    private JPanel createRadioPanel() {
        // Each method takes a button row and a description row with no gap between them, and there
        // are 8px between methods; for example, two methods give "8[]0[]8[]0[]8".
        JPanel panel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "8" + StringUtils.repeat("[]0[]8", discoveryMethods.size())));

        discoveryRadioGroup = new ButtonGroup();

        boolean firstItem = true;

        for(final DiscoveryMethod discoveryMethod : discoveryMethods){

            JRadioButton radioButton = new JRadioButton(discoveryMethod.getLabel());
            // The first button is selected before its listener is added, so no event fires for it
            // and selectedMethod must be set here directly.
            if(firstItem){
                radioButton.setSelected(true);
                selectedMethod = discoveryMethod;
                firstItem = false;
            }
            radioButton.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent itemEvent) {
                    // Only SELECTED events are handled; the DESELECTED event from the button that
                    // lost the selection is ignored.
                    if(itemEvent.getStateChange() == ItemEvent.SELECTED){
                        selectedMethod = discoveryMethod;
                    }
                }
            });


            discoveryRadioGroup.add(radioButton);
            panel.add(radioButton);

            JLabel description = new JLabel(discoveryMethod.getDescription());
            description.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
            description.setForeground(GlobalStyles.subtleInformationColor());

            panel.add(description);
        }

        return panel;
    }

    private JPanel createHelpPanel(String helpAddress, String description) {
        JPanel panel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));
        panel.add(UISupport.createLabelLink(helpAddress, description));

        return panel;
    }

    @Override
    public String getLabel() {
        return messageSupport.get("NewProjectDialog.Menu.DiscoveryItemName");
    }

    @Override
    public boolean createProject() {
        // On the synchronous path, an empty result creates no project, but the method still tracks
        // analytics and returns true.
        if(selectedMethod.isSynchronous()){
            List<DiscoveredRequest> requests = selectedMethod.discoverResourcesSynchronously(getWorkspace());
            if(!requests.isEmpty()){
                try {
                    createProjectFromRequests(getWorkspace(), requests);
                } catch (SoapUIException e) {
                    // A failed build is logged and shown to the user, but createProject still
                    // reports success.
                    Logging.logError(e, messageSupport.get("NewProjectDialog.Item.Description.ImportAction.ErrorMessage"));
                    UISupport.showErrorMessage(messageSupport.get("NewProjectDialog.Item.Description.ImportAction.ErrorMessage"));
                }
            }
        }else{
            // Discovery runs later on the UI queue, so its outcome cannot change the value
            // returned here.
            UISupport.invokeLater(new Runnable() {
                @Override
                public void run() {
                    //TODO another way to get workspace?
                    selectedMethod.discoverResources(getWorkspace());
                }
            });
        }

        Analytics.trackAction(getReadyApiAction() , "Type", "REST", "CreatedProjectType", "REST", "Source", "RestDiscovery");

        return true;
    }

    @Override
    public void storeState() {
        try {
            // Any exception, including one from a null selectedMethod, is swallowed and leaves the
            // stored choice unchanged.
            ApplicationEnvironment.getSettings().setString(CHOICE_SETTING, selectedMethod.getLabel());
        } catch (Exception ignore) {
        }
    }

    @Override
    public void loadState() {
        // discoveryRadioGroup is only created by getPanel, so this must run after it.
        setDiscoveryChoice(ApplicationEnvironment.getSettings().getString(CHOICE_SETTING, null));
    }

    private void createProjectFromRequests(WorkspaceImpl workspace, List<DiscoveredRequest> requests)
            throws SoapUIException {
        WsdlProject project = workspace.createProject(ModelItemNamer.createName("Discovery", workspace.getProjectList()));
        ModelBuilder builder = new ModelBuilder();
        // Recording is on only while the requests are added, and is turned off before services are
        // generated from them.
        builder.setRecording(true);
        for (DiscoveredRequest request : requests) {
            builder.addRequest(request);
        }
        builder.setRecording(false);

        builder.generateServices(project);

        UISupport.selectAndShow(project);
    }

    /**
     * The stored label is compared with each button's text without regard to case, and the first
     * match wins. Selecting a button fires its listener, which updates selectedMethod. A null,
     * empty or unmatched name keeps the current selection.
     */
    private void setDiscoveryChoice(String discoveryChoiceName) {
        if (!com.eviware.soapui.support.StringUtils.isNullOrEmpty(discoveryChoiceName)) {
            for (Enumeration<AbstractButton> buttons = discoveryRadioGroup.getElements(); buttons.hasMoreElements(); ) {
                AbstractButton button = buttons.nextElement();

                if (discoveryChoiceName.equalsIgnoreCase(button.getText())) {
                    button.setSelected(true);
                    break;
                }
            }
        }
    }
}
