package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.ReportEngineRegistry;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.protection.LicensedModule;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Creates the report of a model item, with a licence of the module: the user picks the file, whose
 * extension gives the format (PDF, XLS, HTML, RTF, CSV, TXT or XML).
 */
public class CreateReportAction extends AbstractAction {
    private static final MessageSupport messages = MessageSupport.getMessages(CreateReportAction.class);
    private final ModelItemReport<?> report;
    private final LicensedModule licensedModule;

    public CreateReportAction(ModelItemReport<?> report, LicensedModule licensedModule) {
        super("Create Report");
        putValue(SHORT_DESCRIPTION, "Creates a report of this item");
        this.report = report;
        this.licensedModule = licensedModule;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The licence is checked only here. A direct call to createReport does no check.
        if (!LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(licensedModule)) {
            UISupport.showLicenseError(messages.get("CreateReportAction.NoLicense"));
            return;
        }
        createReport();
    }

    /**
     * Writes the first report that the report engines offer for the item to the chosen file;
     * gives the file, or null when the user cancels or the report fails.
     */
    public File createReport() {
        List<GeneratableReport> reports = ReportEngineRegistry.getAvailableReports(report);
        // When no report engine offers a report for the item, an error is shown and null is given.
        if (reports.isEmpty()) {
            UISupport.showErrorMessage(messages.get("CreateReportAction.NoReport"));
            return null;
        }
        // Only the first available report is used, even when several are offered.
        GeneratableReport generatable = reports.get(0);
        File file = UISupport.getFileDialogs().saveAs(this, generatable.getName(), ".pdf", "PDF",
                new File(generatable.getName().replaceAll("\\s", "") + ".pdf"));
        if (file == null) {
            return null;
        }
        String name = file.getName();
        // The text after the last dot, upper-cased, is the format: "summary.html" gives "HTML". A
        // name without a dot gives "PDF".
        String format = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toUpperCase() : "PDF";
        try {
            String[] files = generatable.generate(report.getModelItem().getSettings(), new String[]{format},
                    file.getAbsoluteFile().getParent());
            File created = new File(files[0]);
            // The generated file is renamed to the chosen one. When that rename fails, the path
            // the generator used is reported and given.
            if (!created.equals(file.getAbsoluteFile()) && !created.renameTo(file.getAbsoluteFile())) {
                file = created;
            }
            UISupport.showInfoMessage(messages.get("CreateReportAction.Created", file.getPath()));
            return file;
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
            return null;
        }
    }
}
