package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.config.VirtRunnerTestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.ready.virt.ReadyApiVirtRunner;
import com.eviware.soapui.ready.virt.VirtRunnerRegistry;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.servicev.runner.RapiVirtRunnerBase;

/**
 * A step that runs or stops a virt by name: one of the project when its URL is "localhost", else
 * one deployed on the virt server of its URL. It goes through the virt runner of the project.
 */
public class VirtRunnerTestStep extends WsdlTestStep {
    public static final String STEP_TYPE = "virtrunner";
    private static final String LOCALHOST = "localhost";

    private final VirtRunnerTestStepConfig stepConfig;

    public VirtRunnerTestStep(WsdlTestCase testCase, TestStepConfig config) {
        super(testCase, config);
        // A new step has no config element yet, and changeType below needs one to work on.
        if (config.getConfig() == null) {
            config.addNewConfig();
        }
        stepConfig = (VirtRunnerTestStepConfig) config.getConfig().changeType(VirtRunnerTestStepConfig.type);
    }

    public String getUrl() {
        // An unset URL means the project's own virt, so a new step runs locally.
        return stepConfig.isSetUrl() ? stepConfig.getUrl() : LOCALHOST;
    }

    public void setUrl(String url) {
        String old = getUrl();
        stepConfig.setUrl(url);
        notifyPropertyChanged("url", old, url);
    }

    /**
     * The name (title) of the virt.
     */
    public String getServer() {
        return stepConfig.getServer();
    }

    public void setServer(String server) {
        String old = getServer();
        stepConfig.setServer(server);
        notifyPropertyChanged("server", old, server);
    }

    /**
     * "run" or "stop".
     */
    public String getAction() {
        // An unset action counts as "run".
        return stepConfig.isSetAction() ? stepConfig.getAction() : "run";
    }

    public void setAction(String action) {
        String old = getAction();
        stepConfig.setAction(action);
        notifyPropertyChanged("action", old, action);
    }

    @Override
    public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext context) {
        WsdlTestStepResult result = new WsdlTestStepResult(this);
        result.startTimer();
        // Both values are expanded on every run, so they may hold property expansions.
        String url = context.expand(getUrl());
        String name = context.expand(getServer());
        result.setEndpoint(url);
        try {
            ReadyApiVirtRunner runner = VirtRunnerRegistry.getRunnerFor(getTestCase().getTestSuite().getProject());
            // Any action other than "run", in any case, stops the virt.
            boolean run = "run".equalsIgnoreCase(getAction());
            // Only an empty URL or "localhost" in any case is local; "localhost:8080" is not. A
            // remote URL is only used when the runner is a RapiVirtRunnerBase. Other runners run
            // or stop the virt by name alone.
            boolean local = !StringUtils.hasContent(url) || StringUtils.sameText(url, LOCALHOST);
            if (!local && runner instanceof RapiVirtRunnerBase) {
                if (run) {
                    ((RapiVirtRunnerBase) runner).run(name, url);
                } else {
                    ((RapiVirtRunnerBase) runner).stop(name, url);
                }
            } else if (run) {
                runner.run(name);
            } else {
                runner.stop(name);
            }
            // The timer stops before the exit code is read, so the time covers only the runner
            // call.
            result.stopTimer();
            // Only exit code 0 passes; any other code fails the step with the runner's message.
            if (runner.getExitCode() == 0) {
                result.setStatus(TestStepResult.TestStepStatus.OK);
            } else {
                result.addMessage(runner.getMessage());
                result.setStatus(TestStepResult.TestStepStatus.FAILED);
            }
        } catch (Exception e) {
            // Any exception fails the step, and setError also keeps its message.
            result.stopTimer();
            result.setError(e);
        }
        return result;
    }
}
