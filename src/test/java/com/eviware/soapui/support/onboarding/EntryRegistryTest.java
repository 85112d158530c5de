package com.eviware.soapui.support.onboarding;

import com.welvitro.ready.core.module.ModuleType;

import javax.swing.JButton;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The lookup that tutorial steps wait on: a registration during the wait ends it, and components
 * that no tutorial names are not kept.
 */
public class EntryRegistryTest {

    @Test
    public void aStepWaitingForItsComponentGetsItAsSoonAsItIsRegistered() throws Exception {
        JButton button = new JButton("Load");
        // The component is registered 300 ms after the wait starts, from another thread, so the
        // registration happens during the wait.
        Thread registering = new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // When interrupted the thread ends without registering, and the wait below gets no
                // component.
                return;
            }
            EntryRegistry.registerModule(ModuleType.LOADUI_NG.getId(), button);
        });
        long start = System.currentTimeMillis();
        registering.start();
        Entry entry = EntryRegistry.waitForEntry(EntryType.MODULE, ModuleType.LOADUI_NG.getId(), null);

        assertSame(button, entry.getComponent());
        // The 4 s bound checks that the wait ends soon after the registration at 300 ms and does
        // not run on.
        assertTrue(System.currentTimeMillis() - start < 4000);
    }

    @Test
    public void componentsThatNoTutorialNamesAreNotKept() {
        EntryRegistry.registerModule(ModuleType.SERVICE_V.getId(), new JButton("Virtualization"));

        // A component registered under an id that no tutorial names is not returned later: the
        // lookup gives null.
        assertNull(EntryRegistry.waitForEntry(EntryType.MODULE, ModuleType.SERVICE_V.getId(), null));
    }
}
