package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Inserts the expansion of the chosen property into the target: ${#Project#name},
 * ${#TestSuite#name}, ${#TestCase#name}, ${step#name} or ${#Global#name}.
 */
public class AddPropertyExpansionAction extends AbstractAction {
    private final PropertyExpansionTarget target;
    private TestPropertyHolder sourceStep;
    private String sourceProperty;

    public AddPropertyExpansionAction(ModelItem modelItem, PropertyExpansionTarget target) {
        super("Add");
        this.target = target;
    }

    public void setSourceStep(TestPropertyHolder sourceStep) {
        this.sourceStep = sourceStep;
    }

    public void setSourceProperty(String sourceProperty) {
        this.sourceProperty = sourceProperty;
    }

    public void actionPerformed(ActionEvent e) {
        if (sourceStep == null || sourceProperty == null) {
            return;
        }
        // With nothing selected, the target gives its whole text, and that text can then be
        // offered as the value.
        String selected = target.getValueForCreation();
        String current = sourceStep.getPropertyValue(sourceProperty);
        // Text selected in the editor can become the property's value.
        if (StringUtils.hasContent(selected) && !selected.contains("${") && !selected.equals(current)
                && (StringUtils.isNullOrEmpty(current) || target.isAlwaysShowUpdatePropertyDialog())
                && UISupport.confirm("Set property [" + sourceProperty + "] to the selected text?", "Get Data")) {
            // Reached only for text holding no "${" that differs from the current value, when that
            // value is empty or the target always asks, and the user confirms.
            sourceStep.setPropertyValue(sourceProperty, selected);
        }
        // The expansion is inserted even when the update was skipped or declined.
        target.insertPropertyExpansion(createExpansion(sourceStep, sourceProperty));
    }

    /**
     * Example: property "token" of a test step named "Login" gives ${Login#token}; of a project,
     * ${#Project#token}. A holder of any other type is taken as global.
     */
    static String createExpansion(TestPropertyHolder holder, String name) {
        String scope = holder instanceof Project ? "#Project" : holder instanceof TestSuite ? "#TestSuite"
                : holder instanceof TestCase ? "#TestCase" : holder instanceof TestStep ? ((TestStep) holder).getName() : "#Global";
        return "${" + scope + "#" + name + "}";
    }
}
