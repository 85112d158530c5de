package com.eviware.soapui.actions.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.protection.LicensedModule;

/**
 * An action that only a licence for one of its modules enables.
 */
public abstract class LicensedAbstractSoapUIAction<T extends ModelItem> extends AbstractSoapUIAction<T> {
    /**
     * Any one of these modules with a valid licence is enough to enable the action.
     */
    private final LicensedModule[] licensedModules;

    protected LicensedAbstractSoapUIAction(String name, String description, LicensedModule... licensedModules) {
        super(name, description);
        this.licensedModules = licensedModules;
    }

    public LicensedModule[] getLicensedModules() {
        return licensedModules;
    }

    public boolean isLicenseValid() {
        return LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(licensedModules);
    }

    @Override
    public boolean isEnabled() {
        // The base check runs first, so the licence is only looked up for an action that the base
        // class would enable.
        return super.isEnabled() && isLicenseValid();
    }
}
