package com.eviware.loadui.agent;

import com.eviware.loadui.api.discovery.AgentDiscovery;
import com.eviware.loadui.impl.agent.ControllerImpl;
import com.eviware.loadui.impl.discovery.DiscoveryResponder;
import com.google.inject.Injector;
import com.netflix.governator.guice.LifecycleInjector;

import java.io.File;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.StringWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The load agent as the README starts it: refused without a licence, and from behind the licence
 * check answering discovery, accepting a controller and ending on "exit".
 */
public class LoadUIAgentTest {
    /**
     * Each test gets a fresh folder that serves as the user home of the child JVMs.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * This is set by run(); -2 means the process did not end in time.
     */
    private int exitCode;

    @Test
    public void withoutALicenseTheStartIsRefusedWithTheLicenseMessage() throws Exception {
        // The input answers "n" to the licence question.
        String output = run("n\n", "-inside_docker");

        assertTrue(output, output.contains("Do you want to install a license from a file? [y/N]"));
        assertTrue(output, output.contains("No valid license found for module LoadUI NG Pro, shutting down."));
        // The refusal ends with status 9.
        assertEquals(9, exitCode);
    }

    @Test
    public void anUnknownOptionEndsInTheStartErrorAndStatusMinusOne() throws Exception {
        String output = run("", "-unknown");

        assertTrue(output, output.contains("Could not start the agent, shutting the JVM down"));
        // With no licence text in the output, the option error comes before the licence check.
        assertFalse(output, output.contains("license"));
        // An exit of -1 shows as 255 in a process status (-1 & 0xFF).
        assertEquals(255, exitCode);
    }

