/*
 * Message announcing an inspector panel as selected; the panel reference is stored as given and
 * returned unchanged by getInspectable.
 */
package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.ready.ui.inspector.IdentifiableInspectorPanel;

public class InspectableSelectedMessage implements ReadyApiMessage {
    /**
     * Package-private and not final, so other code in this package can replace it.
     */
    IdentifiableInspectorPanel inspectable;

    public InspectableSelectedMessage( IdentifiableInspectorPanel inspectable )
    {
        this.inspectable = inspectable;
    }


    public IdentifiableInspectorPanel getInspectable()
    {
        return inspectable;
    }

}
