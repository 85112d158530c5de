package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.JdbcRequestTestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.panels.teststeps.JdbcRequest;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;


/**
 * A step that runs its SQL over JDBC and asserts on the rows it reads, as XML.
 */
public class JdbcRequestTestStep extends WsdlTestStep implements AssertionsSupport.Holder {
    public static final String STEP_TYPE = "jdbc";

    private final JdbcRequestTestStepConfig jdbcRequestTestStepConfig;
    private final AssertionsSupport assertionsSupport;
    /**
     * Kept so the lazily built request gets the flag given at construction.
     */
    private final boolean forLoadTest;
    private JdbcRequest jdbcRequest;
    private String responseContent;

    public JdbcRequestTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config);
        this.forLoadTest = forLoadTest;
        // A stored step may have no config element yet; one is created so that changeType has an
        // element to retype.
        if (config.getConfig() == null) {
            config.addNewConfig();
        }
        jdbcRequestTestStepConfig = (JdbcRequestTestStepConfig) config.getConfig().changeType(JdbcRequestTestStepConfig.type);
        // Assertions live in the step's config; the add and remove hooks keep additions and
        // removals in it.
        assertionsSupport = new AssertionsSupport(this, jdbcRequestTestStepConfig.getAssertionList(),
                jdbcRequestTestStepConfig::addNewAssertion, jdbcRequestTestStepConfig::removeAssertion);
    }

    public JdbcRequestTestStepConfig getJdbcRequestTestStepConfig() {
        return jdbcRequestTestStepConfig;
    }

    public JdbcRequest createJdbcRequest(boolean forLoadTest) {
        return new JdbcRequest(this, forLoadTest);
    }

    /**
     * The request is built on first use, once the step is fully constructed.
     */
    public JdbcRequest getJdbcRequest() {
        if (jdbcRequest == null) {
            // Later calls return this same request.
            jdbcRequest = createJdbcRequest(forLoadTest);
        }
        return jdbcRequest;
    }

    public String getDbConnectionName() {
        return jdbcRequestTestStepConfig.getDbConnectionName();
    }

    public String getDriver() {
        return jdbcRequestTestStepConfig.getDriver();
    }

    public void setDriver(String driver) {
        jdbcRequestTestStepConfig.setDriver(driver);
    }

    public String getConnectionString() {
        return jdbcRequestTestStepConfig.getConnectionString();
    }

    public void setConnectionString(String connectionString) {
        jdbcRequestTestStepConfig.setConnectionString(connectionString);
    }

    public String getPassword() {
        return jdbcRequestTestStepConfig.getPassword();
    }

    public void setPassword(String password) {
        jdbcRequestTestStepConfig.setPassword(password);
    }

    public String getQuery() {
        return jdbcRequestTestStepConfig.getQuery();
    }

    public void setQuery(String query) {
        jdbcRequestTestStepConfig.setQuery(query);
    }

    @Override
    public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext context) {
        WsdlTestStepResult result = new WsdlTestStepResult(this);
        result.startTimer();
        try {
            // Recorded before submitting, so the result shows the connection and query even when
            // submit fails.
            result.setEndpoint(context.expand(getConnectionString()));
            result.setRequestContent(context.expand(getQuery()));
            // Kept in the field for getAssertableContent; if submit fails the previous response
            // stays.
            responseContent = getJdbcRequest().submit(context);
            result.setResponseContent(responseContent);
            // Stopped before the assertions, so only the query's time is measured.
            result.stopTimer();
            AssertionStatus status = assertionsSupport.assertResult(responseContent, result, context);
            result.setStatus(status == AssertionStatus.FAILED ? TestStepResult.TestStepStatus.FAILED : TestStepResult.TestStepStatus.OK);
        } catch (Exception e) {
            // Failures in submitting and in asserting both end up as the result's error.
            result.stopTimer();
            result.setError(e);
        }
        return result;
    }

    @Override
    public AssertionsSupport getAssertionsSupport() {
        return assertionsSupport;
    }

    @Override
    public String getAssertableContent() {
        return responseContent;
    }

    @Override
    public ModelItem getModelItem() {
        return this;
    }
}
