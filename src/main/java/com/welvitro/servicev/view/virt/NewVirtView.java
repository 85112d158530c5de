package com.welvitro.servicev.view.virt;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.plugins.PluginManager;
import com.eviware.soapui.support.ModelItemNamer;
import com.google.common.base.Function;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.servicev.provider.LocalVirtResourcesProvider;
import com.welvitro.servicev.view.virt.create.DefinitionVirtCreator;
import com.welvitro.servicev.view.virt.create.RecordPanelCreator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The new virtual service dialog: a virt from a definition, by recording, or an empty one of the
 * kinds that the providers offer. Create hands the name to the attempt, which tells whether the
 * virt was made; Cancel runs the cancel hook.
 */
public class NewVirtView extends JPanel {
    private final RecordPanelCreator recordPanelCreator = new RecordPanelCreator();
    private final DefinitionVirtCreator definitionVirtCreator = new DefinitionVirtCreator();
    private final JList<VirtCreateOption> options;
    private final JTextField virtName = new JTextField(30);
    private final CardLayout optionPanels = new CardLayout();
    private final JPanel optionPanel = new JPanel(optionPanels);
    private Function<String, Boolean> attempToCreateVirt;
    private Runnable onCancel;

    public NewVirtView(WsdlProjectPro project, LicenseManagerService licenseManagerService, PluginManager pluginManager, Set<LocalVirtResourcesProvider> localVirtResourcesProviders, BuyOrTrialAction buyOrTrialAction) {
        super(new BorderLayout());
        DefaultListModel<VirtCreateOption> model = new DefaultListModel<>();
        model.addElement(new DefinitionVirtCreateOption(definitionVirtCreator));
        model.addElement(new RecordVirtCreateOption(recordPanelCreator));
        // All three kinds of virts in the project, so a proposed name clashes with none of them;
        // names are taken once, when the dialog is built.
        List<ModelItem> virts = new ArrayList<>(project.getMockServiceList());
        virts.addAll(project.getRestMockServiceList());
        virts.addAll(project.getCustomMockServiceList());
        for (LocalVirtResourcesProvider provider : localVirtResourcesProviders) {
            // Providers needing a licence appear only while it is valid.
            if (!provider.isLicenseRequired() || licenseManagerService.isLicenseValid()) {
                // The prefix is proposed as is, and gets a number suffix only when a virt already
                // has that name.
                model.addElement(new VirtCreateOption(provider.getLabel(), null, ModelItemNamer.createName(provider.getNewVirtNamePrefix(),
                        virts, ModelItemNamer.NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND)));
            }
        }
        // Blank card for options without a panel; added first, so CardLayout shows it until a show
        // call.
        optionPanel.add(new JPanel(), "");
        for (int i = 0; i < model.size(); i++) {
            if (model.get(i).getPanel() != null) {
                optionPanel.add(model.get(i).getPanel(), model.get(i).getLabel());
            }
        }
        options = new JList<>(model);
        // Registered before the first selection so that selecting index 0 below runs showOption
        // for the definition option.
        options.addListSelectionListener(event -> showOption(options.getSelectedValue()));
        options.setSelectedIndex(0);

        JPanel name = new JPanel(new BorderLayout());
        name.add(new JLabel("Virtual service name: "), BorderLayout.WEST);
        name.add(virtName, BorderLayout.CENTER);
        JButton create = new JButton("Create");
        // The name goes trimmed, possibly empty; the attempt and cancel hooks must be set before
        // the user can click.
        create.addActionListener(event -> attempToCreateVirt.apply(virtName.getText().trim()));
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(event -> onCancel.run());
        JPanel buttons = new JPanel();
        buttons.add(create);
        buttons.add(cancel);
        JPanel south = new JPanel(new BorderLayout());
        south.add(optionPanel, BorderLayout.NORTH);
        south.add(name, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);
        add(new JScrollPane(options), BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
    }

    private void showOption(VirtCreateOption option) {
        // Null when the selection is cleared.
        if (option == null) {
            return;
        }
        optionPanels.show(optionPanel, option.getPanel() == null ? "" : option.getLabel());
        // Options without a proposed name leave the typed name in place.
        if (option.getProposedVirtName() != null) {
            virtName.setText(option.getProposedVirtName());
        }
    }

    public VirtCreateOption getCurrentOption() {
        return options.getSelectedValue();
    }

    public RecordPanelCreator getRecordPanelCreator() {
        return recordPanelCreator;
    }

    public DefinitionVirtCreator getDefinitionVirtCreator() {
        return definitionVirtCreator;
    }

    public void setAttempToCreateVirt(Function<String, Boolean> attempToCreateVirt) {
        this.attempToCreateVirt = attempToCreateVirt;
    }

    public void setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
    }
}
