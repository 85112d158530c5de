/*
 * Defines a fixed catalogue of analytics events, each holding an action name string, a reporting
 * category, a UI product area and an optional module. Constants are built by one of two
 * constructors: the three-argument form sets the category to ACTION, and the four-argument form
 * takes the category explicitly. getByActionName turns a reported name string back into a constant
 * by scanning in declaration order, so the first declaration wins when several constants share a
 * name. The getters return the stored fields as they are, and the module may be null. All values
 * are final and fixed when the enum is initialised, so there is no mutable shared state.
 */
package com.eviware.soapui.analytics;

import com.welvitro.analytics.AnalyticsManager.Category;
import com.welvitro.ready.core.module.ModuleType;

import static com.welvitro.ready.core.module.ModuleType.DASHBOARD;
import static com.welvitro.ready.core.module.ModuleType.LOADUI_NG;
import static com.welvitro.ready.core.module.ModuleType.PROJECTS;
import static com.welvitro.ready.core.module.ModuleType.SERVICE_V;
import static com.welvitro.ready.core.module.ModuleType.SOAPUI_NG;

/**
 * Each constant ties an analytics action name to a category, a product area and a module. Action
 * names repeat across constants, so the same user action started from different places shares one
 * name and differs only in area or module. For example, "RunProject" appears three times, split by
 * MAIN_EDITOR, MAIN_TOOLBAR and NAVIGATOR_TREE.
 */
public enum ReadyApiActions {

