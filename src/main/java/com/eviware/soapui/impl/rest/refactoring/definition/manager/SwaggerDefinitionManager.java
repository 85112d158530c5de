/*
 * Builds the refactoring tree from two live REST services and shows the shared refactoring dialog
 * on the Swing event thread. The root wraps the existing service, while the resources, methods and
 * requests under it are mirrored from the second service. Import and export of definitions always
 * throw.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.manager;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.exception.ReadyApiException;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SwaggerDefinitionManager extends AbstractDefinitionManager {

    Logger logger = Logger.getLogger(this.getClass());

    /**
     * This overloads rather than overrides the two-argument initialize. Calling that other
     * initialize uses the base version and leaves newService unset. Here the newService parameter
     * shadows the field of the same name.
     */
    public boolean initialize(AbstractRestService service, AbstractRestService newService, String definitionUri) {
        super.initialize(service, definitionUri);

        UISupport.setHourglassCursor();
        try {
            this.newService = new RestRefactoringService(service);
            // The parameter is the source being walked, and the field is the parent that receives
            // the mirrored children.
            init(newService, this.newService);

        } catch (Exception e) {
            logger.error(e.getMessage(), e);

            // On failure, service and URI are cleared and false is returned, so updateDefinition
            // should not follow.
            this.finalize();
            return false;
        } finally {
            UISupport.resetCursor();
        }
        return true;
    }

    @Override
    public void updateDefinition() throws ReadyApiException {

        // Returns immediately. Exceptions from the dialog are logged on the event thread and do
        // not reach the caller.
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
