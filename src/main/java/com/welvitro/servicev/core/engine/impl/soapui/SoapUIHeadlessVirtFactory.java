/*
 * Creates and caches virt items for local mock services and for remote virt states. Local items
 * come from a LoadingCache keyed by SvpMockService that asks the builder registry for an item and
 * registers it on the event bus; a model-item deletion message evicts the item, unregisters it and
 * releases it. Remote items come from a weak-valued cache keyed by deployment id and server URL,
 * loaded from the first provider that can handle the state and refreshed from the given state on
 * every lookup. Both caches are Guava caches built with concurrency level 2.
 */
package com.welvitro.servicev.core.engine.impl.soapui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.util.CoreStringUtils;
import com.welvitro.servicev.core.builder.VirtItemBuilderRegistry;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.model.Virt;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.provider.RemoteVirtItemProvider;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.core.virt.RemoteVirtItem;

import java.util.Set;
import java.util.concurrent.ExecutionException;

import net.engio.mbassy.listener.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
@ReadyApiEventHandler
public class SoapUIHeadlessVirtFactory implements SoapUIVirtFactory {

    final static Logger log = LoggerFactory.getLogger(SoapUIHeadlessVirtFactory.class);

    private final VirtItemBuilderRegistry virtItemBuilderRegistry;
    private final ReadyApiEventBus eventBus;
    /**
     * Iterated in the set's own order when loading a remote item; the first provider whose
     * canHandle accepts the state wins.
     */
    private Set<RemoteVirtItemProvider> virtItemProviders;

    @Inject
    public SoapUIHeadlessVirtFactory(VirtItemBuilderRegistry virtItemBuilderRegistry,
            Set<RemoteVirtItemProvider> virtItemProviders,
            ReadyApiEventBus eventBus) {
        // The cache loaders below are created before these assignments run, but they read the
        // fields only when loading, so the fields are set by the time any lookup happens.
        this.virtItemBuilderRegistry = virtItemBuilderRegistry;
        this.eventBus = eventBus;
        this.virtItemProviders = virtItemProviders;
    }

    //Thread-safe
    protected LoadingCache<SvpMockService, VirtItem> virtCache = CacheBuilder.newBuilder()
            .concurrencyLevel(2)
            .build(new CacheLoader<SvpMockService, VirtItem>() {
                @Override
                public VirtItem load(SvpMockService mockService) throws Exception {
                    VirtItem virtItem = virtItemBuilderRegistry.getVirtItemFor(mockService);
                    if (virtItem == null) {
                        // Being unchecked, this reaches virtCache.get wrapped in
                        // UncheckedExecutionException, which getLocalVirtItem catches and turns
                        // into a null result.
                        throw new RuntimeException("No VirtBuilder registered for mockService of type " + mockService.getClass().getName());
                    }

                    // Registration happens once per load; releaseVirtItem undoes it when the item
                    // is evicted by a deletion message.
                    eventBus.register(virtItem);
                    return virtItem;
                }
            });

    //Thread-safe
    protected LoadingCache<RemoteVirtData, RemoteVirtItem> remoteVirtCache = CacheBuilder.newBuilder()
            .concurrencyLevel(2)
            .weakValues()
            .build(new CacheLoader<RemoteVirtData, RemoteVirtItem>() {
                @Override
                public RemoteVirtItem load(RemoteVirtData remoteVirtData) throws Exception {
                    for (RemoteVirtItemProvider remoteVirtItemProvider : virtItemProviders) {
                        if (remoteVirtItemProvider.canHandle(remoteVirtData.state)) {
                            // Only the state from the first load is used here; later lookups with
                            // an equal key reuse the cached item.
                            return remoteVirtItemProvider.getRemoteVirtItemFor(remoteVirtData.state, remoteVirtData.deploymentId, remoteVirtData.serviceName,
                                    remoteVirtData.serverUrl);
                        }
                    }
                    // Thrown unchecked, so Guava rethrows it as UncheckedExecutionException, which
                    // updateAndGetRemoteVirtItem does not catch.
                    throw new UnsupportedOperationException(
                            remoteVirtData.state.getVirtType() + " is not supported by yet VirtServer yet. Try adding a RemoteVirtItemProvider for it.");
                }
            });

