package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.model.ModelItem;

import java.util.LinkedHashMap;
import java.util.Map;

import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

/**
 * The differences of one item of the service from the definition, a row each: the service's value
 * and the definition's, of which the user picks one (the definition's at first). The panels of
 * the item's children nest below it.
 */
public abstract class ModelItemRefactoringPanel extends VBox {
    private final ModelItemDiffSummary summary;
    /**
     * Keyed by difference name, in the summary's order. Only the definition-side button is stored,
     * because its selection alone tells which side was picked.
     */
    private final Map<String, RadioButton> takeNewButtons = new LinkedHashMap<>();
    private final VBox childPanels = new VBox(10);

    protected ModelItemRefactoringPanel(String kind, ModelItemDiffSummary summary) {
        super(5);
        this.summary = summary;
        getStyleClass().add("refactoring-panel");
        // The old item must not be null. Its name heads the panel, e.g. "Resource users".
        getChildren().add(new Label(kind + " " + summary.getOldOperation().getName()));
        GridPane rows = new GridPane();
        rows.setHgap(10);
        int row = 0;
        for (Map.Entry<String, ModelItemDiffSummary.ModelItemDiff> diff : summary.getPairDiffs().entrySet()) {
            ToggleGroup group = new ToggleGroup();
            // String.valueOf turns a null value into the text "null" rather than failing.
            RadioButton keepOld = new RadioButton(String.valueOf(diff.getValue().getOldValue()));
            RadioButton takeNew = new RadioButton(String.valueOf(diff.getValue().getNewValue()));
            keepOld.setToggleGroup(group);
            takeNew.setToggleGroup(group);
            // Both buttons share one group, so selecting one clears the other. The definition's
            // value starts out picked.
            takeNew.setSelected(true);
            takeNewButtons.put(diff.getKey(), takeNew);
            rows.addRow(row++, new Label(diff.getKey()), keepOld, takeNew);
        }
        getChildren().addAll(rows, childPanels);
    }

    public ModelItemDiffSummary getSummary() {
        return summary;
    }

    public String getModelItemId() {
        return summary.getOldOperation().getId();
    }

    public String getParentModelItemId() {
        ModelItem parent = summary.getOldOperation().getParent();
        // Null for an item with no parent.
        return parent == null ? null : parent.getId();
    }

    /**
     * Nests the panel of a child item below this one.
     */
    public void append(ModelItemRefactoringPanel panel) {
        childPanels.getChildren().add(panel);
    }

    /**
     * Picks the service's value (false) or the definition's (true) for the difference.
     */
    public void choose(String diffName, boolean takeNew) {
        // diffName must be a key of the summary's differences. Otherwise button is null and the
        // next line throws.
        RadioButton button = takeNewButtons.get(diffName);
        // This keeps the toggle whose identity with the definition button equals takeNew. For true
        // that is the button itself; for false it is the other button of the row.
        button.getToggleGroup().getToggles().stream().filter(toggle -> (toggle == button) == takeNew)
                .findFirst().ifPresent(toggle -> toggle.setSelected(true));
    }

    /**
     * The item with the value picked for each difference.
     */
    public RestRefactoringData getRefactoredData() {
        RestManualRefactoringHelper.RefactoredItem item = new RestManualRefactoringHelper.RefactoredItem(summary.getOldOperation(),
                summary.getNewOperation());
        // One choice is recorded per row, under the difference's name and in row order. The
        // resolver applies them in that order.
        takeNewButtons.forEach((name, takeNew) -> {
            ModelItemDiffSummary.ModelItemDiff diff = summary.getPairDiffs().get(name);
            item.choose(name, takeNew.isSelected() ? diff.getNewValue() : diff.getOldValue());
        });
        return item;
    }

    /**
     * After this, getRefactoredData records no choices and no child panels are shown.
     */
    public void release() {
        takeNewButtons.clear();
        childPanels.getChildren().clear();
    }
}
