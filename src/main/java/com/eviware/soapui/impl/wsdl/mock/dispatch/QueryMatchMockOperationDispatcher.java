package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.config.MockOperationQueryConfig;
import com.eviware.soapui.config.QueryMatchDispatchConfig;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.xml.XmlUtils;
import com.jayway.jsonpath.JsonPath;
import com.welvitro.ready.util.BasicXmlUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Picks the response of the first query whose path gives its expected value on the request: an
 * XPath on XML requests, a JSONPath (starting with "$") on JSON requests. When no query matches,
 * the default response answers. Its editor lists the queries and edits the selected one.
 */
public class QueryMatchMockOperationDispatcher extends MockOperationDispatcher {
    private static final Logger log = LoggerFactory.getLogger(QueryMatchMockOperationDispatcher.class);

    private final AbstractMockOperation<?, ?, ?> mockOperation;
    /**
     * The editor fields stay null until getEditorComponent builds them.
     */
    private JList<Query> queryList;
    private JTextField queryField;
    private JTextField matchField;
    private JComboBox<String> responseCombo;
    private AbstractAction removeQueryAction;

    public QueryMatchMockOperationDispatcher(MockOperation mockOperation) {
        super((AbstractMockOperation<?, ?, ?>) mockOperation);
        this.mockOperation = (AbstractMockOperation<?, ?, ?>) mockOperation;
    }

    public MockOperation getMockOperation() {
        return mockOperation;
    }

    private QueryMatchDispatchConfig getDispatchConfig() {
        // When no query-match section is set, one is added, so even reading the queries changes
        // the config.
        return mockOperation.getConfig().isSetQueryMatch() ? mockOperation.getConfig().getQueryMatch()
                : mockOperation.getConfig().addNewQueryMatch();
    }

    public List<Query> getQueries() {
        List<Query> queries = new ArrayList<>();
        for (MockOperationQueryConfig config : getDispatchConfig().getQueryList()) {
            queries.add(new Query(config));
        }
        return queries;
    }

    public Query addQuery(String name) {
        // The query goes into the config at once, before it is named.
        Query query = new Query(getDispatchConfig().addNewQuery());
        query.config.setName(name);
        return query;
    }

    public void removeQuery(Query query) {
        List<MockOperationQueryConfig> queries = getDispatchConfig().getQueryList();
        getDispatchConfig().removeQuery(queries.indexOf(query.config));
    }

    @Override
    public List<? extends GenericMockResponse> selectMockResponses(Object request, MockResult result) {
        // Only MockRequest content is queried. Other requests and empty content pick nothing, so
        // the default response answers.
        String content = request instanceof MockRequest ? ((MockRequest) request).getRequestContent() : null;
        if (StringUtils.hasContent(content)) {
            // Queries are tried in config order. The first one with a path, a matching value and
            // an existing response wins; a match whose response is missing falls through to the
            // next query.
            for (Query query : getQueries()) {
                // An unset expected value is compared as the text "null", which a JSONPath reading
                // a JSON null also gives.
                if (StringUtils.hasContent(query.getQuery()) && String.valueOf(query.getMatch()).equals(evaluate(query.getQuery(), content))) {
                    GenericMockResponse response = mockOperation.getMockResponseByName(query.getResponse());
                    if (response != null) {
                        return Collections.singletonList(response);
                    }
                }
            }
        }
        return Collections.emptyList();
    }

    /**
     * The value that the path gives on the content, or null where the content is not of the
     * path's kind or the path finds nothing.
     */
    static String evaluate(String path, String content) {
        try {
            if (isJsonPath(path)) {
                // JSON results are compared by their string form. A JSONPath on content that is
                // not JSON gives null, not an error.
                return JsonUtil.seemsToBeJson(content) ? String.valueOf((Object) JsonPath.read(content, path)) : null;
            }
            if (!XmlUtils.seemsToBeXml(content)) {
                return null;
            }
            return BasicXmlUtils.getXPathValue(content, path);
        } catch (Exception e) {
            log.debug("Query " + path + " does not apply: " + e.getMessage());
            return null;
        }
    }

    private static boolean isJsonPath(String path) {
        // Leading blanks are ignored, so "  $.id" is a JSONPath.
        return path.trim().startsWith("$");
    }

    public Query getSelectedQuery() {
        return queryList == null ? null : queryList.getSelectedValue();
    }

    /**
     * Whether the selected query is an XPath: a query starting with "$" is a JSONPath; an empty one
     * is taken by the last request, an XPath unless that was JSON.
     */
    protected boolean isXPathQuery() {
        Query query = getSelectedQuery();
        if (query != null && StringUtils.hasContent(query.getQuery())) {
            return !isJsonPath(query.getQuery());
        }
        // An empty query with no last request counts as an XPath.
        MockResult lastResult = mockOperation.getLastMockResult();
        Object lastRequest = lastResult == null ? null : lastResult.getMockRequest();
        return !(lastRequest instanceof MockRequest && JsonUtil.seemsToBeJson(((MockRequest) lastRequest).getRequestContent()));
    }

