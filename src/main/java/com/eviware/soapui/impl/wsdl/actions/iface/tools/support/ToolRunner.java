package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs an outside tool as a process: the script bin/TOOL of the tool's folder, whose path the settings keep under the
 * tool's key of ToolsSettings.
 */
public class ToolRunner {
    private static final Logger log = Logger.getLogger(ToolRunner.class);
    private static final MessageSupport messages = MessageSupport.getMessages(ToolRunner.class);

    /**
     * Asks for the tool's folder, offering the one in the settings, and keeps it there; the tool's script, or null when
     * the user cancels or the folder holds no bin/TOOL (which is said).
     */
    public static File askForTool(String settingKey, String tool, String title) {
        Settings settings = ApplicationEnvironment.getSettings();
        // The stored folder is offered as the default. It is empty on first use.
        String folder = UISupport.prompt(messages.get("ToolRunner.Folder", tool), title, settings.getString(settingKey, ""));
        if (folder == null) {
            return null;
        }
        // The script is FOLDER/bin/TOOL. Folder " /opt/tcpmon " and tool "tcpmon" give
        // /opt/tcpmon/bin/tcpmon.
        File script = new File(new File(folder.trim(), "bin"), tool);
        // canExecute is false for a missing file too, so one check covers both cases.
        if (!script.canExecute()) {
            UISupport.showErrorMessage(messages.get("ToolRunner.NoTool", tool, folder, script));
            return null;
        }
        // Saved only after the script is found, so a wrong folder never replaces the stored one.
        settings.setString(settingKey, folder.trim());
        return script;
    }

    /**
     * Starts the tool with the arguments; its output (and errors) go to the log line by line.
     */
    public static void start(File script, String... args) throws IOException {
        // Returns once the process starts; nothing waits for it to exit.
        Process process = launch(script, args);
        // The output must be drained, or the tool can block once the pipe buffer fills. The thread
        // is named after the script.
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                lines.lines().forEach(line -> log.info(script.getName() + ": " + line));
            } catch (IOException e) {
                log.warn(e);
            }
        }, script.getName());
        // A daemon thread, so a tool still running does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Runs the tool with the arguments to its end, behind a progress dialog, and shows its output.
     */
    public static void runAndShow(String title, File script, String... args) {
        // Slot 0 holds the output, and slot 1 the exit message or error. An array is used because
        // the lambda cannot assign locals.
        String[] result = new String[2];
        try {
            UISupport.getDialogs().createProgressDialog(messages.get("ToolRunner.Running", script.getName()), 0, script.getPath(), false).run(monitor -> {
                try {
                    Process process = launch(script, args);
                    // The output is read to its end before waitFor, so the tool cannot block on a
                    // full pipe while this thread waits.
                    result[0] = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    result[1] = messages.get("ToolRunner.Ended", script.getName(), process.waitFor());
                } catch (IOException | InterruptedException e) {
                    result[1] = e.toString();
                }
                return null;
            });
        } catch (Exception e) {
            result[1] = e.toString();
        }
        // Null output means the launch or the read failed, so only the error is shown.
        if (result[0] == null) {
            UISupport.showErrorMessage(result[1]);
        } else {
            // "&" is escaped before "<", so the "&" of "&lt;" is not escaped a second time.
            UISupport.showExtendedInfo(title, result[1], "<pre>" + result[0].replace("&", "&amp;").replace("<", "&lt;") + "</pre>",
                    new Dimension(700, 500));
        }
    }

    private static Process launch(File script, String... args) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList(args));
        // The script path goes first, so start(script, "8081", "host", "80") runs ".../bin/tcpmon
        // 8081 host 80".
        command.add(0, script.getPath());
        // Standard error is merged into standard output, so one reader gets both and neither pipe
        // fills unread.
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }
}
