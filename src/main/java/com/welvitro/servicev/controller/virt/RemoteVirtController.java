package com.welvitro.servicev.controller.virt;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.server.proxy.response.DownloadedVirtResponse;
import com.welvitro.servicev.server.proxy.response.SvpProxyResponse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

/**
 * Starts, stops and downloads one virt deployed on a virt server, off the Swing thread.
 */
public class RemoteVirtController implements VirtController {
    private final RemoteServerController controller;
    private final String deploymentId;
    private final Executor executor;
    /**
     * Only the last result this controller received, not the server's state: false until a start
     * succeeds. It is volatile because the executor writes it and other threads read it.
     */
    private volatile boolean running;

    public RemoteVirtController(RemoteServerController controller, String deploymentId, Executor executor) {
        this.controller = controller;
        this.deploymentId = deploymentId;
        this.executor = executor;
    }

    @Override
    public void start() {
        // On a failed start, running keeps its value and the server's error message is shown.
        executor.execute(() -> report(controller.start(deploymentId), true));
    }

    @Override
    public void stop() {
        executor.execute(() -> {
            try {
                // A thrown exception leaves running unchanged; only its message is shown.
                report(controller.stop(deploymentId), false);
            } catch (Exception e) {
                UISupport.showErrorMessage(e.getMessage());
            }
        });
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Saves the project of the deployed virt beside the workspace and opens it there.
     */
    public void download() {
        executor.execute(() -> {
            DownloadedVirtResponse response = controller.download(deploymentId);
            if (!response.isSuccess()) {
                UISupport.showErrorMessage("Could not download the virtual service " + deploymentId);
                return;
            }
            try {
                // The project goes beside the workspace file: a workspace at /work/ws.xml with
                // deployment d1 gives /work/d1-project.xml.
                File folder = new File(ApplicationEnvironment.getWorkspace().getPath()).getAbsoluteFile().getParentFile();
                File file = new File(folder, deploymentId + "-project.xml");
                // A new download of the same deployment overwrites the earlier file.
                Files.copy(response.getVirtDownloadData().getStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).importProject(file.getPath());
            } catch (Exception e) {
                UISupport.showErrorMessage(e.getMessage());
            }
        });
    }

    /**
     * Success sets running to the outcome that was asked for: true after start, false after stop.
     */
    private void report(SvpProxyResponse response, boolean started) {
        if (response.isSuccess()) {
            running = started;
        } else {
            UISupport.showErrorMessage(response.getErrorMessage());
        }
    }
}
