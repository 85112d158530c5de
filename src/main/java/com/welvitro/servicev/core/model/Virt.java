package com.welvitro.servicev.core.model;

import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.ready.virt.constraints.VirtConstraints;
import com.welvitro.servicev.core.engine.VirtContext;
import com.welvitro.servicev.core.engine.VirtRunner;

/**
 * A virtual service as the engines run it, on top of its mock service model.
 */
public interface Virt<VirtRunnerType extends VirtRunner, Req extends VirtRequest> {

    GenericMockService getGenericMockService();

    String getName();

    String getDescription();

    String getVirtID();

    boolean getAutoStart();

    void setAutoStart(boolean autoStart);

    VirtConstraints getConstraints();

    void simulateDelay();

    /**
     * A failed dispatch is reported as VirtDispatchException wrapping its cause.
     */
    VirtResponse dispatch(VirtContext virtContext, Req virtRequest) throws VirtDispatchException;

    VirtRunnerType getVirtRunner();

    /**
     * onStart receives the runner that started the virt; onStop takes none.
     */
    void onStart(VirtRunnerType virtRunner);

    void onStop();

    void synchTo(RemoteVirtState remoteVirtState);
}
