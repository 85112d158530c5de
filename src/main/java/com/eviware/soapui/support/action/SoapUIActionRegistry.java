package com.eviware.soapui.support.action;

import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;
import com.google.common.reflect.ClassPath;
import com.welvitro.ready.core.Registries;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Action;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the actions and action groups of the program. The groups (classes marked with
 * {@link ActionGroup}) and the configured actions (marked with {@link ActionConfiguration}) are
 * found on the class path when the registry is made. An action is made once, when first asked for,
 * by the injector where there is one.
 */
@Singleton
public class SoapUIActionRegistry {
    private static final Logger log = LoggerFactory.getLogger(SoapUIActionRegistry.class);
    /**
     * A plain prefix test on the package name; classes outside these prefixes are never loaded or
     * registered.
     */
    public static final List<String> SCANNED_PACKAGES = Arrays.asList("com.eviware", "com.welvitro");

    private final Injector injector;
    private final Map<String, SoapUIActionGroup> actionGroups = new ConcurrentHashMap<>();
    private final Map<String, Class<? extends AbstractSoapUIAction>> actionClasses = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> actions = new ConcurrentHashMap<>();
    /**
     * Written only by the constructor's scan; keeps the order in which classes were found.
     */
    private final Map<Class<?>, ActionConfiguration> targetTypeActions = new LinkedHashMap<>();

    @Inject
    public SoapUIActionRegistry(Injector injector) {
        this.injector = injector;
        // Published before the scan, so Registries already returns this instance while group
        // constructors run.
        Registries.setActionRegistry(this);
        scan();
    }

    @SuppressWarnings("unchecked")
    private void scan() {
        Set<Class<?>> classes = findAnnotatedClasses(ActionGroup.class, ActionConfiguration.class);
        // Groups are made in a first pass, so the second pass can add configured actions to them
        // whatever the class path order.
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(ActionGroup.class) && SoapUIActionGroup.class.isAssignableFrom(type)) {
                try {
                    // A group needs a public no-argument constructor; one that fails is logged and
                    // the scan goes on.
                    SoapUIActionGroup group = (SoapUIActionGroup) type.getConstructor().newInstance();
                    addActionGroup(group);
                    for (ActionMapping mapping : type.getAnnotation(ActionGroup.class).actions()) {
                        if (mapping.actionClass() != AbstractSoapUIAction.class) {
                            actionClasses.put(getActionId(mapping.actionClass()), mapping.actionClass());
                        }
                    }
                } catch (ReflectiveOperationException | LinkageError e) {
                    log.warn("Could not register action group " + type.getName(), e);
                }
            }
        }
        for (Class<?> type : classes) {
            ActionConfiguration configuration = type.getAnnotation(ActionConfiguration.class);
            // Only configurations naming no group become target-type actions; Swing actions
            // qualify here but get no id below.
            if (configuration != null && configuration.actionGroup().isEmpty()
                    && (AbstractSoapUIAction.class.isAssignableFrom(type) || Action.class.isAssignableFrom(type))) {
                targetTypeActions.put(type, configuration);
            }
            if (configuration != null && AbstractSoapUIAction.class.isAssignableFrom(type)) {
                Class<? extends AbstractSoapUIAction> actionClass = (Class<? extends AbstractSoapUIAction>) type;
                actionClasses.put(getActionId(actionClass), actionClass);
                SoapUIActionGroup group = actionGroups.get(configuration.actionGroup());
                // Only a default group takes added entries; otherwise the action is findable by id
                // but listed nowhere. The empty strings make the entry ask the action for its name
                // and description.
                if (group instanceof DefaultSoapUIActionGroup) {
                    ((DefaultSoapUIActionGroup<?>) group).addMapping(configuration.afterAction(), new SoapUIActionMapping(
                            ActionMapping.Type.ACTION, actionClass, "", "", "", "", "", "", false));
                }
            }
        }
    }

    /**
     * The classes of the scanned packages on the class path that carry one of the annotations. A
     * class that cannot be loaded is left out.
     */
    @SafeVarargs
    public static Set<Class<?>> findAnnotatedClasses(Class<? extends Annotation>... annotations) {
        Set<Class<?>> found = new LinkedHashSet<>();
        ClassLoader classLoader = SoapUIActionRegistry.class.getClassLoader();
        try {
            for (ClassPath.ClassInfo classInfo : ClassPath.from(classLoader).getAllClasses()) {
                if (SCANNED_PACKAGES.stream().noneMatch(classInfo.getPackageName()::startsWith)) {
                    continue;
                }
                try {
                    // Loaded without initialization, so no static initializer runs during the
                    // scan.
                    Class<?> type = Class.forName(classInfo.getName(), false, classLoader);
                    for (Class<? extends Annotation> annotation : annotations) {
                        if (type.isAnnotationPresent(annotation)) {
                            found.add(type);
                        }
                    }
                } catch (Exception | LinkageError e) {
                    // a class whose dependencies are not on the class path carries nothing usable
                }
            }
        } catch (IOException e) {
            // The class path is read in one call, so a failure here yields an empty set.
            log.warn("Could not read the class path", e);
        }
        return found;
    }

    /**
     * The id of an action class: its SOAPUI_ACTION_ID constant where it has one, else its simple
     * name.
     */
    public static String getActionId(Class<?> actionClass) {
        try {
            // The constant must be public and static; a value that is not a String falls back to
            // the simple name.
            Field field = actionClass.getField("SOAPUI_ACTION_ID");
            Object id = field.get(null);
            if (id instanceof String) {
                return (String) id;
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // no constant: the class name is the id
        }
        // Two classes with the same simple name and no constant share an id; the one registered
        // later wins.
        return actionClass.getSimpleName();
    }

    public void addActionGroup(SoapUIActionGroup actionGroup) {
        actionGroups.put(actionGroup.getId(), actionGroup);
    }

    public SoapUIActionGroup getActionGroup(String groupId) {
        return actionGroups.get(groupId);
    }

    public AbstractSoapUIAction getAction(String actionId) {
        Class<? extends AbstractSoapUIAction> actionClass = actionClasses.get(actionId);
        return actionClass == null ? null : getAction(actionClass);
    }

    @SuppressWarnings("unchecked")
    public <T extends AbstractSoapUIAction> T getAction(Class<T> actionClass) {
        return (T) getActionInstance(actionClass);
    }

    /**
     * The actions, program or Swing ones, configured with a target type and no action group, with
     * their configurations, in the order found.
     */
    public Map<Class<?>, ActionConfiguration> getTargetTypeActions() {
        return targetTypeActions;
    }

    /**
     * The one instance of an action class; null when the action cannot be made, the reason logged.
     */
    public Object getActionInstance(Class<?> actionClass) {
        Object action = actions.get(actionClass);
        if (action == null && !actions.containsKey(actionClass)) {
            try {
                // The injector's bindings and scopes apply when there is one; otherwise a public
                // no-argument constructor is needed.
                action = injector != null ? injector.getInstance(actionClass) : actionClass.getConstructor().newInstance();
                actions.put(actionClass, action);
            } catch (Exception | LinkageError e) {
                log.warn("Could not create action " + actionClass.getName() + ": " + e.getMessage());
                // A failed class is not cached, so lookups by class retry each time while lookups
                // by id return null from now on.
                actionClasses.remove(getActionId(actionClass));
            }
        }
        return action;
    }
}
