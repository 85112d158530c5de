package com.eviware.soapui.ready;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The panel builders of the model item types. The builders marked with {@link PluginPanelBuilder}
 * are found on the class path and made by the injector when the registry is made; a model item gets
 * the builder of its nearest class or interface.
 */
@Singleton
public class ReadyApiPanelBuilderRegistry {
    private static final Logger log = LoggerFactory.getLogger(ReadyApiPanelBuilderRegistry.class);
    /**
     * A concurrent map, so register and getPanelBuilder may run on different threads.
     */
    private final Map<Class<?>, PanelBuilder<?>> panelBuilders = new ConcurrentHashMap<>();

    @Inject
    public ReadyApiPanelBuilderRegistry(Injector injector) {
        for (Class<?> type : SoapUIActionRegistry.findAnnotatedClasses(PluginPanelBuilder.class)) {
            // Annotated classes that are not PanelBuilders are skipped without a message.
            if (PanelBuilder.class.isAssignableFrom(type)) {
                try {
                    register(type.getAnnotation(PluginPanelBuilder.class).targetModelItem(), (PanelBuilder<?>) injector.getInstance(type));
                } catch (RuntimeException | LinkageError e) {
                    log.warn("Could not register panel builder " + type.getName() + ": " + e.getMessage());
                }
            }
        }
    }

    public void register(Class<? extends ModelItem> modelItemType, PanelBuilder<?> panelBuilder) {
        // A later registration for the same type replaces the earlier one.
        panelBuilders.put(modelItemType, panelBuilder);
    }

    /**
     * Null when no builder fits the item.
     */
    @SuppressWarnings("unchecked")
    public <T extends ModelItem> PanelBuilder<T> getPanelBuilder(T modelItem) {
        if (modelItem == null) {
            return null;
        }
        // Breadth-first: the item's own class is tried first, then nearer supertypes before
        // farther ones. For C extends B implements I, the order is C, B, I, then B's supertypes.
        Deque<Class<?>> types = new ArrayDeque<>();
        types.add(modelItem.getClass());
        while (!types.isEmpty()) {
            Class<?> type = types.poll();
            PanelBuilder<?> panelBuilder = panelBuilders.get(type);
            if (panelBuilder != null) {
                return (PanelBuilder<T>) panelBuilder;
            }
            if (type.getSuperclass() != null) {
                types.add(type.getSuperclass());
            }
            // An interface has no superclass, so only its superinterfaces are queued. A type
            // reached along two paths is looked up twice, which only repeats the lookup.
            Collections.addAll(types, type.getInterfaces());
        }
        return null;
    }
}
