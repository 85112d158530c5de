/*
 * Event message announcing that a model item was selected, with the originating source and a
 * strategy telling navigators whether to follow the selection. The strategy is fixed at
 * construction, checked for null, and read only through the two boolean queries. Propagation holds
 * for every strategy except DO_NOT_PROPAGATE, and forcing holds only for FORCE_SELECT.
 */
package com.welvitro.ready.core.event;

import com.eviware.soapui.model.ModelItem;

import org.apache.commons.lang3.Validate;

public class ModelItemSelectionMessage implements ReadyApiMessage {

    private final ModelItem itemSelected;
    private final Object source;
    private final NavigatorSelectionStrategy navigatorSelectionStrategy;

    public enum NavigatorSelectionStrategy {
        DO_NOT_PROPAGATE,
        SELECT_IF_NOT_SAME_PROJECT,
        FORCE_SELECT
    }

    /**
     * Defaults to SELECT_IF_NOT_SAME_PROJECT, so the message propagates but does not force
     * selection.
     */
    public ModelItemSelectionMessage(ModelItem itemSelected, Object source) {
        this(itemSelected, source, NavigatorSelectionStrategy.SELECT_IF_NOT_SAME_PROJECT);
    }

    @Deprecated
    public ModelItemSelectionMessage(ModelItem itemSelected, Object source, boolean propagateToNavigators) {
        // true maps to SELECT_IF_NOT_SAME_PROJECT and false to DO_NOT_PROPAGATE, so FORCE_SELECT
        // cannot be reached through this constructor.
        this(itemSelected, source, propagateToNavigators ?
                NavigatorSelectionStrategy.SELECT_IF_NOT_SAME_PROJECT :
                NavigatorSelectionStrategy.DO_NOT_PROPAGATE);
    }

    public ModelItemSelectionMessage(ModelItem itemSelected, Object source, NavigatorSelectionStrategy navigatorSelectionStrategy) {
        // Throws on a null strategy, so the two queries below never compare against null.
        Validate.notNull(navigatorSelectionStrategy);
        this.itemSelected = itemSelected;
        this.source = source;
        this.navigatorSelectionStrategy = navigatorSelectionStrategy;
    }

    public ModelItem getItemSelected() {
        return itemSelected;
    }

    public Object getSource() {
        return source;
    }

    public boolean shouldPropagateToNavigators() {
        if (navigatorSelectionStrategy != NavigatorSelectionStrategy.DO_NOT_PROPAGATE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean shouldForceSelect() {
        if (navigatorSelectionStrategy == NavigatorSelectionStrategy.FORCE_SELECT) {
            return true;
        } else {
            return false;
        }
    }
}
