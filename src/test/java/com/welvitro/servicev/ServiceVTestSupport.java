package com.welvitro.servicev;

import com.eviware.soapui.SoapUICore;
import com.google.inject.AbstractModule;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.name.Names;
import com.netflix.governator.guice.LifecycleInjector;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.analytics.impl.EmptyProductInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.RunMode;
import com.welvitro.ready.license.headless.HeadlessLicenseInitializerModule;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.core.license.VirtEngineLicense;
import com.welvitro.servicev.core.model.http.impl.DefaultHttpVirtEngineLicense;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

/**
 * The injector of the engines as the programs build it: the core module, ServiceVCoreModule, the
 * licence bindings and the bindings that CommandLineModule adds, through Governator; and the waits
 * and reads that the tests of the programs share.
 */
public class ServiceVTestSupport {

    /**
     * Builds a new injector on every call. The two flags are bound by name for whatever asks for
     * them. The extra modules go in after the programs' own, so a test can add bindings beside
     * them.
     */
    public static Injector injector(boolean restrictOutsideTraffic, boolean harLogEnabled, Module... extraModules) {
        Injector injector = LifecycleInjector.builder().withModules(new ReadyApiCoreModule(), new HeadlessLicenseInitializerModule(
                LicensedModule.values(), EmptyProductInfo.class) {
            @Override
            protected void configure() {
                configureModule(binder(), false);
            }
        }, new ServiceVCoreModule(), new AbstractModule() {
            @Override
            protected void configure() {
                bind(SoapUICore.class).toInstance(ApplicationEnvironment.getSoapUICore());
                bind(Boolean.class).annotatedWith(Names.named("restrictOutsideTraffic")).toInstance(restrictOutsideTraffic);
                bind(Boolean.class).annotatedWith(Names.named("isHarLogEnabled")).toInstance(harLogEnabled);
                // Eager, so the licence object is made while the injector is created rather than
                // on first use.
                bind(VirtEngineLicense.class).to(DefaultHttpVirtEngineLicense.class).asEagerSingleton();
                // Set only when no run mode is active, so one that a test sets before calling is
                // kept, as VirtEngineLicenseTest sets VIRT_SERVER. The run mode is static and
                // outlives this injector.
                if (RunMode.getActiveRunMode() == null) {
                    RunMode.setActiveRunMode(RunMode.COMMAND_LINE);
                }
            }
        }).withAdditionalModules(extraModules).build().createInjector();
        // Asked for only so that it exists before the injector is returned; the instance itself is
        // not kept.
        injector.getInstance(LicenseManagerServiceFactory.class);
        return injector;
    }

    /**
     * Watches from now for a dialog of the type with the title (any title where null) to open; the
     * supplier waits for it and gives it once opened, so that the dialog's own listeners of its
     * opening have run: a JOptionPane dialog resets its value when shown, which would undo an OK
     * pressed before.
     */
    public static <T extends Dialog> Supplier<T> opening(Class<T> type, String title) {
        // The listener fills this on the event thread. It is a concurrent set so that adding and
        // streaming never clash.
        Set<Window> opened = ConcurrentHashMap.newKeySet();
        AWTEventListener openings = event -> {
            if (event.getID() == WindowEvent.WINDOW_OPENED) {
                opened.add(((WindowEvent) event).getWindow());
            }
        };
        // Registered now rather than inside the supplier, so a dialog that opens between this call
        // and get() is still seen.
        Toolkit.getDefaultToolkit().addAWTEventListener(openings, AWTEvent.WINDOW_EVENT_MASK);
        return () -> {
            try {
                // 200 tries of 50 ms, so about 10 seconds before giving up.
                for (int i = 0; i < 200; i++) {
                    List<T> shown = new ArrayList<>();
                    // on the event thread, so the dialog's own listeners of its opening have run
                    SwingUtilities.invokeAndWait(() -> opened.stream().filter(type::isInstance).map(type::cast)
                            .filter(dialog -> dialog.isShowing() && (title == null || title.equals(dialog.getTitle())))
                            .forEach(shown::add));
                    if (!shown.isEmpty()) {
                        // With several matches, whichever one the set yields first.
                        return shown.get(0);
                    }
                    Thread.sleep(50);
                }
            } catch (InterruptedException | InvocationTargetException e) {
                // Supplier.get cannot throw checked exceptions, so these are wrapped.
                throw new IllegalStateException(e);
            } finally {
                // Runs on every exit, including the AssertionError path. The listener never
                // outlives one get(), so a second get() sees no new openings.
                Toolkit.getDefaultToolkit().removeAWTEventListener(openings);
            }
            throw new AssertionError("No " + type.getSimpleName() + " " + title + " opened");
        };
    }

    /**
     * Reads until the expected number of bytes came or the peer closed.
     */
    static byte[] read(Socket socket, int count) throws Exception {
        // A read blocked for 5 seconds throws SocketTimeoutException instead of hanging the test.
        socket.setSoTimeout(5000);
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        // Reads one byte at a time so that nothing past count is consumed. Fewer bytes come back
        // if the peer closes first, and none for a count of 0.
        while (out.size() < count && (b = in.read()) >= 0) {
            out.write(b);
        }
        return out.toByteArray();
    }
}
