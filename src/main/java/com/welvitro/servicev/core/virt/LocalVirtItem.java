package com.welvitro.servicev.core.virt;

import com.eviware.soapui.ready.virt.SvpMockService;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.model.Virt;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;

import net.engio.mbassy.listener.Handler;

/**
 * A virtual service of an open project, with the virt that the engines run.
 */
public class LocalVirtItem extends AbstractVirtItem {
    private final Virt virt;
    /**
     * Set only by updateTime, and not recomputed when read.
     */
    private long time;

    public LocalVirtItem(Virt virt) {
        this.virt = virt;
    }

    public Virt getVirt() {
        return virt;
    }

    public SvpMockService getMockService() {
        return (SvpMockService) virt.getGenericMockService();
    }

    /**
     * The host of the virtual service.
     */
    @Override
    public String getUrl() {
        return getMockService().getHost();
    }

    /**
     * A started virt listens on the address that its settings give at that time.
     */
    @Handler
    public void onVirtStarted(SvpOnVirtStartMessage message) {
        // Matched by identity, so starts of other virts, even ones with the same name, are
        // ignored.
        if (message.getVirtRunner().getVirt() == virt) {
            updateUrl();
        }
    }

    @Override
    public String getTitle() {
        return virt.getName();
    }

    @Override
    public boolean isRunning() {
        VirtRunner runner = virt.getVirtRunner();
        // A virt that has never had a runner counts as stopped.
        return runner != null && runner.isRunning();
    }

    /**
     * Takes the time that the virt has been running, or 0 when it is stopped.
     */
    public void updateTime() {
        // For example, a virt last started at 1000 ms and read at 4000 ms gives 3000. The value
        // stays the same until the next call.
        time = isRunning() ? System.currentTimeMillis() - virt.getVirtRunner().getLastStartedTime() : 0;
    }

    public long getTime() {
        return time;
    }

    @Override
    public void release() {
    }
}
