package com.welvitro.ready.license;

import com.eviware.soapui.support.UISupport;
import com.eviware.x.impl.swing.SwingDialogs;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.welvitro.ready.license.action.BuyLicenseAction;
import com.welvitro.ready.license.action.ComposeEmailAction;
import com.welvitro.ready.license.action.DeactivateLicenseAction;
import com.welvitro.ready.license.action.ExportLicenseAction;
import com.welvitro.ready.license.action.StartTrialAction;
import com.welvitro.ready.license.annotation.ClassRequiresLicense;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.protection.BackupLicense;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.EmailClientErrorPopupDialog;
import com.welvitro.ready.license.util.InstallationResult;
import com.welvitro.ready.license.util.LicenseFileUtil;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JTextArea;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The licence jobs of the desktop program, from behind the licence check: no licence is valid.
 */
public class LicenseJobsTest {
    /**
     * This folder serves as user.home, so licence and reserve files are written inside it.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private final RecordingDialogs dialogs = new RecordingDialogs();
    private String realHome;
    private Injector injector;
    private LicenseManagerServiceFactory factory;

    /**
     * Needs a valid ServiceV licence. No licence is valid here, so the checker refuses it.
     */
    @ClassRequiresLicense(validModules = LicensedModule.ServiceV)
    private static class VirtFeature {
    }

