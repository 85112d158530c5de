/*
 * Builds the refactoring tree by importing a RAML definition from the stored URI. updateDefinition
 * then shows the shared refactoring dialog on the Swing event thread. Import and export of
 * definitions always throw.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.manager;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.support.RamlImporter;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.exception.ReadyApiException;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class RamlDefinitionManager extends AbstractDefinitionManager {

    Logger logger = Logger.getLogger(this.getClass());

    @Override
    public boolean initialize(AbstractRestService service, String definitionUri) {
        super.initialize(service, definitionUri);

        // The cursor is reset in finally, so it is restored whether the import succeeds or fails.
        UISupport.setHourglassCursor();
        try {
            newService = RamlImporter.importRaml(uri);

        } catch (Exception e) {
            logger.error(e.getMessage(), e);

            // On failure, service and URI are cleared and false tells the caller not to go on to
            // updateDefinition.
            this.finalize();
            return false;
        } finally {
            UISupport.resetCursor();
        }
        return true;
    }

    @Override
    public void updateDefinition() throws ReadyApiException {

        // Returns at once. The dialog runs later on the event thread, and any exception from it is
        // only logged, never thrown to this method's caller.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    showRefactoringDialog();
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });

    }

    @Override
    public void importDefinition() throws ReadyApiException {
        throw new ReadyApiException("Method does not implemented");
    }

    @Override
    public void exportDefinition() throws ReadyApiException {
        throw new ReadyApiException("Method does not implemented");
    }
}
