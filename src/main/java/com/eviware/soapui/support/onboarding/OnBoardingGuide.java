/*
 * Holds one onboarding walkthrough: a fixed list of steps, the bundled project it works on, and
 * settings it applies. The constructor substitutes the project id into step ids. start loads the
 * project into the workspace and places the cursor before the first step. Each next call, action
 * event or mouse click received by the guide moves one step on. Alongside the step cursor it
 * tracks how many steps carry a message and which of those is current.
 */
package com.eviware.soapui.support.onboarding;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.swing.TreeUtils;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class OnBoardingGuide implements ActionListener, MouseListener {
    public static final String PROJECT_ID_HOLDER = "#PROJECT_ID#";
    private final OnBoardingStep[] steps;
    private final String finishButtonText;
    /**
     * Index into steps: -1 after start, and equal to steps.length once the guide has moved past
     * the last step.
     */
    private int current = 0;
    /**
     * uiCount is the number of steps with message content, and uiCurrent is the zero-based
     * position of the current step among them.
     */
    private int uiCount;
    private int uiCurrent = -1;
    private final String projectPath;
    private final SettingEntry[] settings;
    private final String projectId;

    public OnBoardingGuide(OnBoardingStep[] steps, String projectPath, String projectId, String finishButtonText, SettingEntry... settings) {
        this.finishButtonText = finishButtonText;
        this.projectId = projectId;
        this.steps = prepareSteps(steps);
        this.projectPath = projectPath;
        this.settings = settings;
    }

    private OnBoardingStep[] prepareSteps(OnBoardingStep[] steps) {
        int n = steps.length;
        OnBoardingStep[] result = new OnBoardingStep[n];
        for (int i = 0; i < n; i++) {
            OnBoardingStep step = steps[i];
            result[i] = new OnBoardingStep(
                    step.type,
                    prepareId(step.id),
                    step.message,
                    step.params
            );
        }
        return result;
    }

    private String prepareId(String id) {
        if (id == null) {
            return null;
        }
        // Every literal occurrence of the placeholder is replaced, e.g. "panel#PROJECT_ID#" with
        // project id "p1" becomes "panelp1".
        return id.replaceAll(Pattern.quote(PROJECT_ID_HOLDER), projectId);
    }

    void start() {
        prepareWorkspace();
        current = -1;
        recalculate();
    }

    /**
     * Returns false once the cursor passes the last step; getCurrentStep then returns null.
     */
    boolean next() {
        current++;
        recalculate();
        if (current < steps.length) {
            return true;
        } else {
            return false;
        }
    }

    int currentUiStepIndex() {
        return uiCurrent;
    }

    int uiStepCount() {
        return uiCount;
    }

    OnBoardingStep getCurrentStep() {
        if (current >= 0 && current < steps.length) {
            return steps[current];
        }
        return null;
    }

    /**
     * Steps with an empty message are not counted, e.g. messages "A", "", "B" with current 2 give
     * uiCount 2 and uiCurrent 1; if the current step has no message, uiCurrent keeps its previous
     * value.
     */
    private void recalculate() {
        uiCount = 0;
        for (int i = 0; i < steps.length; i++) {
            if (StringUtils.hasContent(steps[i].message)) {
                uiCount++;
                if (i == current) {
                    uiCurrent = uiCount - 1;
                }
            }
        }
    }

    private void prepareWorkspace() {
        Workspace workspace = ApplicationEnvironment.getWorkspace();
        if (workspace == null) {
            try {
                workspace = ApplicationEnvironment.createWorkspace();
            } catch (SoapUIException e) {
                Logging.logError(e);
                OnBoarding.exit();
            }
        }

        // A project already loaded under the same id is removed first, so the bundled copy is
        // imported again on every start.
        ModelItem modelItem = ModelSupport.findModelItemById(projectId, workspace);
        if (modelItem != null) {
            Project project = (Project) modelItem;
            ApplicationEnvironment.getWorkspace().removeProject(project);
        }

        // The project is read as a class resource relative to OnBoarding, and its navigator branch
        // is fully expanded.
        Project project = workspace.importProject(OnBoarding.class.getResourceAsStream(projectPath));
        TreePath treePath = ApplicationEnvironment.getNavigator().getTreePath(project);
        JTree mainTree = ApplicationEnvironment.getNavigator().getMainTree();
        TreeUtils.expandAll(mainTree, treePath, true);
    }

    /**
     * Applies each setting entry in order; restore calls restore on the same entries.
     */
    public void setup() {
        for (SettingEntry setting : settings) {
            setting.setup();
        }
    }

    public void restore() {
        for (SettingEntry setting : settings) {
            setting.restore();
        }
    }

    /**
     * Any action event or mouse click advances the guide by one step; the other mouse callbacks do
     * nothing.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        next();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        next();
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    public OnBoardingStep[] getSteps() {
        // Returns a copy of the array, but the step objects are shared; their fields are final.
        return steps.clone();
    }

    public String getFinishButtonText() {
        return finishButtonText;
    }
}
