/*
 * Adds path pickers to the query-match mock dispatcher's query toolbar, so the user can fill the
 * selected query's path from a sample request body instead of typing it. addQueryToolbarActions
 * creates the buttons, and setEnabled later shows, hides and enables them according to whether a
 * query is selected and what kind it is. When clicked, each picker action takes the last mock
 * request's content, aborts or falls back when it is empty, checks that it looks like XML or JSON,
 * and opens a node-path dialog seeded with the current query. The chosen path is written back to
 * the selected query. ProFactory builds this dispatcher through the dispatch factory mechanism.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;

/**
 * Inherits the query list, query selection and matching from the base dispatcher, and adds only
 * the picker buttons and their enablement.
 */
public class ProQueryMatchMockOperationDispatcher extends QueryMatchMockOperationDispatcher {
    /**
     * Icons, tooltips and dialog texts are looked up by keys prefixed with this class's simple
     * name.
     */
    private static final MessageSupport messages = MessageSupport.getMessages(ProQueryMatchMockOperationDispatcher.class);

    /**
     * Assigned for every mock operation in addQueryToolbarActions, which setEnabled relies on
     * having run first.
     */
    private JButton xpathButton;
    /**
     * Stays null unless the operation is a RestMockAction, and setEnabled touches it only in that
     * same case.
     */
    private JButton jsonPathButton;

    public ProQueryMatchMockOperationDispatcher(MockOperation mockOperation) {
        super(mockOperation);
    }

    @Override
    protected void addQueryToolbarActions(JXToolBar queryToolbar) {
        super.addQueryToolbarActions(queryToolbar);
        // Leaves a visual gap between the inherited query buttons and the picker buttons.
        queryToolbar.addRelatedGap();

        xpathButton = UISupport.createToolbarButton(new ProQueryMatchMockOperationDispatcher.SelectXPathAction());
        queryToolbar.addFixed(xpathButton);

        MockOperation mockOperation = getMockOperation();
        // Only REST mock actions get a JSONPath picker; other operations get the XPath picker
        // alone.
        if (mockOperation instanceof RestMockAction) {
            jsonPathButton = UISupport.createToolbarButton(new ProQueryMatchMockOperationDispatcher.SelectJsonPathAction());
            queryToolbar.addFixed(jsonPathButton);
        }
    }

    @Override
    protected void setEnabled() {
        super.setEnabled();
        MockOperation mockOperation = getMockOperation();
        // The pickers edit the selected query, so they are enabled only while one is selected.
        boolean enabled = getSelectedQuery() != null;

        // For REST, exactly one picker is visible at a time: the XPath one when the selected query
        // is XPath and the JSONPath one otherwise.
        if (mockOperation instanceof RestMockAction) {
            if (isXPathQuery()) {
                xpathButton.setVisible(true);
                jsonPathButton.setVisible(false);
            } else {
                xpathButton.setVisible(false);
                jsonPathButton.setVisible(true);
            }
            xpathButton.setEnabled(enabled);
            jsonPathButton.setEnabled(enabled);
        } else {
            xpathButton.setEnabled(enabled);
        }
    }

    private class SelectXPathAction extends AbstractAction {
        public SelectXPathAction() {
            putValue(Action.SMALL_ICON, UISupport.createImageIcon(messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.Icon")));
            putValue(Action.SHORT_DESCRIPTION, messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.XPath.Description"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            MockResult lastMockResult = getMockOperation().getLastMockResult();
            // Content is null when nothing has been dispatched yet or the last result carries no
            // request, and both cases lead to the empty-content branch.
            String content = lastMockResult != null && lastMockResult.getMockRequest() != null
                    ? ((MockRequest) lastMockResult.getMockRequest()).getRequestContent() : null;

            if (StringUtils.isNullOrEmpty(content)) {
                // Only a WSDL operation has a definition to build a sample request from, so the
                // user is asked to accept a generated one; any other operation shows an info
                // message and stops.
                if (getMockOperation() instanceof WsdlMockOperation) {
                    if (!UISupport.confirm(messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.IsNullOrEmpty.ConfirmQuestion"), messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.IsNullOrEmpty.ConfirmTitle"))) {
                        return;
                    }
                    content = getMockOperation().getOperation().createRequest(true);
                } else {
                    UISupport.showInfoMessage(messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.IsNullOrEmpty.XPath.InfoMessage"));
                    return;
                }
            }

            // A generated or recorded body that does not look like XML cannot be browsed as nodes,
            // so an error is shown instead of the dialog.
            if (!XmlUtils.seemsToBeXml(content)) {
                UISupport.showErrorMessage(messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.SeemsToBeXml.ErrorMessage"));
                return;
            }

            // The current query is passed so the dialog can start from it; getSelectedQuery is
            // non-null here because the button is disabled without a selection.
            String value = NodePathSelectDialog.selectNodePath("Select XPath", messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.SelectXPath.Info"), content, getSelectedQuery().getQuery(), PathLanguage.XPATH);
            // A null result leaves the existing query untouched.
            if (value != null) {
                getSelectedQuery().setQuery(value);
            }
        }
    }

    private class SelectJsonPathAction extends AbstractAction {
        public SelectJsonPathAction() {
            putValue(Action.SMALL_ICON, UISupport.createImageIcon(messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.Icon")));
            putValue(Action.SHORT_DESCRIPTION, messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.JSONPath.Description"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            MockResult lastMockResult = getMockOperation().getLastMockResult();
            String content = lastMockResult != null && lastMockResult.getMockRequest() != null
                    ? ((MockRequest) lastMockResult.getMockRequest()).getRequestContent() : null;

            // Unlike the XPath picker, there is no generated fallback, so an empty last request
            // always ends with an info message.
            if (StringUtils.isNullOrEmpty(content)) {
                UISupport.showInfoMessage(messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.IsNullOrEmpty.JSONPath.InfoMessage"));
                return;
            }

            if (!JsonUtil.seemsToBeJson(content)) {
                UISupport.showErrorMessage(messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.SeemsToBeJson.ErrorMessage"));
                return;
            }

            String value = NodePathSelectDialog.selectNodePath("Select JSONPath", messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.SelectJSONPath.Info"), content, getSelectedQuery().getQuery(), PathLanguage.JSONPATH);
            if (value != null) {
                getSelectedQuery().setQuery(value);
            }
        }
    }

    /**
     * Every build call returns a fresh dispatcher bound to the given mock operation, and the
     * display name comes from the message resources.
     */
    public static class ProFactory implements MockOperationDispatchFactory {
        @Override
        public MockOperationDispatcher build(MockOperation mockOperation) {
            return new ProQueryMatchMockOperationDispatcher(mockOperation);
        }

        @Override
        public String getDisplayName() {
            return messages.get("ProQueryMatchMockOperationDispatcher.ProFactory.DisplayName");
        }
    }
}
