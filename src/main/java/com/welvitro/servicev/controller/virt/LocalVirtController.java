package com.welvitro.servicev.controller.virt;

import com.eviware.soapui.support.UISupport;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.model.VirtController;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Starts and stops a virt of an open project on this machine's engine, off the Swing thread; a
 * start or stop that takes longer than the timeout (in seconds) is reported.
 */
public class LocalVirtController implements VirtController {
    /**
     * Stays fixed for the controller's life; start, stop and isRunning all ask this engine about
     * the one virt of the item.
     */
    private final SvpEngine svpEngine;
    private final ThreadPoolExecutor executor;
    private final LocalVirtItem item;
    private final int timeout;

    public LocalVirtController(SvpEngine svpEngine, ThreadPoolExecutor executor, LocalVirtItem item, int timeout) {
        this.svpEngine = svpEngine;
        this.executor = executor;
        this.item = item;
        this.timeout = timeout;
    }

    @Override
    public void start() {
        // The lambda is a Callable<Void> only so that the checked SvpException of the engine can
        // leave it; null is its sole result.
        run(() -> {
            svpEngine.start(item.getVirt());
            return null;
        });
    }

    @Override
    public void stop() {
        run(() -> {
            // Without a runner the virt is not running, so stopping does nothing and shows no
            // error.
            VirtRunner runner = svpEngine.getVirtRunner(item.getVirt());
            if (runner != null) {
                svpEngine.stop(runner);
            }
            return null;
        });
    }

    @Override
    public boolean isRunning() {
        // Answers on the calling thread, not on the executor; false when the engine holds no
        // runner for the virt.
        VirtRunner runner = svpEngine.getVirtRunner(item.getVirt());
        return runner != null && runner.isRunning();
    }

    private void run(Callable<Void> task) {
        // A checked exception is wrapped in CompletionException so that the future fails with it
        // as cause.
        CompletableFuture.runAsync(() -> {
            try {
                task.call();
            } catch (Exception e) {
                throw new CompletionException(e);
            }
        }, executor).orTimeout(timeout, TimeUnit.SECONDS).whenComplete((result, error) -> {
            // orTimeout fails the future with a bare TimeoutException, so instanceof matches; the
            // task itself is not cancelled and may still finish later.
            if (error instanceof TimeoutException) {
                UISupport.showErrorMessage("The virtual service did not answer within " + timeout + " seconds");
            } else if (error != null) {
                // A failed task arrives as a CompletionException, so the cause holds the engine's
                // message.
                UISupport.showErrorMessage(error.getCause() != null ? error.getCause().getMessage() : error.getMessage());
            }
        });
    }
}
