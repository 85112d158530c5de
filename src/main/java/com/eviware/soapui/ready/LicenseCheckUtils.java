/*
 * Static license checks that decide whether the user may open message exchanges, mock responses
 * and module features, built on the per-module validity checks of LicenseManagerServiceFactory and
 * on the active RunMode. Trial and professional helpers inspect a given list of license managers,
 * and a cached probe reports whether the process runs inside a Docker container.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.impl.wsdl.history.TestStepHistoryMessageExchange;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.panels.mockoperation.WsdlMockResultMessageExchange;
import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeModelItem;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestMockService;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStepResult;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.MessageExchangeTestStepResult;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.views.xml.UnlicensedEditorView;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.ModuleLicenseInfo;
import com.welvitro.ready.license.RunMode;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class LicenseCheckUtils {

    /**
     * A mock result needs userHasAccessToServiceV, while test step history or results need
     * userHasAccessToSoapUING; any other exchange type is refused.
     */
    public static boolean hasLicenseForMessageExchangeModelItem(MessageExchangeModelItem modelItem) {
        MessageExchange messageExchange = modelItem.getMessageExchange();
        if (messageExchange instanceof MockResultMessageExchange) {
            return userHasAccessToServiceV();
        } else if (messageExchange instanceof TestStepHistoryMessageExchange || messageExchange instanceof MessageExchangeTestStepResult) {
            return userHasAccessToSoapUING();
        }
        return false;
    }

    /**
     * A test request result needs userHasAccessToSoapUING and a mock result needs
     * userHasAccessToServiceV; other exchange types give false.
     */
    public static boolean hasLicenseForWsdlMessageExchange(WsdlMessageExchange wsdlMessageExchange) {
        if ((wsdlMessageExchange instanceof WsdlTestRequestStepResult && userHasAccessToSoapUING())
                || (wsdlMessageExchange instanceof WsdlMockResultMessageExchange && userHasAccessToServiceV()))
            return true;

        return false;
    }

    public static boolean userHasAccessToSoapUING(){
        return LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(LicensedModule.SoapUIPro);
    }

    /**
     * In VIRT_SERVER run mode only a VirtServer license counts; in every other mode only a
     * ServiceV license counts.
     */
    public static boolean userHasAccessToServiceV(){
        if (RunMode.getActiveRunMode() == RunMode.VIRT_SERVER && LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(LicensedModule.VirtServer)
                || RunMode.getActiveRunMode() != RunMode.VIRT_SERVER && LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(LicensedModule.ServiceV))
            return true;
        return false;
    }

    /**
     * True when the response's mock service is a WsdlTestMockService, that is, a mock run as a
     * test step. A response without a mock operation gives false.
     */
    public static boolean isMockTestStepResponse(WsdlMockResponse mockResponse){
        if(mockResponse.getMockOperation() != null && mockResponse.getMockOperation().getMockService() instanceof WsdlTestMockService)
            return true;
        return false;
    }

    /**
     * The editor must be an XmlEditor, or the cast throws ClassCastException.
     */
    public static EditorView<?> createUnlicensedEditorView(String title, Editor editor){
        return new UnlicensedEditorView(title, (XmlEditor) editor);
    }

    /**
     * A mock response inside a test step is allowed by either license check. Any other mock
     * response needs userHasAccessToServiceV.
     */
    public static boolean userHasAccessToMockResponse(WsdlMockResponse mockResponse) {
        if ((LicenseCheckUtils.isMockTestStepResponse(mockResponse) && LicenseCheckUtils.userHasAccessToSoapUING())
                || LicenseCheckUtils.userHasAccessToServiceV())
            return true;
        return false;
    }

    public static boolean userHasAccessToSecurePro(){
        return LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(LicensedModule.Secure);
    }

    public static boolean hasAtLeastOneTrialLicense(List<LicenseManagerService> licenseManagers) {
        return getFirstTrialLicenseInfo(licenseManagers) != null;
    }

    /**
     * Walks the managers in list order and returns the info of the first one that is a trial and
     * not expired. Managers with no info are skipped, and the method returns null when none match.
     */
    public static @Nullable
    LicenseInfo getFirstTrialLicenseInfo(List<LicenseManagerService> licenseManagers) {
        for ( LicenseManagerService licenseManager : licenseManagers ) {
            if (  licenseManager.getLicenseInfo() != null && licenseManager.getLicenseInfo().isTrial() && !licenseManager.getLicenseInfo().isExpired() ) {
                return licenseManager.getLicenseInfo();
            }
        }
        return null;
    }

    /**
     * True when any manager from getReadyApiLicenseManagers reports license info at all, whatever
     * its type or expiry.
     */
    public static boolean hasAtLeastOneAnyLicense() {
        return LicenseManagerServiceFactory.getInstance().getReadyApiLicenseManagers().stream()
                .map(LicenseManagerService::getLicenseInfo)
                .anyMatch(Objects::nonNull);
    }

    /**
     * Managers with null info are ignored, and an empty list gives false.
     */
    public static boolean hasAtLeastOneProLicense(List<LicenseManagerService> licenseManagers) {
        return licenseManagers.stream()
                .map(LicenseManagerService::getLicenseInfo)
                .filter(Objects::nonNull)
                .anyMatch(ModuleLicenseInfo::isProfessionalLicense);
    }

    /**
     * Cached answer of isDockerEnvironment; it is null until the first call.
     */
    private static Boolean dockerEnvironment = null;

    /**
     * Reads the cgroup file of process 1 and answers true if any line contains "docker". A missing
     * or unreadable file, such as on a system without /proc, counts as false. The answer is kept
     * in the field after the first successful set.
     */
    public static Boolean isDockerEnvironment(){
        if (dockerEnvironment != null) return dockerEnvironment;

        try (Stream<String> procCgroupLines =  Files.lines(Paths.get("/proc/1/cgroup"))) {
            dockerEnvironment = procCgroupLines.anyMatch(line -> line.contains("docker"));
        } catch (IOException e) {
            dockerEnvironment = false;
        }

        return dockerEnvironment;
    }
}
