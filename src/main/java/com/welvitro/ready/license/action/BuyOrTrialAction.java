/*
 * Chooses between buying and starting a trial for a set of modules. If any module cannot activate
 * a trial, the store opens for the first such module and nothing else happens. Otherwise a single
 * trial request covers every module.
 */
package com.welvitro.ready.license.action;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.license.BasicModuleLicenseInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.ModuleLicenseInfo;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.LicenseUtil;

import java.util.ArrayList;
import java.util.List;

public class BuyOrTrialAction extends AbstractSoapUIAction {
    private final LicensedModule[] modules;
    private final StartTrialAction startTrialAction;
    private final BuyLicenseAction buyLicenseAction;

    public BuyOrTrialAction(StartTrialAction startTrialAction, BuyLicenseAction buyLicenseAction,
            LicensedModule... modules) {
        super("BuyLicenseAction", "BuyLicenseAction");
        this.startTrialAction = startTrialAction;
        this.buyLicenseAction = buyLicenseAction;
        this.modules = modules;
    }

    /**
     * Builds default collaborators, taking the service factory from its static instance.
     */
    public BuyOrTrialAction(LicensedModule... modules) {
        this(new StartTrialAction(), new BuyLicenseAction(LicenseManagerServiceFactory.getInstance()), modules);
    }

    @Override
    public void perform(ModelItem target, Object param) {
        for (LicensedModule module : modules) {
            if (!LicenseUtil.isTrialActivationAvailable(module)) {
                buyLicenseAction.perform(null, module);
                return;
            }
        }

        // Each module gets a BasicModuleLicenseInfo built from the module alone, and all of them
        // go into one Parameters object.
        List<ModuleLicenseInfo> parametersList = new ArrayList<ModuleLicenseInfo>();
        for (LicensedModule module : modules) {
            parametersList.add(new BasicModuleLicenseInfo(module));
        }

        StartTrialAction.Parameters parameters = new StartTrialAction.Parameters(parametersList);
        startTrialAction.perform(null, parameters);
    }

    public void perform() {
        perform(null, null);
    }
}
