/*
 * Event message pairing a model item with a command string and a parameter string, set once in the
 * constructor and read through getters.
 */
package com.welvitro.ready.core.event;

import com.eviware.soapui.model.ModelItem;

public class ModelItemParameterMessage  implements ReadyApiMessage {

    private ModelItem modelItem;
    private String parameter;
    private String command;

    /**
     * Arguments arrive as command then parameter, the reverse of the field order above.
     */
    public ModelItemParameterMessage(ModelItem modelItem, String command, String parameter) {
        this.modelItem = modelItem;
        this.command = command;
        this.parameter = parameter;
    }

    public ModelItem getModelItem() {
        return modelItem;
    }
    public String getParameter() {
        return parameter;
    }
    public String getCommand() {
        return command;
    }
}
