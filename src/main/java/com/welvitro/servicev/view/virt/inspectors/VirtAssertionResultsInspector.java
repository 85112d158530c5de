package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.virt.VirtAssertionResult;
import com.eviware.soapui.support.components.LicensedInspector;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.servicev.core.engine.impl.VirtAssertionsSummary;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.view.SvpInspectorPanel;
import com.welvitro.servicev.view.SvpViewFactory;
import com.welvitro.servicev.view.editorinspectors.renderer.VirtAssertionResultCellRenderer;

import java.awt.BorderLayout;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The results of the assertions of a virt as its runners add them: each assertion, its status and
 * its errors. Only a licensed user sees them.
 */
public class VirtAssertionResultsInspector extends JPanel implements SvpInspectorPanel, LicensedInspector {
    private final LicenseManagerService licenseManagerService;
    private final BuyOrTrialAction buyOrTrialAction;
    private final String virtName;
    private final JList<VirtAssertionResult> results = new JList<>();
    private final Consumer<String> resultsListener;

    public VirtAssertionResultsInspector(Executor executor, LicenseManagerService licenseManagerService, VirtItem virtItem, BuyOrTrialAction buyOrTrialAction, SvpViewFactory viewFactory) {
        super(new BorderLayout());
        this.licenseManagerService = licenseManagerService;
        this.buyOrTrialAction = buyOrTrialAction;
        // Results are looked up by the title held at construction. A later rename means updates
        // under the new name are not matched.
        virtName = virtItem.getTitle();
        results.setCellRenderer(new VirtAssertionResultCellRenderer());
        add(new JScrollPane(results), BorderLayout.CENTER);
        // Shows the results already present before listening for new ones.
        showResults();
        resultsListener = name -> {
            if (name.equals(virtName)) {
                // The listener may be called off the Swing thread, so the list is refilled on it.
                SwingUtilities.invokeLater(this::showResults);
            }
        };
        // The listener is registered with a static registry and stays there until release()
        // removes it.
        VirtAssertionsSummary.addListener(resultsListener);
    }

    private void showResults() {
        results.setListData(VirtAssertionsSummary.getAssertionResults(virtName).toArray(new VirtAssertionResult[0]));
    }

    @Override
    public boolean licensedToUse() {
        return licenseManagerService.isLicenseValid();
    }

    @Override
    public boolean licenseNeededToUse() {
        // A license is always needed; without one, only the trial check and the buy-or-trial task
        // apply.
        return true;
    }

    @Override
    public boolean isTrialAllowed() {
        return LicenseUtil.isTrialActivationAvailable(licenseManagerService.getLicensedModule());
    }

    @Override
    public Runnable getStartTrialTask() {
        return buyOrTrialAction::perform;
    }

    @Override
    public ModelItem getModelItem() {
        return null;
    }

    @Override
    public void release() {
        // Without this, the static registry would keep the panel reachable after it is closed.
        VirtAssertionsSummary.removeListener(resultsListener);
    }
}
