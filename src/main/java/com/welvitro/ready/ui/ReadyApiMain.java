package com.welvitro.ready.ui;

import com.eviware.soapui.SoapUICoreModule;
import com.google.inject.Injector;
import com.netflix.governator.guice.LifecycleInjector;
import com.netflix.governator.lifecycle.LifecycleManager;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.db.DbModule;
import com.welvitro.ready.license.LicenseInitializerModule;
import com.welvitro.ready.license.RunMode;
import com.welvitro.ready.ui.performance.ReadyApiGuiDriver;
import com.welvitro.ready.ui.performance.ReadyApiGuiDriverMBean;
import com.welvitro.servicev.ServiceVCoreModule;

import java.lang.management.ManagementFactory;
import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.scene.Group;

import javax.management.JMException;
import javax.management.ObjectName;

import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;

/**
 * Starts the desktop program: reads its options ({@code -w <workspace file>}, {@code -p <project
 * name>:<password>}, repeatable), starts JavaFX, builds the injector, registers the GUI driver with
 * JMX, opens the main window and starts the workspace's auto-save timer.
 */
public class ReadyApiMain {

    public static void main(String[] args) throws Exception {
        // Options are read first, so an unknown option or a missing value stops the start with a
        // ParseException before anything is built.
        ApplicationEnvironment.processCommandLineArgs(new DefaultParser().parse(new Options()
                .addOption("w", true, "The workspace file to open").addOption("p", true, "<project name>:<password>"), args));
        // Set before the injector is built and the window opens.
        RunMode.setActiveRunMode(RunMode.UI);
        startJavaFx();
        Injector injector = createInjector();
        // The lifecycle manager starts before the GUI driver is registered and the window opens.
        injector.getInstance(LifecycleManager.class).start();
        // A second registration under the same name in one VM throws
        // InstanceAlreadyExistsException.
        registerGuiDriver();
        injector.getInstance(ReadyApiUi.class).runReadyApi();
        // The auto-save timer starts only after the window is up.
        ApplicationEnvironment.initAutoSaveTimer();
    }

    /**
     * Starts the JavaFX runtime once, before the window is built: the window hands work to it
     * ({@code Platform.runLater}), with the internal browser off too. Its node classes are set up
     * here, so that the event thread adding a web view's JFXPanel and the JavaFX thread making the
     * web view don't set them up at once (each would wait for the other).
     */
    private static void startJavaFx() throws InterruptedException {
        CountDownLatch ready = new CountDownLatch(1);
        try {
            Platform.startup(() -> {
                new Group();
                ready.countDown();
            });
        } catch (IllegalStateException alreadyStarted) {
            // a program started before in this VM made it ready
            return;
        }
        // Waits for the runnable, so the node classes are set up before the window is built.
        ready.await();
    }

    /**
     * The GUI driver runs the tests of the workspace by id for a JMX client.
     */
    public static void registerGuiDriver() throws JMException {
        ManagementFactory.getPlatformMBeanServer().registerMBean(new ReadyApiGuiDriver(), new ObjectName(ReadyApiGuiDriverMBean.OBJECT_NAME));
    }

    public static Injector createInjector() {
        return LifecycleInjector.builder()
                .withModules(new ReadyApiCoreModule(), new LicenseInitializerModule(), new SoapUICoreModule(null, null),
                        new ServiceVCoreModule(), new DbModule(false), new ReadyApiUiModule())
                .build().createInjector();
    }
}
