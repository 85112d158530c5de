package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.support.jdbc.JdbcUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Properties;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Runs the SQL of a JDBC step on a connection of the step's driver, connection string and
 * password; the rows read come back as
 * {@code <Results><ResultSet><Row rowNumber="1"><COLUMN>value</COLUMN>...</Row></ResultSet></Results>},
 * an update as {@code <Results><UpdateCount>n</UpdateCount></Results>}.
 */
public class JdbcRequest {
    private final JdbcRequestTestStep testStep;

    public JdbcRequest(JdbcRequestTestStep testStep, boolean forLoadTest) {
        this.testStep = testStep;
    }

    public JdbcRequestTestStep getTestStep() {
        return testStep;
    }

    /**
     * The extra properties the connection is opened with.
     */
    protected Properties getConnectionProperties() {
        return new Properties();
    }

    public String submit(TestCaseRunContext context) throws Exception {
        try (Connection connection = JdbcUtils.initConnection(context, testStep.getDriver(), testStep.getConnectionString(),
                testStep.getPassword(), getConnectionProperties());
             Statement statement = connection.createStatement()) {
            StringBuilder xml = new StringBuilder("<Results>");
            if (statement.execute(context.expand(testStep.getQuery()))) {
                try (ResultSet resultSet = statement.getResultSet()) {
                    ResultSetMetaData metaData = resultSet.getMetaData();
                    xml.append("<ResultSet>");
                    for (int row = 1; resultSet.next(); row++) {
                        xml.append("<Row rowNumber=\"").append(row).append("\">");
                        for (int column = 1; column <= metaData.getColumnCount(); column++) {
                            String name = toElementName(metaData.getColumnLabel(column).toUpperCase());
                            String value = resultSet.getString(column);
                            xml.append('<').append(name).append('>').append(value == null ? "" : StringEscapeUtils.escapeXml(value))
                                    .append("</").append(name).append('>');
                        }
                        xml.append("</Row>");
                    }
                    xml.append("</ResultSet>");
                }
            } else {
                xml.append("<UpdateCount>").append(statement.getUpdateCount()).append("</UpdateCount>");
            }
            return xml.append("</Results>").toString();
        }
    }

    private static String toElementName(String label) {
        StringBuilder name = new StringBuilder(label.length() + 1);
        for (int i = 0; i < label.length(); i++) {
            char c = label.charAt(i);
            name.append(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' ? c : '_');
        }
        if (name.length() == 0 || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_')) {
            name.insert(0, '_');
        }
        return name.toString();
    }
}
