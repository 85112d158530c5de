package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.ready.virt.mock.VirtPropertyHolder;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A test suite of a project and its test cases.
 */
public class WsdlTestSuite extends AbstractWsdlModelItem<TestSuiteConfig> implements TestSuite, TestPropertyHolder {
    /**
     * The properties element is only added to the config when the holder first asks for it, so a
     * suite without custom properties gets none until then.
     */
    private final VirtPropertyHolder propertyHolder = new VirtPropertyHolder(() -> getConfig().isSetProperties()
            ? getConfig().getProperties() : getConfig().addNewProperties());
    public static final String ICON_NAME = "/testsuite.png";

    private final List<WsdlTestCase> testCases = new ArrayList<>();
    /**
     * A copy-on-write list lets listeners be added or removed while it is iterated without a
     * ConcurrentModificationException.
     */
    private final List<TestSuiteListener> testSuiteListeners = new CopyOnWriteArrayList<>();

    public WsdlTestSuite(WsdlProject project, TestSuiteConfig config) {
        super(config, project, ICON_NAME);
        // Test cases are built in config order through createTestCase, which subclasses override;
        // this runs before any subclass constructor body.
        for (TestCaseConfig testCaseConfig : config.getTestCaseList()) {
            testCases.add(createTestCase(testCaseConfig));
        }
    }

    protected WsdlTestCase createTestCase(TestCaseConfig config) {
        return new WsdlTestCase(this, config, false);
    }

    public void addTestSuiteListener(TestSuiteListener listener) {
        testSuiteListeners.add(listener);
    }

    public void removeTestSuiteListener(TestSuiteListener listener) {
        testSuiteListeners.remove(listener);
    }

    @Override
    public WsdlProject getProject() {
        return (WsdlProject) getParent();
    }

    @Override
    public List<WsdlTestCase> getTestCaseList() {
        // Returns the live list rather than a copy, so callers see later additions.
        return testCases;
    }

    @Override
    public int getTestCaseCount() {
        return testCases.size();
    }

    public WsdlTestCase getTestCaseAt(int index) {
        // Throws IndexOutOfBoundsException outside 0 to count - 1.
        return testCases.get(index);
    }

    @Override
    public WsdlTestCase getTestCaseByName(String name) {
        // The first match wins when names repeat; a null or unknown name returns null.
        for (WsdlTestCase testCase : testCases) {
            if (testCase.getName().equals(name)) {
                return testCase;
            }
        }
        return null;
    }

    public WsdlTestCase addNewTestCase(String name) {
        // The config entry is added first, so config and model list keep the same order.
        TestCaseConfig config = getConfig().addNewTestCase();
        config.setName(name);
        WsdlTestCase testCase = createTestCase(config);
        testCases.add(testCase);
        // the navigator shows it
        com.welvitro.ready.core.EventBus.getEventBus().post(
                new com.welvitro.ready.core.event.ModelItemUpdateMessage("testCases", null, testCase, getId(), null, this));
        return testCase;
    }

    @Override
    public boolean isDisabled() {
        return getConfig().getDisabled();
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        // The children are the same list as the test cases.
        return testCases;
    }

    public String[] getPropertyNames() {
        return propertyHolder.getPropertyNames();
    }

    public String getPropertyValue(String name) {
        return propertyHolder.getPropertyValue(name);
    }

    public void setPropertyValue(String name, String value) {
        propertyHolder.setPropertyValue(name, value);
    }

    public String getPropertiesLabel() {
        return "Custom Properties";
    }
}
