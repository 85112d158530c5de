package com.eviware.soapui.reporting.support;

import java.util.ArrayList;
import java.util.List;

/**
 * A Jasper report template: its name, its XML (or the path of a file holding it), the names of
 * the subreports that go into it and, for a subreport, the name of the data source it reads.
 */
public class ReportTemplate {
    private String name;
    private String data;
    private String path;
    private String dataSource;
    private final List<String> subreportsList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public List<String> getSubreportsList() {
        return subreportsList;
    }
}
