package com.eviware.soapui.assertion.messagecontent;

import java.util.ArrayList;
import java.util.List;

/**
 * The node checks of a message content assertion, by path.
 */
public class MessageContent {
    private final List<MessageContentElement> elements = new ArrayList<>();
    private String message;

    /**
     * The message whose nodes are checked.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The live list is returned, so changes made through it change the checks.
     */
    public List<MessageContentElement> getElements() {
        return elements;
    }

    public MessageContentElement getByXpath(String xpath) {
        // Paths must match exactly. With several elements on one path the first wins, and null
        // means none matched.
        for (MessageContentElement element : elements) {
            if (element.getXpath().equals(xpath)) {
                return element;
            }
        }
        return null;
    }

    public void addElement(MessageContentElement element) {
        elements.add(element);
    }
}
