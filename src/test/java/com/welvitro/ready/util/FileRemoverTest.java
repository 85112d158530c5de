package com.welvitro.ready.util;

import com.google.inject.AbstractModule;
import com.netflix.governator.guice.LifecycleInjector;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FileRemoverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deletesGivenFilesAndFoldersAsItsOwnProgram() throws Exception {
        File file = folder.newFile("a.txt");
        File dir = folder.newFolder("dir");
        Files.write(new File(dir, "inner.txt").toPath(), "x".getBytes());
        File missing = new File(folder.getRoot(), "missing");

        // FileRemover is run as its own program in a new JVM. Of the three paths, the missing one
        // is reported and not counted, so two deletions are expected.
        Process process = java(FileRemover.class, file.getPath(), dir.getPath(), missing.getPath());
        // Output is read to the end before waitFor, so a full pipe cannot stall the child. Errors
        // come through the same stream.
        String output = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
        process.waitFor();

        assertFalse(file.exists());
        assertFalse(dir.exists());
        assertTrue(output, output.contains("File " + missing.getPath() + " not found"));
        assertTrue(output, output.contains("actually deleted 2 files"));
    }

    @Test
    public void shutdownHookFromTheInjectorDeletesRegisteredFilesAfterExit() throws Exception {
        File file = folder.newFile("registered.txt");
        // The file still exists when the child has exited, so the deletion comes after exit and
        // not from the child's main.
        Process process = java(ProgramWithShutdownHook.class, file.getPath(), folder.getRoot().getPath());
        process.waitFor();
        assertTrue(file.exists());

        // The deletion is polled for up to 30 s, every 200 ms.
        long end = System.currentTimeMillis() + 30000;
        while (file.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertFalse(file.exists());
    }

    /**
     * Uses this JVM's java binary and class path, with stderr merged into stdout.
     */
    private static Process java(Class<?> mainClass, String... args) throws Exception {
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), mainClass.getName());
        builder.command().addAll(java.util.Arrays.asList(args));
        return builder.redirectErrorStream(true).start();
    }

    public static class ProgramWithShutdownHook {
        public static void main(String[] args) {
            // user.home is set before the log folder is resolved, so nothing is written under the
            // real home.
            System.setProperty("user.home", args[1]);
            ReadyApiPaths.readyApiLogDir();
            LifecycleInjector.builder().withModules(new AbstractModule() {
                @Override
                protected void configure() {
                    // As an eager singleton, the hook exists once the injector is built, before
                    // the file is registered.
                    bind(FileRemover.ShutdownHook.class).asEagerSingleton();
                }
            }).build().createInjector();
            FileRemover.addFileToDelete(new File(args[0]));
        }
    }
}
