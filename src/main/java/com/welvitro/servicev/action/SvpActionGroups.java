/*
 * Holds the string keys that name groups of actions for the virtualization module's toolbar,
 * project, virtual service, operation, route, resource and response menus. Most keys are fixed
 * literals. The six per-service-type keys are built when the interface is loaded, from a mock
 * service class's simple name, so renaming one of those classes changes its key. Interface fields
 * are implicitly public, static and final, so any code can share them as constants.
 */
package com.welvitro.servicev.action;

import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockService;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

public interface SvpActionGroups {

   /**
    * Suffix for the per-type keys below: for example, RestMockService plus this suffix gives the
    * key "RestMockServiceActions".
    */
   static final String ACTIONS = "Actions";

   /**
    * Fixed literal, so unlike the per-type keys it does not change when a class is renamed.
    */
   static final String SVP_MODULE_TOOLBAR_COMPONENTS = "SvpModuleTopLevelToolsActions";

   static final String SVP_MODULE_TOP_LEVEL_PROJECT_ACTIONS = "SvpModuleTopLevelProjectActions";

   // per mock service type: the simple class name followed by "Actions"
   static final String SVP_MODULE_TOP_LEVEL_GENERIC_VIRT_ACTIONS = CustomMockService.class.getSimpleName() + ACTIONS;
   static final String SVP_MODULE_TOP_LEVEL_REST_VIRT_ACTIONS = RestMockService.class.getSimpleName() + ACTIONS;
   static final String SVP_MODULE_TOP_LEVEL_SOAP_VIRT_ACTIONS = WsdlMockService.class.getSimpleName() + ACTIONS;
   static final String SVP_MODULE_TOP_LEVEL_JMS_VIRT_ACTIONS = JmsMockService.class.getSimpleName() + ACTIONS;
   static final String SVP_MODULE_TOP_LEVEL_JDBC_VIRT_ACTIONS = JdbcMockService.class.getSimpleName() + ACTIONS;
   static final String SVP_MODULE_TOP_LEVEL_TCP_VIRT_ACTIONS = TcpVirtMockService.class.getSimpleName() + ACTIONS;

   static final String SVP_MODULE_TOP_LEVEL_JMS_ROUTE_ACTIONS = "SvpModuleTopLevelJmsRouteActions";

   static final String SVP_MODULE_TOP_LEVEL_JDBC_OPERATION_ACTIONS = "SvpModuleTopLevelJdbcOperationActions";

   static final String SVP_MODULE_TOP_LEVEL_TCP_OPERATION_ACTIONS = "SvpModuleTopLevelTcpOperationActions";

   static final String SVP_MODULE_TOP_LEVEL_OPERATION_ACTIONS = "SvpModuleTopLevelOperationActions";

   static final String SVP_MODULE_TOP_LEVEL_RESOURCE_ACTIONS = "SvpModuleTopLevelResourceActions";

   static final String SVP_MODULE_TOP_LEVEL_JMS_RESPONSE_ACTIONS = "SvpModuleTopLevelJmsResponseActions";
   
   static final String SVP_MODULE_TOP_LEVEL_REST_RESPONSE_ACTIONS = "SvpModuleTopLevelRestResponseActions";

   static final String SVP_MODULE_TOP_LEVEL_JDBC_RESPONSE_ACTIONS = "SvpModuleTopLevelJdbcResponseActions";

   static final String SVP_MODULE_TOP_LEVEL_TCP_RESPONSE_ACTIONS = "SvpModuleTopLevelTcpResponseActions";
   
   static final String SVP_MODULE_TOP_LEVEL_SOAP_RESPONSE_ACTIONS = "SvpModuleTopLevelSoapResponseActions";

   static final String SVP_MODULE_VIRT_MULTI_ACTIONS = "SvpModuleVirtMultiActions";
   

}