    @Override
    public Virt getVirt(SvpMockService mockService) {
        return getLocalVirtItem(mockService).getVirt();
    }

    @Handler
    public void handleMockServiceDeleted(ModelItemDeletionMessage deletionMessage) {
        ModelItem itemToDelete = deletionMessage.getItemDeleted();
        // Any deleted model item is checked; items that were never cached as mock services simply
        // miss.
        if (virtCache.asMap().containsKey(itemToDelete)) {
            //Removed through the map view so the removed VirtItem can be released.
            VirtItem virtItem = virtCache.asMap().remove(itemToDelete);
            // The null check covers another thread removing the entry between containsKey and
            // remove.
            if (virtItem != null) {
                releaseVirtItem(virtItem);
            }
        } else {
            log.trace("Nothing to remove, deleted item was not found in any cache.");
        }
    }

    @Override
    public LocalVirtItem getLocalVirtItem(SvpMockService mockService) {
        try {
            // Loads through the builder registry on a miss, so the first call for a service also
            // registers its item on the event bus.
            VirtItem virtItem = virtCache.get(mockService);
            if (!(virtItem instanceof LocalVirtItem)) {
                throw new RuntimeException(
                        "VirtItem cached for SvpMockService is not a LocalVirtItem, it is a " + virtItem.getClass().getName());
            }
            return (LocalVirtItem) virtItem;
        } catch (ExecutionException e) {
            log.warn("Could not load a virtual service for mockService '{}'", mockService.getName(), e);
        } catch (UncheckedExecutionException e) {
            // loader failed, no virtual service available
        }

        // Reached after either exception, e.g. when no builder is registered for the service type.
        return null;
    }

    @Override
    public RemoteVirtItem updateAndGetRemoteVirtItem(RemoteVirtState remoteVirtState, String deploymentId, String serviceName, String serverUrl) {
        try {

            // A fresh key is built on every call, but equality ignores state and serviceName, so
            // calls with the same deployment id and server URL but a different service name get
            // the same cached item. Weak values mean that once no caller holds the item, the next
            // call loads a new one.
            RemoteVirtItem virtItem = this.remoteVirtCache.get(new RemoteVirtData(remoteVirtState, deploymentId, serviceName, serverUrl));
            // Applied on hits as well as misses, so the returned item reflects the latest state.
            virtItem.updateFrom(remoteVirtState);
            return virtItem;
        } catch (ExecutionException e) {
            log.warn("Could not load a virtual service for deploymentID '{}', serverURL: {}",
                    CoreStringUtils.escapeString(deploymentId), CoreStringUtils.escapeString(serverUrl));
        }

        return null;
    }

    private void releaseVirtItem(VirtItem virtItem) {
        // Unregistered first so the bus delivers no further events to an item being released.
        eventBus.unregister(virtItem);
        virtItem.release();
    }

    /**
     * Cache key for remote items; two keys are equal when deployment id and server URL match.
     */
    protected static class RemoteVirtData {
        final RemoteVirtState state;
        final String deploymentId;
        final String serviceName;
        final String serverUrl;

        private RemoteVirtData(RemoteVirtState state, String deploymentId, String serviceName, String serverUrl) {
            this.state = state;
            this.deploymentId = deploymentId;
            this.serviceName = serviceName;
            this.serverUrl = serverUrl;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            RemoteVirtData that = (RemoteVirtData) o;

            //Identity is deploymentId and serverUrl only; state and serviceName are not compared
            if (!deploymentId.equals(that.deploymentId))
                return false;
            // Both fields must be non-null, or equals and hashCode throw NullPointerException.
            return serverUrl.equals(that.serverUrl);

        }

        @Override
        public int hashCode() {
            // Combines only the fields used by equals, as 31 * deploymentId hash + serverUrl hash,
            // keeping equal keys in the same bucket.
            int result = deploymentId.hashCode();
            result = 31 * result + serverUrl.hashCode();
            return result;
        }
    }
}
