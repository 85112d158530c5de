package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.view.SvpInspectorPanel;
import com.welvitro.servicev.view.SvpViewFactory;

import java.awt.BorderLayout;
import java.util.concurrent.Executor;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The results of the assertions of a virt.
 */
public class VirtAssertionResultsInspector extends JPanel implements SvpInspectorPanel {
    public VirtAssertionResultsInspector(Executor executor, LicenseManagerService licenseManagerService, VirtItem virtItem, BuyOrTrialAction buyOrTrialAction, SvpViewFactory viewFactory) {
        super(new BorderLayout());
        add(new JLabel(licenseManagerService.isLicenseValid() ? "Assertion results of " + virtItem.getTitle() : "A licence is needed to see assertion results"), BorderLayout.NORTH);
    }

    @Override
    public ModelItem getModelItem() {
        return null;
    }

    @Override
    public void release() {
    }
}
