/*
 * Creates local and remote virt controllers from injected collaborators. Local controllers share
 * the engine and thread pool; remote ones receive a named executor from a provider.
 */
package com.welvitro.servicev.controller.virt;

import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.virt.LocalVirtItem;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

public class VirtControllerFactoryImpl implements VirtControllerFactory {

    @Inject
    SvpEngine svpEngine;

    @Inject
    @Named("long_task_executor")
    Provider<Executor> longTaskExecutor;

    @Inject
    ThreadPoolExecutor threadPoolExecutor;

    @Override
    public LocalVirtController createLocalVirtController(LocalVirtItem item, int timeout) {
        // Each local controller gets the same injected thread pool and engine plus its own
        // timeout.
        return new LocalVirtController(svpEngine, threadPoolExecutor, item, timeout);
    }

    @Override
    public RemoteVirtController createRemoteVirtController(RemoteServerController controller, String svpName) {
        // The provider is consulted for every remote controller that is created.
        return new RemoteVirtController(controller, svpName, longTaskExecutor.get());
    }

}
