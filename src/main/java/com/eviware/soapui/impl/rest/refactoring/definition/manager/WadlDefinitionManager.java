/*
 * Loads a WADL definition into a refactoring tree for an existing REST service and shows the
 * shared refactoring dialog on the Swing event thread. Before loading, it turns away services that
 * JsonServiceUtils reports as Swagger and shows an error message for them. XML failures while
 * loading show an invalid-definition dialog naming the URI. Import and export of definitions
 * always throw.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.manager;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.json.JsonServiceUtils;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.support.definition.support.ReadyApiXmlException;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.exception.ReadyApiException;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class WadlDefinitionManager extends AbstractDefinitionManager {

    private static final MessageSupport messages = MessageSupport.getMessages(WadlDefinitionManager.class);
    private final Logger logger = Logger.getLogger(this.getClass());

    @Override
    public boolean initialize(AbstractRestService service, String definitionUri) {
        super.initialize(service, definitionUri);
        UISupport.setHourglassCursor();
        try {
            // The check sits inside try, so the finally block still resets the cursor. This path
            // returns false without calling finalize, so service and uri stay set.
            if(!isCompatible(service)) { return false; }

            WadlImporter importer = new WadlImporter(service);
            newService = importer.loadRestRefactorServer(uri, false);

        } catch (ReadyApiXmlException e) {
            logger.warn(e);

            this.finalize();
            new InvalidDefinitionException(definitionUri, e).show();
            return false;
        } catch (Exception e) {
            logger.warn(e);

            this.finalize();
            return false;
        } finally {
            UISupport.resetCursor();
        }
        return true;
    }

    @Override
    public void updateDefinition() throws ReadyApiException {

        // Returns immediately. Dialog errors are logged on the event thread rather than thrown.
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

    /**
     * Rejects only Swagger services. The service type name is formatted into the localized message
     * template before the error is shown. The cast assumes the service also implements Interface.
     */
    private boolean isCompatible(AbstractRestService service) {
        String serviceType = "";
        boolean isCompatible = true;
        if(JsonServiceUtils.isSwagger((Interface) service)){
            serviceType = "Swagger";
            isCompatible = false;
        }

        if(!isCompatible) {
            UISupport.showErrorMessage(String.format(messages.get("WadlDefinitionManager.NotCompatible"), serviceType));
        }
        return isCompatible;
    }
}
