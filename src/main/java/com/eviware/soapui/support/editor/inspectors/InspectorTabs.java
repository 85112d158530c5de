package com.eviware.soapui.support.editor.inspectors;

import com.eviware.soapui.support.components.LicensedInspector;

import java.awt.FlowLayout;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The inspectors of an editor, a tab each. A licensed inspector that its user may not use shows
 * the need of a licence, and a trial button where a trial may be started, in place of its
 * component.
 */
public class InspectorTabs extends JTabbedPane {
    private final List<AbstractXmlInspector> inspectors;

    public InspectorTabs(List<AbstractXmlInspector> inspectors) {
        this.inspectors = inspectors;
        for (AbstractXmlInspector inspector : inspectors) {
            addTab(inspector.getTitle(), null, buildComponent(inspector), inspector.getDescription());
            // The tab just added is at getTabCount() - 1; it is disabled when the inspector says
            // so, but its component is still built.
            setEnabledAt(getTabCount() - 1, inspector.isEnabled());
        }
    }

    private static JComponent buildComponent(AbstractXmlInspector inspector) {
        return inspector instanceof LicensedInspector
                ? licensedComponent((LicensedInspector) inspector, inspector.getTitle(), inspector::getComponent) : inspector.getComponent();
    }

    /**
     * The component of a licensed inspector, or the need of a licence in its place.
     */
    public static JComponent licensedComponent(LicensedInspector licensedInspector, String title, Supplier<JComponent> component) {
        // The licence panel replaces the component only when a licence is needed and not held.
        // Only then is the supplier left uncalled, so the component is never built.
        if (licensedInspector.licenseNeededToUse() && !licensedInspector.licensedToUse()) {
            JPanel locked = new JPanel(new FlowLayout(FlowLayout.LEFT));
            locked.add(new JLabel("A licence is needed to use " + title));
            JButton trial = new JButton("Start Trial");
            // The trial button is always shown, but it is disabled where no trial may be started.
            trial.setEnabled(licensedInspector.isTrialAllowed());
            trial.addActionListener(e -> licensedInspector.getStartTrialTask().run());
            locked.add(trial);
            return locked;
        }
        return component.get();
    }

    public List<AbstractXmlInspector> getInspectors() {
        return inspectors;
    }

    public void release() {
        // Every inspector is released, including those shown as locked.
        inspectors.forEach(AbstractXmlInspector::release);
    }
}
