package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.CommonJScrollPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The report templates that the project's reports are made from: each report with the
 * subreports it holds, then the subreports themselves with the data they read.
 */
public class ProProjectReportingPanel extends JPanel {

    public ProProjectReportingPanel(WsdlProjectPro project) {
        super(new BorderLayout());
        // Every cell refuses editing, so the table is a listing only.
        DefaultTableModel model = new DefaultTableModel(new Object[]{"Template", "Type", "Contents"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        SoapUIJasperReportManager manager = SoapUIJasperReportManager.getInstance();
        // Report templates are listed by type in this fixed order: project, test suite, test case,
        // then LoadUI test.
        for (ReportTypeConfig.Enum type : new ReportTypeConfig.Enum[]{ReportTypeConfig.PROJECT, ReportTypeConfig.TESTSUITE,
                ReportTypeConfig.TESTCASE, ReportTypeConfig.LOADUITEST}) {
            for (ReportTemplate template : manager.getReports(type)) {
                // Contents joins the subreport names, so ["Summary", "Steps"] gives "Summary,
                // Steps"; an empty list gives an empty cell.
                model.addRow(new Object[]{template.getName(), type.toString(), String.join(", ", template.getSubreportsList())});
            }
        }
        // Subreports come after all report rows, with their data source in the Contents column, in
        // the order of the map's values.
        for (ReportTemplate subreport : manager.getSubReportsForProject(project).values()) {
            model.addRow(new Object[]{subreport.getName(), "Subreport", subreport.getDataSource()});
        }
        add(new CommonJScrollPane(new JTable(model)), BorderLayout.CENTER);
    }

    public void release() {
    }
}