    @Before
    public void setUp() {
        // user.home and the dialogs are swapped for the test. tearDown restores the home and sets
        // fresh Swing dialogs.
        realHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getRoot().getPath());
        UISupport.setDialogs(dialogs);
        injector = Guice.createInjector(new LicenseInitializerModule());
        factory = injector.getInstance(LicenseManagerServiceFactory.class);
    }

    @After
    public void tearDown() {
        System.setProperty("user.home", realHome);
        UISupport.setDialogs(new SwingDialogs(null));
    }

    @Test
    public void installFromFileRefusesAnInvalidOrForeignFileWithTheReason() throws Exception {
        StartTrialAction action = injector.getInstance(StartTrialAction.class);
        // The .key name passes the extension check, so the file is refused for its content.
        File invalidKey = write("servicev-license.key", "not a license");
        try {
            action.installLicensesFromFile(new BackupLicense(factory), invalidKey, LicensedModule.ServiceV);
            fail();
        } catch (IllegalStateException e) {
            // The refusal names the file it came from.
            assertTrue(e.getMessage(), e.getMessage().contains("The license in the file servicev-license.key is invalid"));
        }
        // A refused file is not copied to the module's licence path.
        assertFalse(new File(LicensedModule.ServiceV.getLicenseFilePath()).exists());
        try {
            // A file without the .key extension is refused with InvalidLicenseException instead.
            action.installLicensesFromFile(new BackupLicense(factory), write("notes.txt", "text"), LicensedModule.ServiceV);
            fail();
        } catch (InvalidLicenseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("does not have a '.key' extension"));
        }
        // This overload reports a failed install with false instead of throwing.
        assertFalse(action.installLicensesFromFile(invalidKey, "Nothing installed"));
        assertFalse(factory.getLicenseManagerServiceForModule(LicensedModule.ServiceV).isLicenseValid());
    }

    @Test
    public void reserveLicenseInAZipIsKeptAsTheReserveFileAndForeignEntriesAreSkipped() throws Exception {
        File zip = new File(home.getRoot(), "licenses.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // One entry carries the reserve file's name; the other matches no licence name at all.
            for (String name : new String[]{"servicev-license.key.new", "readme.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write("future license".getBytes());
            }
        }
        InstallationResult result = injector.getInstance(StartTrialAction.class).installLicensesFromFile(new BackupLicense(factory), zip);

        // A reserve entry counts as nothing installed. Its bytes are written unchanged to the
        // reserve path, and readme.txt is skipped.
        assertTrue(result.nothingInstalled());
        assertEquals("future license", new String(Files.readAllBytes(new File(LicensedModule.ServiceV.getReserveLicenseFilePath()).toPath())));
        LicenseManagerService service = factory.getLicenseManagerServiceForModule(LicensedModule.ServiceV);
        assertTrue(service.reserveLicenseExists());
        assertFalse(service.isLicenseValid());
        // Neither entry counts as a licence when the zip is read.
        assertTrue(LicenseFileUtil.readLicensesFromZip(zip).isEmpty());
    }

    @Test
    public void exportZipsTheLicenseFilesThatArePresent() throws Exception {
        LicenseManagerService service = placeLicenseFiles(LicensedModule.ServiceV);
        File zip = new File(home.getRoot(), "export.zip");

        // Only the files present are zipped, under their bare names. A null target gives false.
        assertTrue(injector.getInstance(ExportLicenseAction.class).exportToFile(zip, service));
        try (ZipFile zipFile = new ZipFile(zip)) {
            Set<String> names = zipFile.stream().map(ZipEntry::getName).collect(Collectors.toSet());
            assertEquals(new HashSet<>(java.util.Arrays.asList("servicev-license.key", "servicev-license.key.new")), names);
        }
        assertFalse(injector.getInstance(ExportLicenseAction.class).exportToFile(null, service));
    }

    @Test
    public void deactivationWithoutAValidLicenseIsSkippedAndKeepsTheFiles() throws Exception {
        LicenseManagerService service = placeLicenseFiles(LicensedModule.loadUI);

        // Without a valid licence, deactivation is skipped with a message and the licence file is
        // kept. The message is matched word for word, punctuation included.
        assertFalse(injector.getInstance(DeactivateLicenseAction.class).perform(service));
        assertTrue(dialogs.messages.toString(), dialogs.messages.contains("loadUI: Deactivation is not required for floating/inactive/expired/Trial licenses!. It will be skipped."));
        assertTrue(new File(LicensedModule.loadUI.getLicenseFilePath()).exists());
    }

    @Test
    public void buyOpensTheStoreLinkOfTheModule() {
        StringWriter log = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        Logger.getRootLogger().addAppender(appender);
        try {
            // With no browser available, the action logs the link instead; the log is where the
            // link is read.
            new BuyLicenseAction(factory).perform(null, LicensedModule.ServiceV);
        } finally {
            Logger.getRootLogger().removeAppender(appender);
        }
        assertTrue(log.toString(), log.toString().contains("No browser to open https://store.vendor.example/cart?products=servicev&discounted=true"));
    }

    @Test
    public void reminderEmailWithoutMailClientShowsItsTextInTheErrorPopup() throws Exception {
        // 3 is the day count the text must show, and L-1 is the licence number expected in the
        // link.
        List<LicenseExpirationStruct> licenses = Collections.singletonList(new LicenseExpirationStruct(LicensedModule.ServiceV, 3, false, "L-1"));
        // The action runs on its own thread so the test can look for its popup meanwhile.
        Thread thread = new Thread(() -> new ComposeEmailAction().perform(null, licenses));
        thread.start();
        EmailClientErrorPopupDialog popup = null;
        // Polls up to 100 times at 100 ms, about 10 seconds in all, for a showing popup.
        for (int i = 0; i < 100 && popup == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof EmailClientErrorPopupDialog && window.isShowing()) {
                    popup = (EmailClientErrorPopupDialog) window;
                }
            }
        }
        assertNotNull(popup);
        String text = findTextArea(popup).getText();
        // Closing the popup lets the action thread end; join waits at most 5 seconds for it.
        popup.dispose();
        thread.join(5000);
        assertTrue(text, text.contains("The ReadyAPI Trial license for ServiceV Pro will expire in 3 days."));
        assertTrue(text, text.contains("https://store.vendor.example/cart?products=servicev&discounted=false&currentLicenseNumber=L-1"));
    }

    @Test
    public void reminderShowsNothingWithoutLicensesAndItsExpiryTimerKeepsRunning() throws Exception {
        // Timer threads present before start are subtracted, so only the reminder's own timer is
        // counted.
        Set<Thread> timersBefore = timerThreads();
        injector.getInstance(LicenseReminder.class).start();
        Set<Thread> timers = timerThreads();
        timers.removeAll(timersBefore);
        assertEquals(1, timers.size());

        // After 5.5 seconds the timer is still alive, and with no licences it has shown no dialog.
        Thread.sleep(5500);
        assertTrue(timers.iterator().next().isAlive());
        assertTrue(dialogs.messages.isEmpty());
    }

    @Test
    public void checkerRefusesAClassThatRequiresALicense() {
        LicenseCheckerImpl checker = injector.getInstance(LicenseCheckerImpl.class);

        assertFalse(checker.allowedToUse(new VirtFeature()));
        assertTrue(checker.licenseNeededToUse(new VirtFeature()));
        assertNotNull(checker.getStartTrialTask(new VirtFeature()));
        // A class without the annotation is allowed.
        assertTrue(checker.allowedToUse(new Object()));
    }

    private File write(String name, String content) throws Exception {
        File file = new File(home.newFolder(), name);
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    /**
     * A licence file and a reserve licence file as an earlier installation left them; neither
     * decodes.
     */
    private LicenseManagerService placeLicenseFiles(LicensedModule module) throws Exception {
        File licenseFile = new File(module.getLicenseFilePath());
        // The parent folder may not exist yet in the fresh home.
        licenseFile.getParentFile().mkdirs();
        Files.write(licenseFile.toPath(), "license".getBytes());
        Files.write(new File(module.getReserveLicenseFilePath()).toPath(), "reserve license".getBytes());
        return factory.getLicenseManagerServiceForModule(module);
    }

    /**
     * Searches depth-first and returns the first JTextArea in component order, or null.
     */
    private static JTextArea findTextArea(java.awt.Container container) {
        for (java.awt.Component component : container.getComponents()) {
            if (component instanceof JTextArea) {
                return (JTextArea) component;
            }
            if (component instanceof java.awt.Container && findTextArea((java.awt.Container) component) != null) {
                return findTextArea((java.awt.Container) component);
            }
        }
        return null;
    }

    private static Set<Thread> timerThreads() {
        // Only non-daemon threads named with the Timer- prefix are counted.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && !t.isDaemon()).collect(Collectors.toSet());
    }
}
