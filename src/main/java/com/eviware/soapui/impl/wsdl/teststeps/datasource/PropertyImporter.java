package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.support.UISupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Adds the properties of a data source from a file: the cells of the first row of an Excel sheet,
 * or the comma-, semicolon- or tab-separated names of the first line of a text file.
 */
public class PropertyImporter {
    private final DataSourceContainer dataSourceContainer;

    public PropertyImporter(DataSourceContainer dataSourceContainer) {
        this.dataSourceContainer = dataSourceContainer;
    }

    public void addMultipleProperties(boolean excel) {
        // The flag sets only the dialog's file filter; readNames decides the format by the file's
        // name.
        File file = UISupport.getFileDialogs().open(this, "Import Properties", excel ? ".xls" : ".txt",
                excel ? "Excel or text files" : "Text files", null);
        if (file == null) {
            return;
        }
        try {
            for (String name : readNames(file)) {
                // Blank names and names already taken are skipped, including a name repeated
                // earlier in the same file.
                if (dataSourceContainer.isValidPropertyName(name) == null) {
                    dataSourceContainer.addProperty(name);
                }
            }
        } catch (Exception e) {
            // Properties added before the failure stay.
            UISupport.showErrorMessage(e);
        }
    }

    static List<String> readNames(File file) throws Exception {
        List<String> names = new ArrayList<>();
        String fileName = file.getName().toLowerCase();
        // Lower-cased first, so ".XLSX" also counts as Excel.
        if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
            try (InputStream in = new FileInputStream(file); Workbook workbook = WorkbookFactory.create(in)) {
                // Only the first row of the first sheet; a sheet without a first row gives no
                // names.
                Row row = workbook.getSheetAt(0).getRow(0);
                if (row != null) {
                    for (Cell cell : row) {
                        names.add(cell.toString().trim());
                    }
                }
            }
        } else {
            // Read as UTF-8; the whole file is read, but only its first line is used.
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            if (!lines.isEmpty()) {
                // "a, b;;c" gives "a", "b", "" and "c"; the empty name is then skipped as invalid.
                for (String name : lines.get(0).split("[,;\t]")) {
                    names.add(name.trim());
                }
            }
        }
        return names;
    }

    /**
     * Removes every property after asking; true when they were removed.
     */
    public boolean clearProperties() {
        if (!UISupport.confirm("Remove all properties?", "Clear Properties")) {
            return false;
        }
        // getPropertyNames gives a copy, so removing while looping over it is allowed.
        for (String name : dataSourceContainer.getPropertyNames()) {
            dataSourceContainer.removeProperty(name);
        }
        return true;
    }
}
