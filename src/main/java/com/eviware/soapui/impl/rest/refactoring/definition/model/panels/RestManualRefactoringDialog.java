/*
 * A JavaFX dialog that shows one refactoring panel per diff summary inside a fixed-size scrolling
 * column. Panels are added in three passes (resources, then methods, then requests), and each is
 * nested under its parent's panel when that panel already exists. OK collects the refactored data
 * of every registered panel and closes the dialog. getRefactoredData exposes the collected data,
 * and release releases every panel.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.support.MessageSupport;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.geometry.Pos;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

public class RestManualRefactoringDialog extends RestRefactoringBaseDialog {

    public static final int MANUALLY = 0;
    public static final int OVERWRITE = 1;

    private static final MessageSupport messages = MessageSupport.getMessages(RestManualRefactoringDialog.class);
    private List<ModelItemDiffSummary> summaries;
    private static final int DEFAULT_WIDTH = 900;
    private static final int DEFAULT_HEIGHT = 700;
    private VBox contentBox;
    private HashMap<String, ModelItemRefactoringPanel> panelsById = new HashMap<>();
    private List<RestRefactoringData> refactoredData = new LinkedList<>();

    public RestManualRefactoringDialog(List<ModelItemDiffSummary> summaries) {

        this.summaries = summaries;

        // buildDialog is called from the constructor after summaries is assigned, because
        // addPanels reads it. The field initializers for panelsById and refactoredData have
        // already run by this point.
        buildDialog();

    }

    @Override
    protected void buildDialog() {
        super.buildDialog();
        setTitle(messages.get("RestManualRefactoringDialog.Title"));

        BorderPane borderPane = new BorderPane();
        // Equal minimum and maximum sizes fix the content area at 900 by 700.
        borderPane.setMinSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        borderPane.setMaxSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        contentBox = new VBox();
        contentBox.setSpacing(25);
        contentBox.setFillWidth(true);
        contentBox.setAlignment(Pos.CENTER);
        ScrollPane scrollPane = new ScrollPane(contentBox);
        scrollPane.getStyleClass().add("dashboard-panel-scroll");
        scrollPane.setFitToWidth(true);
        scrollPane.setMaxHeight(DEFAULT_HEIGHT);
        borderPane.setCenter(scrollPane);

        getDialogPane().setContent(borderPane);

        addPanels();
    }

    /**
     * Resources come first and requests last, so a parent's panel is registered before its
     * children look it up. A method whose resource has no summary becomes a top-level panel. The
     * same applies to a child resource that comes before its parent resource in summaries.
     */
    private void addPanels() {
        List<ModelItemDiffSummary> testedSummaries;
        testedSummaries = summaries.stream().filter(summary -> summary.getOldOperation() instanceof RestResource).collect(Collectors.toList());
        for (ModelItemDiffSummary summary : testedSummaries) {
            addPanel(new ResourceRefactoringPanel(summary));
        }
        testedSummaries = summaries.stream().filter(summary -> summary.getOldOperation() instanceof RestMethod).collect(Collectors.toList());
        for (ModelItemDiffSummary summary : testedSummaries) {
            addPanel(new MethodRefactoringPanel(summary));
        }
        testedSummaries = summaries.stream().filter(summary -> summary.getOldOperation() instanceof RestRequest).collect(Collectors.toList());
        for (ModelItemDiffSummary summary : testedSummaries) {
            addPanel(new RequestRefactoringPanel(summary));
        }
    }

    /**
     * The panel is registered before the parent lookup. A repeated id replaces the earlier map
     * entry, but the new panel is still placed in the dialog.
     */
    private void addPanel(ModelItemRefactoringPanel panel) {
        panelsById.put(panel.getModelItemId(), panel);
        if (panelsById.containsKey(panel.getParentModelItemId())) {
            panelsById.get(panel.getParentModelItemId()).append(panel);
        } else {
            contentBox.getChildren().add(panel);
        }
    }

    @Override
    protected void handleOk() {
        // Takes values from a HashMap, so the order of refactoredData is unspecified, and nested
        // panels are included. The list is never cleared, so a second OK would append again.
        for (ModelItemRefactoringPanel panel : panelsById.values()) {
            refactoredData.add(panel.getRefactoredData());
        }
        close();
    }


    public List<RestRefactoringData> getRefactoredData() {
        return refactoredData;
    }

    public void release() {
        panelsById.values().stream().forEach(panel -> panel.release());
    }
}
