package com.welvitro.servicev;

import com.eviware.soapui.support.listener.ListenerRegistry;
import com.google.inject.Injector;
import com.welvitro.ready.license.RunMode;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIRestVirt;
import com.welvitro.servicev.core.model.SvpException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class VirtEngineLicenseTest {

    @Test
    public void startPastTheLicensedLimitOfAVirtServerIsRefused() throws Exception {
        // Set before the injector, which keeps a run mode that is already active. It stays set for
        // later tests in the same JVM.
        RunMode.setActiveRunMode(RunMode.VIRT_SERVER);
        Injector injector = ServiceVTestSupport.injector(false, false);
        try {
            // Even this first start of a virt is over the limit here.
            injector.getInstance(SvpEngine.class).start(new SoapUIRestVirt(HttpVirtTest.restService(injector, "/api"),
                    ListenerRegistry.getInstance()));
            fail();
        } catch (SvpException e) {
            assertEquals("Limit of concurrently running virtual services reached.", e.getMessage());
        }
    }
}
