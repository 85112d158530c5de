package com.welvitro.ready.license;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The licence jobs whose ends exit the program, each run as a program of its own without a
 * licence.
 */
public class LicenseProgramsTest {
    /**
     * Each run gets a fresh home and preferences root, so no licence or user data from the machine
     * or an earlier run is seen.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * Exit code of the last run.
     */
    private int exitCode;

    @Test
    public void commandLineCheckRefusesAndExitsWith9WhenTheUserInstallsNoLicense() throws Exception {
        // The n refuses the offer to install a licence from a file.
        String output = run("n\n", "check");

        assertTrue(output, output.contains("Do you want to install a license from a file? [y/N]"));
        assertTrue(output, output.contains("No valid license found for module LoadUI NG Pro, shutting down."));
        // 9 is the code that the refused check, the closed manager and the lost licence all end
        // with.
        assertEquals(9, exitCode);
    }

    @Test
    public void licenseManagerListsEveryModuleUnlicensedAndClosingItWithoutALicenseEndsTheProgram() throws Exception {
        String output = run("", "manager");

        for (String module : new String[]{"SoapUI Pro", "Secure Pro", "LoadUI NG Pro", "ServiceV Pro"}) {
            assertTrue(output, output.contains("[" + module + "]" + System.lineSeparator() + "No license installed."));
        }
        assertTrue(output, output.contains("DIALOG: Install License"));
        assertTrue(output, output.contains("No valid license provided, shutting down."));
        assertEquals(9, exitCode);
    }

    @Test
    public void lostLicenseIsHandledByPromptingForALicense() throws Exception {
        String output = run("", "lost");

        assertTrue(output, output.contains("MESSAGE: License Expired." + System.lineSeparator() + "No module has a valid license."));
        assertTrue(output, output.contains("DIALOG: Install License"));
        assertEquals(9, exitCode);
    }

    @Test
    public void trialWithARefusingLicenseServerSetsTheOfflineTrialLink() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 takes any free loopback port. The handler refuses every request with 403 and no
        // body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            String output = run("", "-DlicenseServerUrl=" + url, "trial");

            assertTrue(output, output.contains("Trial link: " + url + "external_trial?email=ann%40example.org&firstName=Ann&lastName=Smith"
                    + "&product=ServiceV&country=&state=&organization=&phone=&mode=offline"));
            assertEquals(0, exitCode);
            // The server was asked at least once, so the offline link follows a refusal rather
            // than a skipped call.
            assertTrue(requests.toString(), requests.contains("/"));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Runs LicensePrograms in a new JVM on this test's class path. The last argument is the job,
     * and the ones before it are JVM options placed ahead of the class name, so at least one
     * argument is needed.
     */
    private String run(String input, String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Duser.home=" + home.getRoot(), "-Djava.util.prefs.userRoot=" + new File(home.getRoot(), "prefs"),
                "-cp", System.getProperty("java.class.path")));
        command.addAll(Arrays.asList(args).subList(0, args.length - 1));
        command.add(LicensePrograms.class.getName());
        command.add(args[args.length - 1]);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The input is written and stdin closed before output is read, so a waiting prompt gets
        // its answer or end of input.
        process.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        // Standard error is merged in, so stack traces show in assertion messages. Output is read
        // to the end before waitFor.
        String output = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
        exitCode = process.waitFor();
        return output;
    }
}
