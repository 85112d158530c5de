/*
 * Exports a project's virtual services as a WAR archive. perform refuses a project with no SOAP or
 * REST virtual services and shows a dialog that is built once and then reused. It saves the
 * project to a temporary XML file with the composite flag and shadow password cleared, restoring
 * both whether or not the save succeeds. MockAsWarPro then builds the archive from that file and
 * the dialog choices. Finally, an analytics event records which kinds of service were deployed.
 */
package com.welvitro.servicev.action.project;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.actions.MockAsWarAction;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.settings.ProjectSettings;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.tools.MockAsWarPro;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.validators.RequiredValidator;
import com.eviware.x.impl.swing.FileFormField;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@ActionConfiguration(targetType = WsdlProjectPro.class)
public class VirtAsWarAction extends AbstractSoapUIAction<WsdlProjectPro> {
    /**
     * The logger is named after MockAsWarAction, so failures from this action are logged under
     * that class's category.
     */
    private Logger log = LogManager.getLogger(MockAsWarAction.class);
    /**
     * Built on first use and kept afterwards, so the listener and the validator below are attached
     * only once.
     */
    private XFormDialog dialog;

    public VirtAsWarAction() {
        super("Save as WAR", "Saves Project virtual services in a WAR file");
    }

    public void perform(WsdlProjectPro project, Object paramObject) {
        // SOAP and REST counts are added together. For example, 0 SOAP and 2 REST passes, while 0
        // and 0 shows an error and stops.
        if (((WsdlProjectPro) project).getMockServiceCount() + ((WsdlProjectPro) project).getRestMockServiceCount() == 0) {
            UISupport.showErrorMessage("Project does not have any virtual services to deploy");
            return;
        }


        if (dialog == null) {
            dialog = ADialogBuilder.buildDialog(MockAsWarDialog.class);
            dialog.getFormField("Include Global Settings")
                    .addFormFieldListener(new XFormFieldListener() {
                        public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                            // The Settings path can be edited only while Include Global Settings
                            // is ticked.
                            if (Boolean.valueOf(newValue)) {
                                dialog.getFormField("Settings")
                                        .setEnabled(true);
                            } else {
                                dialog.getFormField("Settings")
                                        .setEnabled(false);
                            }
                        }
                    });

            dialog.getFormField("War Directory").addFormFieldValidator(
                    new RequiredValidator("WAR Directory is required"));
        }

        XFormField settingsField = dialog.getFormField("Settings");
        // On every run this is reset to the application's current settings file and disabled,
        // until the checkbox listener enables it.
        settingsField.setValue(((DefaultSoapUICore)ApplicationEnvironment.getSoapUICore()).getSettingsFile());
        settingsField.setEnabled(false);
        XFormField warDirField = dialog
                .getFormField("War Directory");
        XFormField warFileField = dialog
                .getFormField("War File");
        // setDialogState(1) is applied only when the field is a FileFormField.
        if (warFileField instanceof FileFormField) {
            ((FileFormField) warFileField)
                    .setDialogState(1);
        }

        if (!dialog.show()) {
            return;
        }

        // The current composite flag and shadow password are remembered and then cleared, so the
        // temporary file is saved with composite off and no shadow password. The finally block
        // puts both back even when saving fails.
        boolean composite = ((WsdlProjectPro) project).isComposite();
        ((WsdlProjectPro) project).setComposite(false);
        String password = ((WsdlProjectPro) project).getSettings().getString(
                ProjectSettings.SHADOW_PASSWORD, null);
        ((WsdlProjectPro) project).getSettings().setString(
                ProjectSettings.SHADOW_PASSWORD, null);

        // The file goes into the JVM temp directory and is named after the project; for example, a
        // project "Orders" gives Orders-project.xml.
        File projectFile = new File(System.getProperty("java.io.tmpdir"),
                ((WsdlProjectPro) project).getName() + "-project.xml");

        ((WsdlProjectPro) project).beforeSave();

        try {
            ((WsdlProjectPro) project).saveIn(projectFile);
        } catch (IOException e) {
            // A failed save is logged and reported, and no WAR is built.
            log.error(e.getMessage(), e);
            UISupport.showErrorMessage("Failed to save project: " + e.getMessage());
            return;
        } finally {
            ((WsdlProjectPro) project).setComposite(composite);
            ((WsdlProjectPro) project).getSettings().setString(
                    ProjectSettings.SHADOW_PASSWORD, password);
        }

        // Reached only after a successful save. The global settings path is passed only when its
        // checkbox is ticked and is an empty string otherwise. The script library path comes from
        // the project settings, not from the dialog, which only supplies the boolean.
        MockAsWarPro mockAsWar = new MockAsWarPro(
                projectFile.getPath(),
                dialog.getBooleanValue("Include Global Settings") ? settingsField
                        .getValue() : "", warDirField.getValue(),
                warFileField.getValue(),
                dialog.getBooleanValue("Include External Jar Files"),
                dialog.getBooleanValue("Include Actions"),
                dialog.getBooleanValue("Include Listeners"),
                dialog.getValue("Virtual Service Endpoint"), dialog
                .getBooleanValue(MockAsWarDialog.SCRIPT_LIBS),
                ((WsdlProjectPro) project).getSettings().getString(
                        "Script Library", null), dialog
                .getBooleanValue("WebUI"),
                ((WsdlProjectPro) project));

        mockAsWar.createMockAsWarArchive();

        // A project with both kinds reports "REST/SOAP"; otherwise the single kind present is
        // reported. The counts are read again after the export.
        if (project.getRestMockServiceCount() > 0 && project.getMockServiceCount() > 0) {
            Analytics.trackAction(ReadyApiActions.DEPLOY_VIRT_AS_WAR, "Type", "REST/SOAP", "DeployedVirtType", "REST/SOAP");
        } else if (project.getRestMockServiceCount() > 0) {
            Analytics.trackAction(ReadyApiActions.DEPLOY_VIRT_AS_WAR, "Type", "REST", "DeployedVirtType", "REST");
        } else if (project.getMockServiceCount() > 0) {
            Analytics.trackAction(ReadyApiActions.DEPLOY_VIRT_AS_WAR, "Type", "SOAP", "DeployedVirtType", "SOAP");
        }
    }

    @AForm(description = "Configure what to include in generated WAR", name = "Save Project as WAR", helpUrl = "/servicev/running/deploy-in-war-format.html")
    protected interface MockAsWarDialog extends MockAsWarAction.MockAsWarDialog {
        @AField(name = "Script Library", description = "Include Script Library", type = AField.AFieldType.BOOLEAN)
        public final static String SCRIPT_LIBS = "Script Library";
    }
}