  /**
   * Declaration order is part of behaviour: getByActionName returns the first constant with a
   * given name. "SaveProject" resolves to this constant, not to the LOADUI_NG, SERVICE_V, PROJECTS
   * or SECURE toolbar variants declared later, so moving constants changes what a name lookup
   * yields.
   */
  SAVE_PROJECT_FROM_SOAP_TOOLBAR_ACTION("SaveProject", ProductArea.MAIN_TOOLBAR, SOAPUI_NG),
  /**
   * First of the three "RunProject" constants, so getByActionName("RunProject") returns this
   * MAIN_EDITOR variant and not the toolbar or tree ones that follow.
   */
  RUN_PROJECT("RunProject", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  /**
   * Area NO with a concrete SOAPUI_NG module, so reports attribute this to a module without tying
   * it to a UI area.
   */
  SHOW_TUTORIAL_STEP("ShowTutorialStep", ProductArea.NO, SOAPUI_NG),
  RUN_PROJECT_FROM_TOOLBAR("RunProject", ProductArea.MAIN_TOOLBAR, SOAPUI_NG),
  /**
   * The area is NAVIGATOR_TREE even though the constant name mentions the test runner, so reports
   * group it with tree-triggered runs.
   */
  RUN_PROJECT_FROM_TESTRUNNER("RunProject", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  RUN_TEST_STEP("RunTestStep", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  ADD_NEW_TRANSFER_IN_PROPERTY_TRANSFER_TEST_STEP("AddNewTransferInPropertyTransferTestStep", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  SELECT_DATASOURCE_TYPE("SelectDataSourceType", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  DEBUG_GROOVY_TEST_STEP("DebugGroovyTestStep", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  TEST_ON_DEMAND("TestOnDemand", ProductArea.TEST_EDITOR_TOP_BAR, SOAPUI_NG),
  /**
   * The nine Multiple* constants below each carry a unique action name, so a name lookup finds
   * each one unambiguously. All of them use NAVIGATOR_TREE.
   */
  MULTI_TEST_SUITE_DELETE("MultipleTestSuiteDelete", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  MULTI_TEST_SUITE_COPY("MultipleTestSuiteCopy", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  MULTI_TEST_SUITE_MOVE("MultipleTestSuiteMove", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  MULTI_TEST_CASE_DELETE("MultipleTestCaseDelete", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  MULTI_TEST_CASE_COPY("MultipleTestCaseCopy", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  MULTI_TEST_CASE_MOVE("MultipleTestCaseMove", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  MULTI_TEST_STEP_DELETE("MultipleTestStepDelete", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  MULTI_TEST_STEP_COPY("MultipleTestStepCopy", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  MULTI_TEST_STEP_MOVE("MultipleTestStepMove", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  SELECT_PROJECT_VIEW("SelectProjectView", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  /**
   * Declared before every other "OpenEnvironments" constant, so it is the one a name lookup
   * yields. Moving another OpenEnvironments constant above it would change that result.
   */
  OPEN_ENVIRONMENTS_COMBO_FROM_SOAP("OpenEnvironments", ProductArea.MAIN_TOOLBAR, SOAPUI_NG),
  /**
   * First of five "CreateReport" constants across SOAPUI_NG, LOADUI_NG and SECURE. A lookup by
   * name always yields this SOAPUI_NG MAIN_EDITOR one.
   */
  CREATE_REPORT_SOAP("CreateReport", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  /**
   * "CreateProject" is also used by CREATE_PROJECT_IN_PROJECTS and by CREATE_PROJECT (MAIN_MENU,
   * null module). A name lookup returns this SOAPUI_NG toolbar constant, not the one whose enum
   * name is CREATE_PROJECT.
   */
  CREATE_PROJECT_IN_SOAP("CreateProject", ProductArea.MAIN_TOOLBAR, SOAPUI_NG),
  /**
   * "SendRequest" is also used by SEND_REQUEST under PROJECTS. A name lookup returns this
   * SOAPUI_NG constant because it comes first.
   */
  SEND_TESTREQUEST("SendRequest", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  /**
   * Shares its name with OPEN_ENVIRONMENTS_COMBO_FROM_SOAP and differs only in area.
   * getByActionName never returns it, so callers must reference the constant directly.
   */
  OPEN_ENVIRONMENTS_CONTEXT_MENU("OpenEnvironments", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  OPEN_ENVIRONMENTS_STARTER_PAGE("OpenEnvironments", ProductArea.STARTER_PAGE, SOAPUI_NG),
  ADD_POINT_AND_CLICK_ASSERTION("AddPointAndClickAssertion", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  ML_ASSERTION_ADD_VALIDATION_CLICK("MLAssertionAddValidationClick", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  /**
   * Each of the three message-content names below appears in a triple that shares name and area
   * and differs only in module (SOAPUI_NG, SERVICE_V, SECURE). A lookup by any of these names
   * returns the SOAPUI_NG member.
   */
  MESSAGE_CONTENT_CHECKBOX_ONE_ELEMENT_SOAPUI("MessageContentCheckboxOneElement", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  MESSAGE_CONTENT_CHECKBOX_ONE_ELEMENT_SERVICE_V("MessageContentCheckboxOneElement", ProductArea.MAIN_EDITOR, SERVICE_V),
  MESSAGE_CONTENT_CHECKBOX_ONE_ELEMENT_SECURE("MessageContentCheckboxOneElement", ProductArea.MAIN_EDITOR, ModuleType.SECURE),
  MESSAGE_CONTENT_CHECKBOX_ALL_ELEMENTS_SOAPUI("MessageContentCheckboxAllElements", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  MESSAGE_CONTENT_CHECKBOX_ALL_ELEMENTS_SERVICE_V("MessageContentCheckboxAllElements", ProductArea.MAIN_EDITOR, SERVICE_V),
  MESSAGE_CONTENT_CHECKBOX_ALL_ELEMENTS_SECURE("MessageContentCheckboxAllElements", ProductArea.MAIN_EDITOR, ModuleType.SECURE),
  MESSAGE_CONTENT_SELECT_OPERATOR_SOAPUI("MessageContentSelectOperator", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  MESSAGE_CONTENT_SELECT_OPERATOR_SERVICE_V("MessageContentSelectOperator", ProductArea.MAIN_EDITOR, SERVICE_V),
  MESSAGE_CONTENT_SELECT_OPERATOR_SECURE("MessageContentSelectOperator", ProductArea.MAIN_EDITOR, ModuleType.SECURE),
  ADD_POINT_AND_CLICK_PROPERTY_TRANSFER("AddPointAndClickPropertyTransfer", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  /**
   * ASSIGN_AUTHORIZATION_FROM_AUTH_MANAGER reuses this name under AUTH_MANAGER and PROJECTS, and a
   * name lookup resolves to this earlier constant.
   */
  ASSIGN_AUTHORIZATION("AssignAuthorization", ProductArea.MAIN_EDITOR, SOAPUI_NG),

  /**
   * The first "CreateTestCase" constant, so lookups give the NAVIGATOR_TREE variant rather than
   * the toolbar or panel ones.
   */
  CREATE_TEST_CASE("CreateTestCase", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  CREATE_TEST_CASE_FROM_TOOLBAR("CreateTestCase", ProductArea.MAIN_TOOLBAR, SOAPUI_NG),
  CREATE_TEST_CASE_FROM_PANEL("CreateTestCase", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  IMPORT_TEST_CASE("ImportTestCase", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  EXPORT_TEST_CASE("ExportTestCase", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  REMOVE_TEST_CASE("RemoveTestCase", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  /**
   * Same name as REMOVE_TEST_CASE and reachable only by direct reference, because the tree variant
   * is declared first.
   */
  REMOVE_TEST_CASE_FROM_PANEL("RemoveTestCase", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  RUN_TEST_CASE("RunTestCase", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  RUN_TEST_CASE_FROM_TOOLBAR("RunTestCase", ProductArea.MAIN_TOOLBAR, SOAPUI_NG),
  /**
   * ProductArea.NO marks actions not tied to a particular UI area. Product area is never null for
   * any constant.
   */
  RUN_TESTCASE_STEP_BY_STEP ("RunTestCaseStepByStep", ProductArea.NO, ModuleType.SOAPUI_NG),
  /**
   * Like RUN_PROJECT_FROM_TESTRUNNER, this test-runner variant records NAVIGATOR_TREE as its area.
   */
  RUN_TEST_CASE_FROM_TESTRUNNER("RunTestCase", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  SELECT_TEST_CASE_VIEW("SelectTestCaseView", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  /**
   * The two test-step edit events below leave the area at NO but keep the SOAPUI_NG module.
   */
  ADD_TESTSTEP_TO_TESTCASE("AddTestStepToTestCase", ProductArea.NO, ModuleType.SOAPUI_NG),
  REMOVE_TESTSTEP_FROM_TESTCASE("RemoveTestStepFromTestCase", ProductArea.NO, ModuleType.SOAPUI_NG),

  /**
   * A lookup of "CreateTestSuite" stops here, even though REMOVE_TEST_SUITE sits between this and
   * the panel and toolbar variants.
   */
  CREATE_TEST_SUITE("CreateTestSuite", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  REMOVE_TEST_SUITE("RemoveTestSuite", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  CREATE_TEST_SUITE_FROM_PANEL("CreateTestSuite", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  CREATE_TEST_SUITE_FROM_TOOLBAR("CreateTestSuite", ProductArea.MAIN_TOOLBAR, SOAPUI_NG),
  IMPORT_TEST_SUITE("ImportTestSuite", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  EXPORT_TEST_SUITE("ExportTestSuite", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  RUN_TEST_SUITE("RunTestSuite", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  RUN_TEST_SUITE_FROM_TOOLBAR("RunTestSuite", ProductArea.MAIN_TOOLBAR, SOAPUI_NG),
  RUN_TEST_SUITE_FROM_TESTRUNNER("RunTestSuite", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  SELECT_TEST_SUITE_VIEW("SelectTestSuiteView", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  ENABLE_COVERAGE("EnableCoverage", ProductArea.MAIN_EDITOR, SOAPUI_NG),

  /**
   * The second "SaveProject" constant, and the first with the LOADUI_NG module. A name lookup
   * never reaches it.
   */
  SAVE_PROJECT_FROM_LOAD_TOOLBAR_ACTION("SaveProject", ProductArea.MAIN_TOOLBAR, LOADUI_NG),
  /**
   * First of six "CreateLoadTest" constants. A name lookup returns this SOAPUI_NG tree variant,
   * not any of the LOADUI_NG ones declared after it.
   */
  CREATE_LOAD_TEST("CreateLoadTest", ProductArea.NAVIGATOR_TREE, SOAPUI_NG),
  /**
   * A null module marks actions not attributed to any module. getModuleType returns null for
   * these.
   */
  CREATE_LOAD_TEST_FROM_REST_DISCOVERY("CreateLoadTest", ProductArea.REST_DISCOVERY_DIALOG, null),
  /**
   * The area is MAIN_EDITOR even though the constant name mentions a toolbar.
   */
  CREATE_LOAD_TEST_FROM_TEST_TOOLBAR("CreateLoadTest", ProductArea.MAIN_EDITOR, SOAPUI_NG),
  /**
   * This constant and the next share name and MAIN_TOOLBAR area and differ only in module
   * (SOAPUI_NG here, LOADUI_NG next).
   */
  CREATE_LOAD_TEST_FROM_SOAP_MAIN_TOOLBAR("CreateLoadTest", ProductArea.MAIN_TOOLBAR, SOAPUI_NG),
  CREATE_LOAD_TEST_FROM_MAIN_TOOLBAR("CreateLoadTest", ProductArea.MAIN_TOOLBAR, LOADUI_NG),
  CREATE_LOAD_TEST_FROM_CONTEXT_MENU("CreateLoadTest", ProductArea.NAVIGATOR_TREE, LOADUI_NG),
  ADD_SCENARIO_TO_LOAD_TEST_FROM_CONTEXT_MENU("AddScenarioToLoadTest", ProductArea.NAVIGATOR_TREE, LOADUI_NG),
  ADD_SCENARIO_TO_LOAD_TEST_FROM_TOOLBAR("AddScenarioToLoadTest", ProductArea.MAIN_TOOLBAR, LOADUI_NG),
  /**
   * "RunLoadTest" resolves to this MAIN_TOOLBAR constant, and the test-runner variant below uses
   * NAVIGATOR_TREE.
   */
  RUN_LOAD_TEST("RunLoadTest", ProductArea.MAIN_TOOLBAR, LOADUI_NG),
  RUN_LOAD_TEST_FROM_TESTRUNNER("RunLoadTest", ProductArea.NAVIGATOR_TREE, LOADUI_NG),
  STOP_LOAD_TEST("StopLoadTest", ProductArea.MAIN_TOOLBAR, LOADUI_NG),
  ADD_LOAD_TEST_ASSERTION("AddLoadTestAssertion", ProductArea.MAIN_EDITOR, LOADUI_NG),
  SCALE_Y_AXIS_EQUALLY("ScaleYAxisEqually", ProductArea.MAIN_EDITOR, LOADUI_NG),
  SELECT_LOAD_TEST_VIEW("SelectLoadTestView", ProductArea.MAIN_EDITOR, LOADUI_NG),
  /**
   * Although this is the load module's report action, a name lookup for "CreateReport" still
   * returns CREATE_REPORT_SOAP.
   */
  CREATE_REPORT_LOAD("CreateReport", ProductArea.MAIN_TOOLBAR, LOADUI_NG),
  CREATE_REPORT_LOAD_FROM_CONTEXT_MENU("CreateReport", ProductArea.NAVIGATOR_TREE, LOADUI_NG),
  OPEN_ENVIRONMENTS_COMBO_FROM_LOAD("OpenEnvironments", ProductArea.MAIN_TOOLBAR, LOADUI_NG),

  SAVE_PROJECT_FROM_SERVICEV_TOOLBAR_ACTION("SaveProject", ProductArea.MAIN_TOOLBAR, SERVICE_V),
  /**
   * Area NO, null module and the default ACTION category, so this event carries only its name.
   */
  LENIENT_EXTERNAL_ACCESS_CHECK("LenientExternalAccessCheck", ProductArea.NO, null),
  /**
   * "CreateVirt" appears here under PROJECTS and next under SERVICE_V with the CREATE_VIRT_DIALOG
   * area. A lookup returns this PROJECTS constant.
   */
  CREATE_VIRT("CreateVirt", ProductArea.NAVIGATOR_TREE, PROJECTS),
  CREATE_VIRT_FROM_MODULE("CreateVirt", ProductArea.CREATE_VIRT_DIALOG, SERVICE_V),
  /**
   * "CreateVirtClick" is a separate name from "CreateVirt", so these two click events never
   * collide with the two constants above in a name lookup.
   */
  CREATE_VIRT_FROM_TOOLBAR_ACTION("CreateVirtClick", ProductArea.MAIN_TOOLBAR, SERVICE_V),
  CREATE_VIRT_FROM_CONTEXT_MENU_ACTION("CreateVirtClick", ProductArea.NAVIGATOR_TREE, SERVICE_V),
  /**
   * The action name is "StartDiscovery", which differs from the "StartRestDiscovery" used under
   * PROJECTS, so the two sets of constants are looked up separately.
   */
  REST_DISCOVERY("StartDiscovery", ProductArea.MAIN_TOOLBAR, SERVICE_V),
  REST_DISCOVERY_FROM_CONTEXT_MENU("StartDiscovery", ProductArea.NAVIGATOR_TREE, SERVICE_V),
  IMPORT_VIRT("ImportVirt", ProductArea.NAVIGATOR_TREE, SERVICE_V),
  EXPORT_VIRT("ExportVirt", ProductArea.NAVIGATOR_TREE, SERVICE_V),
  /**
   * First of three "AddVirtAssertion" constants. "AddVirtOperationAssertion" on the line after
   * them is a different name and does not match.
   */
  ADD_VIRT_ASSERTION("AddVirtAssertion", ProductArea.MAIN_TOOLBAR, SERVICE_V),
  ADD_VIRT_ASSERTION_FROM_INSPECTOR("AddVirtAssertion", ProductArea.MAIN_EDITOR, SERVICE_V),
  ADD_VIRT_ASSERTION_FROM_CONTEXT_MENU("AddVirtAssertion", ProductArea.NAVIGATOR_TREE, SERVICE_V),
  ADD_VIRT_OPERATION_ASSERTION("AddVirtOperationAssertion", ProductArea.MAIN_TOOLBAR, SERVICE_V),
  /**
   * "RemoveVirtAssertions" differs from REMOVE_VIRT_ASSERTION's "RemoveVirtAssertion" only by the
   * trailing "s". The exact, case-sensitive match keeps the two apart.
   */
  REMOVE_VIRT_ASSERTIONS("RemoveVirtAssertions", ProductArea.MAIN_EDITOR, SERVICE_V),
  DEPLOY_VIRTS("DeployVirts", ProductArea.MAIN_TOOLBAR, SERVICE_V),
  DOWNLOAD_VIRTS("DownloadVirts", ProductArea.MAIN_TOOLBAR, SERVICE_V),
  CONFIGURE_VIRT_ASSERTION("ConfigureVirtAssertion", ProductArea.MAIN_EDITOR, SERVICE_V),
  REMOVE_VIRT_ASSERTION("RemoveVirtAssertion", ProductArea.MAIN_EDITOR, SERVICE_V),
  ADD_VIRT_DATASOURCE("AddVirtDataSource", ProductArea.MAIN_EDITOR, SERVICE_V),
  /**
   * The action name is "SelectVirtDataSource", without the "Type" suffix that the constant name
   * carries.
   */
  SELECT_VIRT_DATASOURCE_TYPE("SelectVirtDataSource", ProductArea.MAIN_EDITOR, SERVICE_V),
  RENAME_VIRT_DATASOURCE("RenameVirtDataSource", ProductArea.MAIN_EDITOR, SERVICE_V),
  REMOVE_VIRT_DATASOURCE("RemoveVirtDataSource", ProductArea.MAIN_EDITOR, SERVICE_V),
  SELECT_VIRT_DISPATCH_STYLE("SelectVirtDispatchStyle", ProductArea.MAIN_EDITOR, SERVICE_V),
  /**
   * The tree variant of "AddVirtOperation" comes first, so it is the one a lookup returns.
   */
  ADD_VIRT_OPERATION_FROM_CONTEXT_MENU("AddVirtOperation", ProductArea.NAVIGATOR_TREE, SERVICE_V),
  ADD_VIRT_OPERATION_FROM_TOOLBAR("AddVirtOperation", ProductArea.MAIN_TOOLBAR, SERVICE_V),
  PARSE_TCP_DUMP_ACTION("ParseTcpDump", ProductArea.MAIN_TOOLBAR, SERVICE_V),
  /**
   * The five hex-editor events below all use MAIN_EDITOR and SERVICE_V and have unique names.
   */
  HEX_EDITOR_CHANGE_VIEW_MODE("HexEditorChangeViewMode", ProductArea.MAIN_EDITOR, SERVICE_V),
  HEX_EDITOR_CHANGE_CODE_TYPE("HexEditorChangeCodeType", ProductArea.MAIN_EDITOR, SERVICE_V),
  HEX_EDITOR_SHOW_UNPRINTABLE("HexEditorShowUnprintable", ProductArea.MAIN_EDITOR, SERVICE_V),
  HEX_EDITOR_EXPORT_TO_FILE("HexEditorExportToFile", ProductArea.MAIN_EDITOR, SERVICE_V),
  HEX_EDITOR_IMPORT_FROM_FILE("HexEditorImportFromFile", ProductArea.MAIN_EDITOR, SERVICE_V),
  REMOVE_VIRT_OPERATION("RemoveVirtOperation", ProductArea.MAIN_EDITOR, SERVICE_V),
  REMOVE_VIRT_OPERATION_FROM_CONTEXT_MENU("RemoveVirtOperation", ProductArea.NAVIGATOR_TREE, SERVICE_V),
  CLONE_VIRT_OPERATION("CloneVirtOperation", ProductArea.MAIN_EDITOR, SERVICE_V),
  /**
   * First of three "StartVirt" constants, so a lookup returns this MAIN_EDITOR variant.
   * START_MULTIPLE_VIRTS_FROM_CONTEXT_MENU, declared in between, has its own name.
   */
  START_VIRT("StartVirt", ProductArea.MAIN_EDITOR, SERVICE_V),
  START_VIRT_FROM_CONTEXT_MENU("StartVirt", ProductArea.NAVIGATOR_TREE, SERVICE_V),
  START_MULTIPLE_VIRTS_FROM_CONTEXT_MENU("StartMultipleVirts", ProductArea.NAVIGATOR_TREE, SERVICE_V),
  START_VIRT_FROM_TOOLBAR("StartVirt", ProductArea.MAIN_TOOLBAR, SERVICE_V),
  /**
   * The same pattern holds for "StopVirt": the editor variant is declared first and wins a name
   * lookup.
   */
  STOP_VIRT("StopVirt", ProductArea.MAIN_EDITOR, SERVICE_V),
  STOP_VIRT_FROM_CONTEXT_MENU("StopVirt", ProductArea.NAVIGATOR_TREE, SERVICE_V),
  STOP_VIRT_FROM_TOOLBAR("StopVirt", ProductArea.MAIN_TOOLBAR, SERVICE_V),
  STOP_MULTIPLE_VIRTS_FROM_CONTEXT_MENU("StopMultipleVirts", ProductArea.NAVIGATOR_TREE, SERVICE_V),
  /**
   * This is the only constant whose category is STATISTICS. It uses the four-argument constructor
   * to override the ACTION default.
   */
  VIRT_STATISTICS("VirtStatistics", Category.STATISTICS, ProductArea.MAIN_EDITOR, SERVICE_V),
  /**
   * The action name "AttemptToRunTooManyVirts" does not follow the constant name, and the category
   * stays ACTION rather than LICENSE_UPDATE.
   */
  VIRT_LIMIT_LICENSE("AttemptToRunTooManyVirts", ProductArea.NO, SERVICE_V),
  REMOVE_VIRT("RemoveVirt", ProductArea.MAIN_EDITOR, SERVICE_V),
  REMOVE_MULTIPLE_VIRTS("RemoveMultipleVirts", ProductArea.MAIN_EDITOR, SERVICE_V),
  REMOVE_MULTIPLE_VIRTS_FROM_CONTEXT_MENU("RemoveMultipleVirts", ProductArea.NAVIGATOR_TREE, SERVICE_V),
  /**
   * Of the three "AddVirtResponse" constants, this MAIN_EDITOR one is returned by name.
   */
  ADD_VIRT_RESPONSE("AddVirtResponse", ProductArea.MAIN_EDITOR, SERVICE_V),
  ADD_VIRT_RESPONSE_FROM_TOOLBAR("AddVirtResponse", ProductArea.MAIN_TOOLBAR, SERVICE_V),
  ADD_VIRT_RESPONSE_FROM_CONTEXT_MENU("AddVirtResponse", ProductArea.NAVIGATOR_TREE, SERVICE_V),
  REMOVE_VIRT_RESPONSE("RemoveVirtResponse", ProductArea.MAIN_EDITOR, SERVICE_V),
  SET_VIRT_ROUTE_MODE("SetVirtRouteMode", ProductArea.MAIN_EDITOR, SERVICE_V),
  EXPORT_VIRT_OPERATION("ExportVirtOperation", ProductArea.NAVIGATOR_TREE, SERVICE_V),
  /**
   * The action name does not follow the constant name. A lookup by name needs "SelectInspector",
   * not "UpdateInspector".
   */
  UPDATE_INSPECTOR("SelectInspector", ProductArea.MAIN_EDITOR, SERVICE_V),
  SELECT_VIRT_VIEW("SelectVirtView", ProductArea.MAIN_EDITOR, SERVICE_V),

  /**
   * Shares "CreateProject" with CREATE_PROJECT_IN_SOAP, which is declared earlier, so this
   * PROJECTS variant is reachable only by direct reference.
   */
  CREATE_PROJECT_IN_PROJECTS("CreateProject", ProductArea.MAIN_TOOLBAR, PROJECTS),
  /**
   * The enum name has no module marker, yet the module is PROJECTS. Like every other "SaveProject"
   * constant except the first, it is shadowed in name lookups.
   */
  SAVE_PROJECT_ACTION("SaveProject", ProductArea.MAIN_TOOLBAR, PROJECTS),
  EXPORT_PROJECT("ExportProject", ProductArea.NAVIGATOR_TREE, PROJECTS),
  /**
   * A lookup of "CreateRequest" returns this NAVIGATOR_TREE constant. The toolbar and editor
   * variants follow.
   */
  CREATE_REQUEST("CreateRequest", ProductArea.NAVIGATOR_TREE, PROJECTS),
  CREATE_REQUEST_FROM_TOOLBAR("CreateRequest", ProductArea.MAIN_TOOLBAR, PROJECTS),
  CREATE_REQUEST_FROM_EDITOR("CreateRequest", ProductArea.MAIN_EDITOR, PROJECTS),
  START_REST_DISCOVERY("StartRestDiscovery", ProductArea.NAVIGATOR_TREE, PROJECTS),
  START_REST_DISCOVERY_FROM_STARTER_PAGE("StartRestDiscovery", ProductArea.STARTER_PAGE, PROJECTS),
  /**
   * The two generation events below share the REST_DISCOVERY_DIALOG area with
   * CREATE_LOAD_TEST_FROM_REST_DISCOVERY, and all three have a null module.
   */
  GENERATE_TEST_SUITE_FROM_REST_DISCOVERY("GenerateTestSuiteFromRestDiscovery", ProductArea.REST_DISCOVERY_DIALOG,
          null),
  GENERATE_REQUESTS_FROM_REST_DISCOVERY("GenerateRequestsFromRestDiscovery", ProductArea.REST_DISCOVERY_DIALOG, null),

  /**
   * "ImportDefinition" resolves to this MAIN_EDITOR constant, ahead of the context-menu variant.
   */
  IMPORT_DEFINITION("ImportDefinition", ProductArea.MAIN_EDITOR, PROJECTS),
  IMPORT_DEFINITION_FROM_CONTEXT_MENU("ImportDefinition", ProductArea.NAVIGATOR_TREE, PROJECTS),
  EXPORT_DEFINITION("ExportDefinition", ProductArea.NAVIGATOR_TREE, PROJECTS),
  IMPORT_RAML("ImportRAML", ProductArea.NAVIGATOR_TREE, PROJECTS),
  EXPORT_RAML("ExportRAML", ProductArea.NAVIGATOR_TREE, PROJECTS),
  SEND_REQUEST("SendRequest", ProductArea.MAIN_EDITOR, PROJECTS),
  OPEN_REQUIREMENTS("OpenRequirements", ProductArea.NAVIGATOR_TREE, PROJECTS),
  /**
   * The twelve MultipleREST* events below each have a unique name, all under NAVIGATOR_TREE and
   * PROJECTS.
   */
  MULTI_REST_SERVICE_COPY("MultipleRESTServiceCopy", ProductArea.NAVIGATOR_TREE, PROJECTS),
  MULTI_REST_SERVICE_MOVE("MultipleRESTServiceMove", ProductArea.NAVIGATOR_TREE, PROJECTS),
  MULTI_REST_SERVICE_DELETE("MultipleRESTServiceDelete", ProductArea.NAVIGATOR_TREE, PROJECTS),
  MULTI_REST_RESOURCE_COPY("MultipleRESTResourceCopy", ProductArea.NAVIGATOR_TREE, PROJECTS),
  MULTI_REST_RESOURCE_MOVE("MultipleRESTResourceMove", ProductArea.NAVIGATOR_TREE, PROJECTS),
  MULTI_REST_RESOURCE_DELETE("MultipleRESTResourceDelete", ProductArea.NAVIGATOR_TREE, PROJECTS),
  MULTI_REST_METHOD_COPY("MultipleRESTMethodCopy", ProductArea.NAVIGATOR_TREE, PROJECTS),
  MULTI_REST_METHOD_MOVE("MultipleRESTMethodMove", ProductArea.NAVIGATOR_TREE, PROJECTS),
  MULTI_REST_METHOD_DELETE("MultipleRESTMethodDelete", ProductArea.NAVIGATOR_TREE, PROJECTS),
  MULTI_REST_REQUEST_COPY("MultipleRESTRequestCopy", ProductArea.NAVIGATOR_TREE, PROJECTS),
  MULTI_REST_REQUEST_MOVE("MultipleRESTRequestMove", ProductArea.NAVIGATOR_TREE, PROJECTS),
  MULTI_REST_REQUEST_DELETE("MultipleRESTRequestDelete", ProductArea.NAVIGATOR_TREE, PROJECTS),
  ASSIGN_AUTHORIZATION_FROM_AUTH_MANAGER("AssignAuthorization", ProductArea.AUTH_MANAGER, PROJECTS),
  /**
   * The Select*View names below are each used once, so a name lookup maps straight to the matching
   * constant.
   */
  SELECT_REST_SERVICE_VIEW("SelectRestServiceView", ProductArea.MAIN_EDITOR, PROJECTS),
  SELECT_SWAGGER_SERVICE_VIEW("SelectSwaggerServiceView", ProductArea.MAIN_EDITOR, PROJECTS),
  /**
   * The action name says "Wsdl" where the constant name says "SOAP". Lookups must use the action
   * name.
   */
  SELECT_SOAP_INTERFACE_VIEW("SelectWsdlInterfaceView", ProductArea.MAIN_EDITOR, PROJECTS),
  SELECT_REST_RESOURCE_VIEW("SelectRestResourceView", ProductArea.MAIN_EDITOR, PROJECTS),
  SELECT_REST_METHOD_VIEW("SelectRestMethodView", ProductArea.MAIN_EDITOR, PROJECTS),
  /**
   * "OpenAuthManager" is also used by OPEN_AUTH_MANAGER_FROM_ENVIRONMENTS (ENVIRONMENTS_DIALOG,
   * null module), and a name lookup returns this toolbar constant.
   */
  OPEN_AUTH_MANAGER("OpenAuthManager", ProductArea.MAIN_TOOLBAR, PROJECTS),
  OPEN_AUTH_MANAGER_FROM_CONTEXT_MENU("OpenAuthManager", ProductArea.NAVIGATOR_TREE, PROJECTS),
  /**
   * "OpenEvents" and "OpenReports" recur under STATIC_MAIN_TOOLBAR further down. Name lookups
   * return these earlier PROJECTS tree constants.
   */
  OPEN_EVENTS_FROM_CONTEXT_MENU("OpenEvents", ProductArea.NAVIGATOR_TREE, PROJECTS),
  OPEN_REPORTS_FROM_CONTEXT_MENU("OpenReports", ProductArea.NAVIGATOR_TREE, PROJECTS),

  /**
   * The last "SaveProject" constant, which getByActionName never returns.
   */
  SAVE_PROJECT_FROM_SECURE_TOOLBAR_ACTION("SaveProject", ProductArea.MAIN_TOOLBAR, ModuleType.SECURE),
  SELECT_SECURE_TEST_VIEW("SelectSecureTestView", ProductArea.MAIN_EDITOR, ModuleType.SECURE),
  CREATE_SECURITY_TEST("CreateSecurityTest", ProductArea.MAIN_TOOLBAR, ModuleType.SECURE),
  CREATE_SECURITY_TEST_FROM_CTA_PANEL("CreateSecurityTest", ProductArea.MAIN_EDITOR, ModuleType.SECURE),
  /**
   * This constant and the next share name and area and differ only in module (SOAPUI_NG here,
   * SECURE below). getByActionName("CreateSecurityTest") returns neither of them but
   * CREATE_SECURITY_TEST, which is declared earlier.
   */
  CREATE_SECURITY_TEST_FROM_CONTEXT_MENU("CreateSecurityTest", ProductArea.NAVIGATOR_TREE, ModuleType.SOAPUI_NG),
  /**
   * Only the numeric suffix separates this enum name from the previous one. Reports tell them
   * apart by the SECURE module.
   */
  CREATE_SECURITY_TEST_FROM_CONTEXT_MENU2("CreateSecurityTest", ProductArea.NAVIGATOR_TREE, ModuleType.SECURE),
  RUN_SECURITY_TEST("RunSecurityTest", ProductArea.MAIN_TOOLBAR, ModuleType.SECURE),
  RUN_SECURITY_TEST_FROM_CONTEXT_MENU("RunSecurityTest", ProductArea.NAVIGATOR_TREE, ModuleType.SECURE),
  /**
   * "ShowSecurityScanDefaults" resolves to this toolbar constant, not the tree one below.
   */
  SHOW_SCAN_DEFAULTS("ShowSecurityScanDefaults", ProductArea.MAIN_TOOLBAR, ModuleType.SECURE),
  SHOW_SCAN_DEFAULTS_FROM_CONTEXT_MENU("ShowSecurityScanDefaults", ProductArea.NAVIGATOR_TREE, ModuleType.SECURE),

  CREATE_REPORT_SECURE("CreateReport", ProductArea.MAIN_EDITOR, ModuleType.SECURE),
  CREATE_REPORT_SECURE_FROM_CONTEXT_MENU("CreateReport", ProductArea.NAVIGATOR_TREE, ModuleType.SECURE),

  /**
   * Uses TOP_MODULE_BAR with no module. The module switch is not attributed to any single module.
   */
  SELECT_MODULE("SelectModule", ProductArea.TOP_MODULE_BAR, null),

  /**
   * Despite its generic enum name, this MAIN_MENU constant is not what
   * getByActionName("CreateProject") returns.
   */
  CREATE_PROJECT("CreateProject", ProductArea.MAIN_MENU, null),
  IMPORT_PROJECT("ImportProject", ProductArea.MAIN_MENU, null),

  ADD_AUTHORIZATION_PROFILE("AddAuthProfile", ProductArea.NO, null),
  /**
   * The three ENVIRONMENTS_DIALOG constants below all have a null module.
   */
  EDIT_SOAP_ENVIRONMENT_ENDPOINT("EditSoapEnvironmentEndpoint", ProductArea.ENVIRONMENTS_DIALOG, null),
  EDIT_REST_ENVIRONMENT_ENDPOINT("EditRestEnvironmentEndpoint", ProductArea.ENVIRONMENTS_DIALOG, null),
  OPEN_AUTH_MANAGER_FROM_ENVIRONMENTS("OpenAuthManager", ProductArea.ENVIRONMENTS_DIALOG, null),

  /**
   * Shares "OpenJdbc" with OPEN_JDBC on the static toolbar. This tree constant comes first and
   * wins lookups.
   */
  OPEN_JDBC_FROM_CONTEXT_MENU("OpenJdbc", ProductArea.NAVIGATOR_TREE, null),
  /**
   * The explicit category replaces the ACTION default, so plugin installs are reported as
   * CUSTOM_PLUGIN_ACTION.
   */
  INSTALL_PLUGIN("InstallPlugin", Category.CUSTOM_PLUGIN_ACTION, ProductArea.NO, null),
  /**
   * Like INSTALL_PLUGIN, this overrides the default category with CUSTOM_PLUGIN_ACTION.
   */
  INSTALL_PLUGIN_FROM_FILE("InstallPluginFromFile", Category.CUSTOM_PLUGIN_ACTION, ProductArea.NO, null),

  DEPLOY_VIRT_AS_WAR("DeployVirtAsWar", ProductArea.NAVIGATOR_TREE, SERVICE_V),

  EXIT_WITHOUT_SAVE("ExitWithoutSave", ProductArea.NO, null),

  /**
   * The navigation buttons use MAIN_TOOLBAR but a null module, unlike most MAIN_TOOLBAR constants
   * above.
   */
  TOOLBAR_BACK("NavigateBack", ProductArea.MAIN_TOOLBAR, null),
  TOOLBAR_FORWARD("NavigateForward", ProductArea.MAIN_TOOLBAR, null),
  OPEN_WSS_CONFIG("OpenWssConfig", ProductArea.MAIN_TOOLBAR, PROJECTS),
  IMPORT_FROM_SWAGGERHUB("ImportFromSwaggerHub", ProductArea.NAVIGATOR_TREE, PROJECTS),
  /**
   * The four chat events below sit in TOP_MODULE_BAR with no module and the default ACTION
   * category.
   */
  EXPAND_CHAT("ExpandChat", ProductArea.TOP_MODULE_BAR, null),
  COLLAPSE_CHAT("CollapseChat", ProductArea.TOP_MODULE_BAR, null),
  SHOW_CHAT_NOTIFICATION("ShowChatNotification", ProductArea.TOP_MODULE_BAR, null),
  SEND_MESSAGE_THROUGH_CHAT("SendMessageThroughChat", ProductArea.TOP_MODULE_BAR, null),

  /**
   * This is the only constant in the SESSION_START category.
   */
  START_COMMAND_LINE_RUNNER("StartCommandLineRunner", Category.SESSION_START, ProductArea.NO, null),
  /**
   * Both of these events keep the ACTION default, unlike START_COMMAND_LINE_RUNNER just above.
   */
  RUN_TOOL("RunTool", ProductArea.NO, null),
  SWITCH_DESKTOP_MODE("SwitchDesktopMode", ProductArea.NO, null),

  /**
   * Eight STATIC_MAIN_TOOLBAR constants follow. "OpenEnvironments", "OpenEvents", "OpenJdbc" and
   * "OpenReports" are declared earlier, so name lookups skip these four. "OpenProxy",
   * "OpenPlugins", "OpenJms" and "OpenPreferences" are unique and resolve here.
   */
  OPEN_PROXY("OpenProxy", ProductArea.STATIC_MAIN_TOOLBAR, null),
  OPEN_ENVIRONMENTS("OpenEnvironments", ProductArea.STATIC_MAIN_TOOLBAR, null),
  OPEN_PLUGINS("OpenPlugins", ProductArea.STATIC_MAIN_TOOLBAR, null),
  OPEN_EVENTS("OpenEvents", ProductArea.STATIC_MAIN_TOOLBAR, null),
  OPEN_JDBC("OpenJdbc", ProductArea.STATIC_MAIN_TOOLBAR, null),
  OPEN_JMS("OpenJms", ProductArea.STATIC_MAIN_TOOLBAR, null),
  OPEN_REPORTS("OpenReports", ProductArea.STATIC_MAIN_TOOLBAR, null),
  OPEN_PREFERENCES("OpenPreferences", ProductArea.STATIC_MAIN_TOOLBAR, null),
  /**
   * Shares the LICENSE_MANAGER area with EXPORT_LICENSE but keeps the ACTION category, while
   * EXPORT_LICENSE reports LICENSE_UPDATE.
   */
  SHOW_LICENSE_MANAGER("ShowLicenseManager", ProductArea.LICENSE_MANAGER, null),

  /**
   * License state changes use LICENSE_UPDATE. The reminder, store and email-client constants below
   * keep the ACTION default, with no explicit category.
   */
  INSTALL_LICENSE("InstallLicense", Category.LICENSE_UPDATE, ProductArea.NO, null),
  START_TRIAL("StartTrial", Category.LICENSE_UPDATE, ProductArea.NO, null),
  SHOW_TRIAL_REMINDER("ShowTrialReminder", ProductArea.NO, null),
  SHOW_PRO_REMINDER("ShowProReminder", ProductArea.NO, null),
  SHOW_STORE("ShowStore", ProductArea.NO, null),
  OPEN_EMAIL_CLIENT("OpenEmailClient", ProductArea.NO, null),
  LICENSE_UPDATED("LicenseUpdated", Category.LICENSE_UPDATE, ProductArea.NO, null),
  LICENSE_EXPIRED("LicenseExpired", Category.LICENSE_UPDATE, ProductArea.NO, null),
  DEACTIVATE_LICENSE("DeactivateLicense", Category.LICENSE_UPDATE, ProductArea.NO, null),
  EXPORT_LICENSE("ExportLicense", Category.LICENSE_UPDATE, ProductArea.LICENSE_MANAGER, null),
  /**
   * The action name is "BuyLicense", without the "Action" suffix of the enum name, and the
   * category is LICENSE_UPDATE.
   */
  BUY_LICENSE_ACTION("BuyLicense", Category.LICENSE_UPDATE, ProductArea.NO, null),

  /**
   * Version-control actions carry a "Vcs" name prefix and the CUSTOM_PLUGIN_ACTION category, with
   * no area or module.
   */
  COMMIT_ACTION("VcsCommit", Category.CUSTOM_PLUGIN_ACTION, ProductArea.NO, null),
  IMPORT_PROJECT_FROM_REMOTE_REPO("VcsImportProjectFromRemoteRepo", Category.CUSTOM_PLUGIN_ACTION, ProductArea.NO, null),
  SHARE_PROJECT("VcsShareProject", Category.CUSTOM_PLUGIN_ACTION, ProductArea.NO, null),
  /**
   * The action name spells out "FromRemoteRepo", so a lookup must use
   * "VcsUpdateProjectFromRemoteRepo".
   */
  UPDATE_PROJECT("VcsUpdateProjectFromRemoteRepo", Category.CUSTOM_PLUGIN_ACTION, ProductArea.NO, null),
  SHOW_REMOTE_CHANGES("VcsShowRemoteChanges", Category.CUSTOM_PLUGIN_ACTION, ProductArea.NO, null),
  SHOW_PROJECT_HISTORY("VcsShowProjectHistory", Category.CUSTOM_PLUGIN_ACTION, ProductArea.NO, null),
  TAG("VcsTag", Category.CUSTOM_PLUGIN_ACTION, ProductArea.NO, null),
  SWITCH_BRANCH("VcsSwitchBranch", Category.CUSTOM_PLUGIN_ACTION, ProductArea.NO, null),
  OPEN_REMOTE_REPOSITORY_SETTINGS_DIALOG("VcsOpenRemoteRepositorySettingsDialog", Category.CUSTOM_PLUGIN_ACTION, ProductArea.NO, null),
  /**
   * Uses the CUSTOM_PLUGIN_ACTION category like the Vcs constants, but its name has no "Vcs"
   * prefix, so filtering by that prefix misses it.
   */
  GIT_ACTION("GitAction", Category.CUSTOM_PLUGIN_ACTION, ProductArea.NO, null),
  /**
   * Unlike the constants just above, this one uses the three-argument constructor and so reports
   * under ACTION.
   */
  SET_ZEPHYR_PROJECT_SETTINGS("SetZephyrProjectSettings", ProductArea.NO, null),

  INSTALL_SOFTWARE("InstallSoftware", ProductArea.NO, null),
  UNINSTALL_SOFTWARE("UninstallSoftware", ProductArea.NO, null),
  /**
   * The action name is "ReInstallSoftware" with a capital I, and the case-sensitive lookup will
   * not match "ReinstallSoftware".
   */
  REINSTALL_SOFTWARE("ReInstallSoftware", ProductArea.NO, null),

  /**
   * Dashboard actions set a module but leave the area at NO.
   */
  ADD_TILE("AddTile", ProductArea.NO, DASHBOARD),
  REMOVE_TILE("RemoveTile", ProductArea.NO, DASHBOARD),
  OPEN_OVERLAY("OpenOverlay", ProductArea.NO, DASHBOARD),
  /**
   * The action name is "ClickNode", shorter than the enum name.
   */
  CLICK_TILE_NODE("ClickNode", ProductArea.NO, DASHBOARD),
  GENERATE_REPORT("GenerateReport", ProductArea.NO, DASHBOARD),
  /**
   * The action name is plural ("OpenRecentProjects") while the enum name is singular.
   */
  OPEN_RECENT_PROJECT("OpenRecentProjects", ProductArea.NO, DASHBOARD),
  IMPORT_SAMPLE_PROJECT("ImportSampleProject", ProductArea.NO, DASHBOARD),
  CHANGE_TILE_FILTER("ChangeTileFilter", ProductArea.NO, DASHBOARD),
  OPEN_ITEM_IN_OVERLAY("OpenItemInOverlay", ProductArea.NO, DASHBOARD),
  OPEN_LINK_IN_HELPFUL_LINKS("OpenLinkInHelpfulLinks", ProductArea.NO, DASHBOARD),
  OPEN_LINK_IN_LETS_CHAT("OpenLinkInLetsChat", ProductArea.NO, DASHBOARD),

  /**
   * Wizard steps all share the WOW_WIZARD area and a null module, so only the action name tells
   * them apart.
   */
  START_QUICK_NEW_SECURE_TEST_WIZARD("StartNewSecureWizard", ProductArea.WOW_WIZARD, null),
  /**
   * Every action name in this secure-wizard group starts with "StartNewSecureWizard", including
   * completion and report events. The virtual-service wizard instead uses "CompleteNewVirtWizard"
   * for completion.
   */
  COMPLETE_QUICK_NEW_SECURE_TEST_WIZARD("StartNewSecureWizardComplete", ProductArea.WOW_WIZARD, null),
  RUN_TEST_FROM_NEW_SECURE_TEST_WIZARD("StartNewSecureWizardRunTest", ProductArea.WOW_WIZARD, null),
  SHOW_SUMMARY_NEW_SECURE_TEST_WIZARD("StartNewSecureWizardShowSummary", ProductArea.WOW_WIZARD, null),
  SHOW_LICENSE_WARNING_NEW_SECURE_TEST_WIZARD("StartNewSecureWizardShowLicenseWarning", ProductArea.WOW_WIZARD, null),
  SHOW_REPORT_NEW_SECURE_TEST_WIZARD("StartNewSecureWizardShowReport", ProductArea.WOW_WIZARD, null),

  START_QUICK_NEW_VIRT_WIZARD("StartNewVirtWizard", ProductArea.WOW_WIZARD, null),
  START_QUICK_NEW_VIRT_CREATE_FROM_DESC("StartNewVirtWizardBasedOnDefinition", ProductArea.WOW_WIZARD, null),
  START_QUICK_NEW_VIRT_CREATE_FROM_REST("StartNewVirtWizardBasedOnRest", ProductArea.WOW_WIZARD, null),
  START_QUICK_NEW_VIRT_CREATE_FROM_RECORD("StartNewVirtWizardBasedOnRecord", ProductArea.WOW_WIZARD, null),
  START_QUICK_NEW_VIRT_RECORD_FROM_BROWSER("StartNewVirtWizardRecordFromBrowser", ProductArea.WOW_WIZARD, null),
  START_QUICK_NEW_VIRT_RECORD_FROM_EXTERNAL_CLIENT("StartNewVirtWizardRecordFromExternalClient", ProductArea.WOW_WIZARD, null),
  COMPLETE_QUICK_NEW_VIRT_WIZARD("CompleteNewVirtWizard", ProductArea.WOW_WIZARD, null),

  START_QUICK_NEW_FUNCTIONAL_TEST_WIZARD("StartNewFunctionalWizard", ProductArea.WOW_WIZARD, null),
  START_QUICK_NEW_FUNCTIONAL_TEST_WIZARD_DEFINITION_BASED("StartNewFunctionalWizardBasedOnDefinition", ProductArea.WOW_WIZARD, null),
  START_QUICK_NEW_FUNCTIONAL_TEST_WIZARD_URL_BASED("StartNewFunctionalWizardBasedOnUrl", ProductArea.WOW_WIZARD, null),
  START_QUICK_NEW_FUNCTIONAL_TEST_WIZARD_EXISTING_API_BASED("StartNewFunctionalWizardBasedOnExistingAPI", ProductArea.WOW_WIZARD, null),
  START_QUICK_NEW_FUNCTIONAL_TEST_WIZARD_RUN_CREATED_TEST("StartNewFunctionalWizardRunCreatedTest", ProductArea.WOW_WIZARD, null),
  START_QUICK_NEW_FUNCTIONAL_TEST_WIZARD_ADD_DATA_TO_TEST("StartNewFunctionalWizardAddDataToTest", ProductArea.WOW_WIZARD, null),

  /**
   * The action name contains "LoadTestWizard", but the other load-wizard names below use
   * "LoadWizard", so a prefix match on "StartNewLoadWizard" misses this one.
   */
  START_QUICK_NEW_LOAD_TEST_WIZARD("StartNewLoadTestWizard", ProductArea.WOW_WIZARD, null),
  START_QUICK_NEW_LOAD_TEST_WIZARD_DEFINITION_BASED("StartNewLoadWizardBasedOnDefinition", ProductArea.WOW_WIZARD, null),
  START_QUICK_NEW_LOAD_TEST_WIZARD_URL_BASED("StartNewLoadWizardBasedOnUrl", ProductArea.WOW_WIZARD, null),
  START_QUICK_NEW_LOAD_TEST_WIZARD_EXISTING_TEST_CASE_BASED("StartNewLoadWizardBasedOnExistingTestCase", ProductArea.WOW_WIZARD, null),
  START_QUICK_NEW_LOAD_TEST_WIZARD_RUN_CREATED_TEST("StartNewLoadWizardRunCreatedTest", ProductArea.WOW_WIZARD, null),
  START_QUICK_NEW_LOAD_TEST_WIZARD_ADD_AGENT_TO_TEST("StartNewLoadWizardAddAgentToTest", ProductArea.WOW_WIZARD, null),

  /**
   * Both counters report from CREATE_PROJECT_DIALOG under the default ACTION category.
   */
  COUNT_REST_REQUEST_PARAMS("RestRequestStatistics", ProductArea.CREATE_PROJECT_DIALOG, null),
  /**
   * The semicolon ends the constant list. Fields and constructors must follow it.
   */
  COUNT_SOAP_REQUEST_PARAMS("SoapRequestStatistics", ProductArea.CREATE_PROJECT_DIALOG, null);

  /**
   * All four fields are final and set once per constant in a constructor.
   */
  private final String actionName;
  private final ProductArea productArea;
  private final ModuleType moduleType;
  private final Category category;

  /**
   * Category comes second here, before product area, unlike the order of the getters. A constant
   * that needs a category other than ACTION must use this form.
   */
  ReadyApiActions(String actionName, Category category, ProductArea productArea, ModuleType moduleType) {
    this.productArea = productArea;
    this.moduleType = moduleType;
    this.actionName = actionName;
    this.category = category;
  }

  /**
   * Most constants use this form, and it fixes the category to Category.ACTION.
   */
  ReadyApiActions(String actionName, ProductArea productArea, ModuleType moduleType) {
    this.productArea = productArea;
    this.moduleType = moduleType;
    this.actionName = actionName;
    this.category = Category.ACTION;
  }

  /**
   * Looks up a constant by its action name, not by its enum name. The scan runs over values() in
   * declaration order, matches case-sensitively and returns the first hit. Because names repeat,
   * the product area and module of the result are those of the earliest declared constant with
   * that name. "OpenEnvironments" is used by five constants but always yields
   * OPEN_ENVIRONMENTS_COMBO_FROM_SOAP. Returns null when no constant matches. A null argument also
   * returns null rather than throwing, since the comparison calls equals on the constant's own
   * name.
   */
  public static ReadyApiActions getByActionName(String actionName) {
    // values() returns a new array on each call, so every lookup allocates and scans all constants
    // linearly. The loop stops at the first match.
    for (ReadyApiActions currentAction : values()) {
      // Every constant passes a non-null literal name, so calling equals on the constant's side
      // cannot throw.
      if (currentAction.getActionName().equals(actionName)) {
        return currentAction;
      }
    }
    // Callers must handle null for unknown names.
    return null;
  }

  /**
   * Returns the name passed to the constructor. This is the key getByActionName compares against,
   * and unlike name() it can be shared by several constants.
   */
  public String getActionName() {
    return actionName;
  }

  /**
   * Never null for the shown constants: either ACTION by default or an explicit non-null category.
   */
  public Category getCategory() {
    return category;
  }

  /**
   * Never null for the shown constants. ProductArea.NO stands in for "no area".
   */
  public ProductArea getProductArea() {
    return productArea;
  }

  /**
   * May be null for actions not attributed to a module, so callers must check before using it.
   */
  public ModuleType getModuleType() {
    return moduleType;
  }
}
