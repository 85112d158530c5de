package com.welvitro.servicev.jdbc.driver;

import com.eviware.soapui.support.StringUtils;
import com.welvitro.servicev.core.engine.impl.jdbc.JdbcVirt;
import com.welvitro.servicev.core.model.VirtDispatchException;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockRequest;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockResult;

import java.io.StringReader;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetFactory;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The database side of the connections to a JDBC virtual service: each statement goes to the
 * virt, and the response that answers it becomes the statement's result set.
 */
public class JdbcVirtConnection {
    private final JdbcVirt virt;
    private final RowSetFactory rowSetFactory;

    public JdbcVirtConnection(JdbcVirt virt) throws SQLException {
        this.virt = virt;
        // RowSetProvider.newFactory throws SQLException when no factory can be loaded, and the
        // constructor passes it on.
        this.rowSetFactory = RowSetProvider.newFactory();
    }

    public RowSetFactory getRowSetFactory() {
        return rowSetFactory;
    }

    /**
     * Runs a statement in the catalog and schema that the client's connection uses; a statement
     * that the virt cannot answer fails with the reason.
     */
    public CachedRowSet executeQuery(String catalog, String schema, String sql) throws SQLException {
        JdbcMockResult result;
        try {
            // The connection's catalog and schema go with the SQL, so the same statement can match
            // a different response per schema.
            result = virt.dispatch(virt.getVirtRunner(), new JdbcMockRequest(new StatementKey(sql, catalog, schema), virt.getMockRunContext()));
        } catch (VirtDispatchException e) {
            // Clients see the cause's message as the text of the SQL error.
            throw new SQLException(e.getCause().getMessage(), e);
        }
        return toRowSet(result.getMockResponse().getResponseContent());
    }

    /**
     * The rows of a response's XML as a result set of text columns, named as the elements of the
     * first row.
     */
    private CachedRowSet toRowSet(String responseContent) throws SQLException {
        List<List<Element>> rows = new ArrayList<>();
        // An empty or null response gives a result set with no columns and no rows.
        if (StringUtils.hasContent(responseContent)) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
                // A response with a DOCTYPE fails to parse and reaches the client as the
                // SQLException below.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                // The root's child elements are rows and their children are cells:
                // <rs><row><id>1</id><name>A</name></row></rs> gives the columns id and name with
                // one row.
                Element resultSet = factory.newDocumentBuilder().parse(new InputSource(new StringReader(responseContent))).getDocumentElement();
                for (Element row : children(resultSet)) {
                    rows.add(children(row));
                }
            } catch (Exception e) {
                throw new SQLException("The response of " + virt.getName() + " is no result set: " + e.getMessage(), e);
            }
        }
        CachedRowSet rowSet = rowSetFactory.createCachedRowSet();
        RowSetMetaDataImpl metaData = new RowSetMetaDataImpl();
        // Only the first row names the columns; later rows fill cells by position, whatever their
        // tag names.
        List<Element> columns = rows.isEmpty() ? new ArrayList<>() : rows.get(0);
        metaData.setColumnCount(columns.size());
        for (int i = 1; i <= columns.size(); i++) {
            metaData.setColumnName(i, columns.get(i - 1).getTagName());
            metaData.setColumnLabel(i, columns.get(i - 1).getTagName());
            metaData.setColumnType(i, Types.VARCHAR);
        }
        rowSet.setMetaData(metaData);
        for (List<Element> row : rows) {
            rowSet.last();
            rowSet.moveToInsertRow();
            for (int i = 1; i <= columns.size(); i++) {
                // A row shorter than the first gets null in its missing cells; cells beyond the
                // column count are dropped.
                rowSet.updateString(i, i <= row.size() ? row.get(i - 1).getTextContent() : null);
            }
            rowSet.insertRow();
            rowSet.moveToCurrentRow();
        }
        rowSet.beforeFirst();
        while (rowSet.next()) {
            // Marking each row as original clears its inserted state, so the set reads as query
            // results rather than pending changes.
            rowSet.setOriginalRow();
        }
        // This leaves the cursor before the first row, as in a fresh query result.
        rowSet.beforeFirst();
        return rowSet;
    }

    private static List<Element> children(Element element) {
        List<Element> children = new ArrayList<>();
        // Only element children count; text, whitespace and comments between them are skipped.
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                children.add((Element) node);
            }
        }
        return children;
    }
}
