/*
 * Declares one creation method for each ServiceV inspector, on top of the methods inherited from
 * DiscoveryInspectorFactory. Callers pass the model object to inspect, such as a mock operation,
 * virt item, message, result or data holder, plus a boolean for some message formats. Each method
 * returns a concrete inspector type, so callers need no casts except for the JMS dispatch method.
 * ServiceInspectorFactoryImpl implements every method by constructing a new inspector, so any
 * method added here must be implemented there and in any other non-abstract implementer.
 */
package com.welvitro.servicev.view;

import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactory;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.iface.MessageContainer;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.ready.virt.VirtAssertable;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockResponseView;
import com.welvitro.servicev.core.model.impl.jms.JmsMockResponse;
import com.welvitro.servicev.core.model.impl.tcp.TcpDataHolder;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockRequest;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockResponse;
import com.welvitro.servicev.core.model.jdbc.JdbcMockRequestView;
import com.welvitro.servicev.core.virt.RemoteVirtItem;
import com.welvitro.servicev.view.virt.VirtAssertionsInspector;
import com.welvitro.servicev.view.virt.inspectors.JmsResponseInspector;
import com.welvitro.servicev.view.virt.inspectors.MessageRouteTransactionInspector;
import com.welvitro.servicev.view.virt.inspectors.RouteScriptInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtAssertionInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtAssertionResultsInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtDataSourceInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtDetailsInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtDispatchInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtItemInspectorView;
import com.welvitro.servicev.view.virt.inspectors.VirtOperationInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtTagsInspector;
import com.welvitro.servicev.view.virt.inspectors.jdbc.JdbcRequestInspector;
import com.welvitro.servicev.view.virt.inspectors.jdbc.JdbcResponseInspector;
import com.welvitro.servicev.view.virt.inspectors.tcp.TcpRemoteTransactionItemInspector;
import com.welvitro.servicev.view.virt.inspectors.tcp.TcpRequestInspector;
import com.welvitro.servicev.view.virt.inspectors.tcp.TcpResponseInspector;
import com.welvitro.servicev.view.virt.inspectors.tcp.TcpVirtDelimiterInspector;

public interface ServiceVInspectorFactory extends DiscoveryInspectorFactory {
	/**
	 * In the shown implementation this inspector also gets the ServiceV license service and the
	 * shared buy-or-trial action.
	 */
	VirtOperationInspector createVirtOperationInspector(MockOperation mockOperation);

	JmsResponseInspector createJmsResponseInspector(JmsMockResponse jmsMockResponse);

	JdbcRequestInspector createJdbcRequestInspector(JdbcMockRequestView jdbcMockRequestView);

	/**
	 * The boolean is passed straight to the created inspector, and the two TCP methods below
	 * handle their flag the same way.
	 */
	JdbcResponseInspector createJdbcResponseInspector(JdbcMockResponseView jdbcMockResponseView, boolean isDisplayAsXml );

	TcpRequestInspector createTcpRequestInspector(TcpMockRequest tcpMockRequest, boolean isDisplayAsXml);

	TcpResponseInspector createTcpResponseInspector(TcpMockResponse tcpMockResponse, boolean isDisplayAsXml );

	/**
	 * The JMS variant below shares this return type, so callers cannot tell the two apart without
	 * instanceof or a cast.
	 */
	VirtDispatchInspector createVirtDispatchInspector(MockOperation mockOperation, VirtItem virtItem);

	VirtDispatchInspector createJmsVirtDispatchInspector(MockOperation mockOperation, VirtItem virtItem);

	RouteScriptInspector createRouteScriptInspector(MockOperation mockOperation);

	/**
	 * The implementation gives the created view this factory itself, along with the module GUI.
	 */
	VirtItemInspectorView createVirtItemInspectorView(VirtItem virtItem);

	VirtAssertionResultsInspector createVirtAssertionResultsInspector(VirtItem virtItem);

	VirtAssertionsInspector createVirtAssertionsInspector(VirtAssertable virtAssertable);

	VirtAssertionInspector createVirtAssertionInspector(MockResult mockResult);

	VirtDataSourceInspector createVirtDataSourceInspector(VirtItem virtItem);

	/**
	 * Like the item view, the created inspector receives the factory itself in the implementation.
	 */
	MessageRouteTransactionInspector createMessageRouteInspectorPanel(MessageContainer messageContainer, boolean allowChangeView);

	VirtDetailsInspector createVirtDetailsInspector(VirtItem virtItem);

	/**
	 * The only method taking a RemoteVirtItem together with its project. The implementation adds
	 * an executor, a remote server controller factory and the view factory.
	 */
	VirtTagsInspector createVirtTagsInspector(RemoteVirtItem remoteVirtItem, WsdlProjectPro project);

	/**
	 * The implementation names this flag allowChangeView and passes it on as-is.
	 */
	TcpVirtDelimiterInspector createTcpDelimiterInspector(VirtItem virtItem, boolean permitSwitchToHex);

	/**
	 * As with the delimiter inspector, the flag is forwarded untouched under the name
	 * allowChangeView.
	 */
	TcpRemoteTransactionItemInspector createRemoteTransactionLogTcpInspector(TcpDataHolder tcpDataHolder, boolean allowChangeViewForHex);
}
