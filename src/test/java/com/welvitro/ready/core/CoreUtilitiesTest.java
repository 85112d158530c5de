package com.welvitro.ready.core;

import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.ready.core.utils.ReadyApiVersionInfo;
import com.welvitro.ready.core.utils.TimeLimitedParallelRunner;

import java.net.ServerSocket;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CoreUtilitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void freePortSkipsPortsInUseAndLockFileIsExclusive() throws Exception {
        MachineResourceService service = new MachineResourceService();
        // Port 0 lets the system pick a free port, which stays taken until the block closes.
        try (ServerSocket taken = new ServerSocket(0)) {
            int port = taken.getLocalPort();
            assertFalse(service.isPortFree(port));
            // The search goes upward from the taken port, so its result must be higher.
            assertTrue(service.findFreePortStartingFrom(port) > port);
        }
        assertFalse(service.isValidPort(0));
        assertTrue(service.getLocalHostsAddresses().contains("127.0.0.1"));

        String home = System.getProperty("user.home");
        // user.home is redirected so the lock file and log folder land in the temporary folder.
        System.setProperty("user.home", folder.getRoot().getPath());
        try {
            FileLock lock = service.tryAcquireLock("test");
            assertTrue(Files.exists(folder.getRoot().toPath().resolve(".readyapi/test.lock")));
            try {
                // Within one JVM, a second lock on the same file region throws
                // OverlappingFileLockException rather than waiting.
                service.tryAcquireLock("test");
                fail("second lock must be refused");
            } catch (OverlappingFileLockException expected) {
            }
            lock.release();
            Path logs = ReadyApiPaths.readyApiVirtLogDir();
            assertEquals(folder.getRoot().toPath().resolve(".readyapi/logs/virts"), logs);
            // The virt log folder is created when its path is asked for.
            assertTrue(Files.isDirectory(logs));
        } finally {
            System.setProperty("user.home", home);
        }
    }

    @Test
    public void versionsCompareByNumbersThenSuffix() {
        // The version of info plays no part; only the two arguments are compared.
        ReadyApiVersionInfo info = new ReadyApiVersionInfo("1.0.0");
        // Numbers decide first: 2.1.0 is above 2.0.9. With equal numbers, RC2 < RC3 < the plain
        // release, and SNAPSHOT is below RC1.
        assertTrue(info.compare(new ReadyApiVersionInfo("2.1.0"), new ReadyApiVersionInfo("2.0.9")) > 0);
        assertTrue(info.compare(new ReadyApiVersionInfo("2.1.0-RC2"), new ReadyApiVersionInfo("2.1.0-RC3")) < 0);
        assertTrue(info.compare(new ReadyApiVersionInfo("2.1.0-RC3"), new ReadyApiVersionInfo("2.1.0")) < 0);
        assertTrue(info.compare(new ReadyApiVersionInfo("2.1.0-SNAPSHOT"), new ReadyApiVersionInfo("2.1.0-RC1")) < 0);
        // "-m-SNAPSHOT" sorts above the plain release, unlike a bare SNAPSHOT.
        assertTrue(info.compare(new ReadyApiVersionInfo("2.1.0-m-SNAPSHOT"), new ReadyApiVersionInfo("2.1.0")) > 0);
        // Equality ignores the suffix, so beta equals SNAPSHOT for 3.0.0.
        assertEquals(new ReadyApiVersionInfo("3.0.0-beta"), new ReadyApiVersionInfo("3.0.0-SNAPSHOT"));
    }

    @Test
    public void parallelRunnerCancelsTasksPastTheDeadline() {
        Runnable quick = () -> { };
        Runnable slow = () -> {
            try {
                Thread.sleep(10000);
            } catch (InterruptedException ignored) {
            }
        };
        // Two threads let both tasks start at once. slow sleeps 10000, far past the deadline of
        // 500.
        ExecutorService executor = Executors.newFixedThreadPool(2);
        TimeLimitedParallelRunner runner = new TimeLimitedParallelRunner(Arrays.asList(quick, slow), executor, 500);
        runner.runAllWithTimeOut();
        // shutdownNow interrupts the sleeping task so the pool thread does not linger for the full
        // sleep.
        executor.shutdownNow();
        assertEquals(Arrays.asList(quick), runner.getCompletedTasks());
        assertEquals(1, runner.getUnfinishedTasks().size());
        assertTrue(runner.getUnfinishedTasks().contains(slow));
    }
}