    @Test
    public void fromBehindTheLicenseCheckTheAgentIsDiscoveredAcceptsAControllerAndEndsOnExit() throws Exception {
        // These run in this JVM. Port 0 lets the system pick a free port. Both properties stay set
        // for the rest of the JVM; only System.in is restored.
        System.setProperty("user.home", home.getRoot().getPath());
        System.setProperty(ControllerImpl.PORT_PROPERTY, "0");
        StringWriter log = new StringWriter();
        // The log is captured so the connection message can be waited for.
        Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));
        PipedOutputStream console = new PipedOutputStream();
        InputStream realIn = System.in;
        // The console is piped so the test can type commands to the agent.
        System.setIn(new PipedInputStream(console));
        CommandLine cmd = new PosixParser().parse(new Options(), new String[0]);
        Thread agent = new Thread(() -> behindTheCheck().run(cmd));
        try {
            agent.start();
            // Up to 20 tries, half a second apart, give the agent about ten seconds to start.
            String[] answer = discover(DiscoveryResponder.DISCOVERY_REQUEST, 20);
            // Anything but the discovery request gets no answer within two tries.
            assertNull(discover("ping", 2));
            // The answer has three lines: a 36-character id, this host's name, and a controller
            // address on the loopback.
            assertEquals(3, answer.length);
            assertEquals(36, answer[0].length());
            assertEquals(InetAddress.getLocalHost().getHostName(), answer[1]);
            URI url = URI.create(answer[2]);
            assertEquals("127.0.0.1", url.getHost());

            // The log is polled for up to five seconds, 50 ms apart. Its line must name this
            // socket's local port, so it matches this connection only.
            try (Socket controller = new Socket(url.getHost(), url.getPort())) {
                long end = System.currentTimeMillis() + 5000;
                while (!log.toString().contains("Controller connected from /127.0.0.1:" + controller.getLocalPort())
                        && System.currentTimeMillis() < end) {
                    Thread.sleep(50);
                }
                assertTrue(log.toString(), log.toString().contains("Controller connected from /127.0.0.1:" + controller.getLocalPort()));
            }
            // The agent must have ended within five seconds of these three lines; the last one is
            // exit in capitals.
            console.write("stop\n\nEXIT\n".getBytes(StandardCharsets.UTF_8));
            console.flush();
            agent.join(5000);
            assertFalse(agent.isAlive());
        } finally {
            System.setIn(realIn);
        }
    }

    /**
     * Sends the request to the agent's port on the loopback until an answer comes, at most the
     * given times, half a second apart, and gives the lines of the answer; null when none came.
     */
    private static String[] discover(String text, int tries) throws Exception {
        // UDP gives no sign that a packet arrived, so the request is sent again on each try. An
        // answer longer than 512 bytes is cut short.
        byte[] request = text.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(500);
            for (int i = 0; i < tries; i++) {
                socket.send(new DatagramPacket(request, request.length, InetAddress.getByName("127.0.0.1"), AgentDiscovery.BROADCAST_PORT));
                DatagramPacket answer = new DatagramPacket(new byte[512], 512);
                try {
                    socket.receive(answer);
                    return new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8).split("\n");
                } catch (SocketTimeoutException notYetStarted) {
                    // the agent is still starting
                }
            }
        }
        return null;
    }

    @Test
    public void fromBehindTheLicenseCheckTheProcessEndsOnExit() throws Exception {
        String output = run(BehindTheCheck.class, "exit\n");

        assertTrue(output, output.contains("started. Type exit to stop it."));
        assertEquals(0, exitCode);
    }

    @Test
    public void fromBehindTheLicenseCheckWithItsConsoleClosedTheAgentKeepsServingNearIdle() throws Exception {
        // Empty input means the console is closed from the start. After discovery works, two
        // seconds must cost under 500 ms of CPU, which a loop spinning on the closed console would
        // exceed.
        Process process = start(BehindTheCheck.class, "", home.newFile());
        try {
            assertEquals(3, discover(DiscoveryResponder.DISCOVERY_REQUEST, 40).length);
            // get() throws when the platform does not report CPU time.
            Duration used = process.info().totalCpuDuration().get();
            Thread.sleep(2000);
            used = process.info().totalCpuDuration().get().minus(used);
            assertTrue(used.toString(), process.isAlive() && used.toMillis() < 500);
        } finally {
            // The agent does not end on its own here, so it is always killed.
            process.destroyForcibly();
        }
    }

    /**
     * The agent with its injector as the program builds it, from the first step after the check.
     */
    private static LoadUIAgent behindTheCheck() {
        // Only createInjector is replaced; it builds the program's module with Governator,
        // scanning the agent package.
        return new LoadUIAgent() {
            @Override
            protected Injector createInjector(CommandLine cmd) {
                return LifecycleInjector.builder().withModules(new LoadUIAgentModule(cmd))
                        .usingBasePackages("com.eviware.loadui.agent").build().createInjector();
            }
        };
    }

    /**
     * The child JVM needs a public static class with a main to start.
     */
    public static class BehindTheCheck {
        public static void main(String[] args) throws Exception {
            behindTheCheck().run(new PosixParser().parse(new Options(), args));
        }
    }

    private String run(String input, String... args) throws Exception {
        return run(LoadUIAgent.class, input, args);
    }

    /**
     * Runs the program in a JVM of its own with the input on its console; an exit code of -2 when
     * it has not ended ten seconds after its console closed.
     */
    private String run(Class<?> program, String input, String... args) throws Exception {
        File output = home.newFile();
        Process process = start(program, input, output, args);
        // Wait at most ten seconds, then kill the process either way, and read its output after
        // that.
        exitCode = process.waitFor(10, TimeUnit.SECONDS) ? process.exitValue() : -2;
        process.destroyForcibly();
        return new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Starts the program in a JVM of its own, its output going to the file, with the input on its
     * console, which is then closed.
     */
    private Process start(Class<?> program, String input, File output, String... args) throws Exception {
        // The child runs on this JVM's java and class path, with home and preferences in the
        // temporary folder and the controller port picked by the system. Arguments after the class
        // name go to the program.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Duser.home=" + home.getRoot(), "-Djava.util.prefs.userRoot=" + new File(home.getRoot(), "prefs"),
                "-D" + ControllerImpl.PORT_PROPERTY + "=0", "-cp", System.getProperty("java.class.path"), program.getName()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
        // The input is written in full and the console then closed, so the program reads end of
        // input after it.
        process.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        return process;
    }
}
