/*
 * Hands out one RemoteServerController per project and server URL, keeping them in a bounded Guava
 * cache so that repeated lookups reuse an existing connection. Entries leave the cache when it
 * exceeds ten controllers or after thirty minutes without access. A removal listener then closes
 * the evicted controller and logs, rather than throws, any failure. As a Guice singleton, the
 * whole injector shares a single cache.
 */
package com.welvitro.servicev.controller.virt;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.google.inject.Singleton;
import com.welvitro.ready.util.CoreStringUtils;
import com.welvitro.servicev.core.virt.VirtServerItem;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class RemoteServerControllerFactory {

    private static final Logger log = LoggerFactory.getLogger(RemoteServerControllerFactory.class);

    /**
     * Eviction of any kind, whether by size, idle time or explicit invalidation, goes through the
     * listener below.
     */
    private Cache<String, RemoteServerController> controllers = CacheBuilder.newBuilder()
            .maximumSize(10)
            // keep connections to recently accessed servers only
            .expireAfterAccess(30, TimeUnit.MINUTES)
            .removalListener(new RemovalListener<String, RemoteServerController>() {
                @Override
                public void onRemoval(RemovalNotification<String, RemoteServerController> removalNotification) {
                    //close connection used by the value
                    RemoteServerController rsc = removalNotification.getValue();
                    // Guard against a removal notification that carries no value, since there
                    // would be nothing to close.
                    if (rsc == null) {
                        return;
                    }
                    try {
                        rsc.close();
                    } catch (Exception e) {
                        // Close failures are only logged, so eviction continues even when a
                        // connection cannot be shut down cleanly.
                        log.warn(String.format("Failed to close connection to %s(%s) when evicting cache entry.",
                                CoreStringUtils.escapeString(rsc.getServer().getName()),
                                CoreStringUtils.escapeString(rsc.getServer().getUrl())), e);
                    }
                }
            })
            .build();

    public RemoteServerController getController(final WsdlProjectPro project, final VirtServerItem serverItem) {
        final String key = project.getId() + serverItem.getUrl();
        try {
            // The loader runs only on a cache miss; Guava blocks concurrent callers for the same
            // key until that single load finishes.
            return controllers.get(key, new Callable<RemoteServerController>() {
                @Override
                public RemoteServerController call() throws Exception {
                    return new RemoteServerController(project, serverItem);
                }
            });

        } catch (ExecutionException e) {
            // A checked exception from the constructor arrives wrapped and yields null here, so
            // callers must handle null.
            return null;
        }
    }
}