    /**
     * The editor of the queries: a tool bar, the list of queries and the fields of the selected
     * one.
     */
    public JComponent getEditorComponent() {
        // Each call builds new widgets and replaces the fields, so only the last editor built
        // stays tied to this dispatcher.
        DefaultListModel<Query> model = new DefaultListModel<>();
        getQueries().forEach(model::addElement);
        queryList = new JList<>(model);
        queryField = new JTextField();
        matchField = new JTextField();
        responseCombo = new JComboBox<>();
        for (GenericMockResponse response : mockOperation.getMockResponses()) {
            responseCombo.addItem(response.getName());
        }
        queryList.addListSelectionListener(e -> showSelectedQuery());
        // These listeners write every keystroke straight into the config of the selected query.
        queryField.getDocument().addDocumentListener(new FieldListener(() -> getSelectedQuery().setQuery(queryField.getText())));
        matchField.getDocument().addDocumentListener(new FieldListener(() -> getSelectedQuery().setMatch(matchField.getText())));
        // Added after the combo is filled, so the selection change that the first added item
        // causes writes nothing to a query.
        responseCombo.addActionListener(e -> {
            if (getSelectedQuery() != null && responseCombo.getSelectedItem() != null) {
                getSelectedQuery().setResponse((String) responseCombo.getSelectedItem());
            }
        });

        JXToolBar queryToolbar = new JXToolBar();
        addQueryToolbarActions(queryToolbar);
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(new JLabel("Query"));
        fields.add(queryField);
        fields.add(new JLabel("Expected Value"));
        fields.add(matchField);
        fields.add(new JLabel("Dispatch to"));
        fields.add(responseCombo);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(queryToolbar, BorderLayout.NORTH);
        panel.add(new JScrollPane(queryList), BorderLayout.CENTER);
        panel.add(fields, BorderLayout.SOUTH);
        // Has to run last: it uses removeQueryAction, which addQueryToolbarActions sets.
        setEnabled();
        return panel;
    }

    protected void addQueryToolbarActions(JXToolBar queryToolbar) {
        queryToolbar.add(new AbstractAction("Add Query") {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Example: with two queries listed, the new one is named Query 3. After a removal
                // a name can repeat.
                Query query = addQuery("Query " + (queryList.getModel().getSize() + 1));
                ((DefaultListModel<Query>) queryList.getModel()).addElement(query);
                // Selecting it fills and enables the fields through the selection listener.
                queryList.setSelectedValue(query, true);
            }
        });
        removeQueryAction = new AbstractAction("Remove Query") {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                Query query = getSelectedQuery();
                // The action is disabled while nothing is selected, through setEnabled.
                removeQuery(query);
                ((DefaultListModel<Query>) queryList.getModel()).removeElement(query);
            }
        };
        queryToolbar.add(removeQueryAction);
    }

    private void showSelectedQuery() {
        Query query = getSelectedQuery();
        if (query != null) {
            // Setting the texts fires the field listeners for the newly selected query, so they
            // write the shown text back to its config.
            queryField.setText(query.getQuery());
            matchField.setText(query.getMatch());
            responseCombo.setSelectedItem(query.getResponse());
        }
        setEnabled();
    }

    /**
     * Enables what needs a selected query.
     */
    protected void setEnabled() {
        boolean enabled = getSelectedQuery() != null;
        queryField.setEnabled(enabled);
        matchField.setEnabled(enabled);
        responseCombo.setEnabled(enabled);
        removeQueryAction.setEnabled(enabled);
    }

    /**
     * A query: its path, the value that it must give and the response that it picks.
     */
    public class Query {
        private final MockOperationQueryConfig config;

        Query(MockOperationQueryConfig config) {
            this.config = config;
        }

        public String getName() {
            return config.getName();
        }

        public String getQuery() {
            return config.getQuery();
        }

        public void setQuery(String query) {
            config.setQuery(query);
            // The text check stops a change that came from the field itself from setting the field
            // again inside its own document event, which Swing does not allow.
            if (queryField != null && query != null && !query.equals(queryField.getText())) {
                queryField.setText(query);
            }
        }

        public String getMatch() {
            return config.getMatch();
        }

        public void setMatch(String match) {
            config.setMatch(match);
        }

        public String getResponse() {
            return config.getResponse();
        }

        public void setResponse(String response) {
            config.setResponse(response);
        }

        @Override
        public boolean equals(Object other) {
            // Equal when they wrap equal configs, so Query objects made by separate getQueries
            // calls compare equal.
            return other instanceof Query && ((Query) other).config.equals(config);
        }

        @Override
        public int hashCode() {
            return config.hashCode();
        }

        @Override
        public String toString() {
            // The list shows each query by its name.
            return getName();
        }
    }

    private class FieldListener implements DocumentListener {
        private final Runnable update;

        FieldListener(Runnable update) {
            this.update = update;
        }

        /**
         * Edits made while nothing is selected are written nowhere.
         */
        private void changed() {
            if (getSelectedQuery() != null) {
                update.run();
            }
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            changed();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            changed();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            changed();
        }
    }
}
