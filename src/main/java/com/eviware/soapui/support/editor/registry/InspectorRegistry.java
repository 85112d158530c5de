package com.eviware.soapui.support.editor.registry;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.plugins.auto.PluginRequestInspector;
import com.eviware.soapui.plugins.auto.PluginResponseInspector;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The inspectors of the request and response editors. The classes marked with
 * {@link PluginRequestInspector} or {@link PluginResponseInspector} are found on the class path when
 * first asked for; the editor of an item gets an inspector of each class whose target class the
 * item has and whose static applies(target), where there is one, agrees.
 */
public class InspectorRegistry {
    private static final Logger log = LoggerFactory.getLogger(InspectorRegistry.class);
    /**
     * This is made on the first getInstance call, so the class path is scanned once.
     */
    private static InspectorRegistry instance;
    private final Set<Class<?>> inspectorClasses;

    private InspectorRegistry() {
        inspectorClasses = SoapUIActionRegistry.findAnnotatedClasses(PluginRequestInspector.class, PluginResponseInspector.class);
    }

    /**
     * Synchronized so that threads asking first at the same time still get one instance and one
     * scan.
     */
    public static synchronized InspectorRegistry getInstance() {
        if (instance == null) {
            instance = new InspectorRegistry();
        }
        return instance;
    }

    public List<AbstractXmlInspector> createRequestInspectors(Editor editor, ModelItem modelItem) {
        List<AbstractXmlInspector> inspectors = new ArrayList<>();
        // A class carrying both annotations is offered to request and response editors alike. The
        // inspectors come in the set's iteration order.
        for (Class<?> type : inspectorClasses) {
            PluginRequestInspector annotation = type.getAnnotation(PluginRequestInspector.class);
            if (annotation != null) {
                addInspector(inspectors, type, annotation.targetClass(), editor, modelItem);
            }
        }
        return inspectors;
    }

    public List<AbstractXmlInspector> createResponseInspectors(Editor editor, ModelItem modelItem) {
        List<AbstractXmlInspector> inspectors = new ArrayList<>();
        for (Class<?> type : inspectorClasses) {
            PluginResponseInspector annotation = type.getAnnotation(PluginResponseInspector.class);
            if (annotation != null) {
                addInspector(inspectors, type, annotation.targetClass(), editor, modelItem);
            }
        }
        return inspectors;
    }

    private static void addInspector(List<AbstractXmlInspector> inspectors, Class<?> type, Class<?> targetClass, Editor editor,
                                     ModelItem modelItem) {
        // A class that is not an AbstractXmlInspector is skipped here, before the cast below could
        // fail.
        if (!targetClass.isInstance(modelItem) || !AbstractXmlInspector.class.isAssignableFrom(type)) {
            return;
        }
        try {
            Method applies = null;
            try {
                // getMethod matches the parameter type exactly, so only a public
                // applies(targetClass) is found. A method taking a supertype counts as none.
                applies = type.getMethod("applies", targetClass);
            } catch (NoSuchMethodException e) {
                // the inspector applies to every item of its target class
            }
            // Only Boolean.TRUE adds the inspector; false, null or any other result leaves it out.
            if (applies == null || Boolean.TRUE.equals(applies.invoke(null, modelItem))) {
                // A public constructor taking exactly (Editor, targetClass) is required.
                inspectors.add((AbstractXmlInspector) type.getConstructor(Editor.class, targetClass).newInstance(editor, modelItem));
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A failing class is logged and left out; the other inspectors are still made.
            log.warn("Could not create inspector " + type.getName(), e);
        }
    }
}
