package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A field or array item of a JSON message with its JSONPath from the root ("$").
 */
public class JsonTreeNode implements OutlineTreeNode {
    private final String name;
    private final String jsonPath;
    private final JsonNode value;
    private List<JsonTreeNode> children;

    public JsonTreeNode(String name, String jsonPath, JsonNode value) {
        this.name = name;
        this.jsonPath = jsonPath;
        this.value = value;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public JsonNode getValue() {
        return value;
    }

    public String getNodeName() {
        return name;
    }

    public int getChildCount() {
        return getChildren().size();
    }

    public JsonTreeNode getChild(int index) {
        return getChildren().get(index);
    }

    /**
     * The children are built on first use and kept; later changes to the value are not seen.
     */
    private List<JsonTreeNode> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
            if (value.isArray()) {
                for (int c = 0; c < value.size(); c++) {
                    // An array "items" at "$.items" gives children "items[0]", "items[1]" with
                    // paths "$.items[0]", "$.items[1]".
                    children.add(new JsonTreeNode(name + "[" + c + "]", jsonPath + "[" + c + "]", value.get(c)));
                }
            }
            // fields() is empty for anything but an object, so arrays and values get no field
            // children here.
            for (Iterator<Map.Entry<String, JsonNode>> fields = value.fields(); fields.hasNext(); ) {
                Map.Entry<String, JsonNode> field = fields.next();
                children.add(new JsonTreeNode(field.getKey(), jsonPath + "." + field.getKey(), field.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        // Value nodes show "name = text"; objects and arrays show their name only.
        return value.isValueNode() ? name + " = " + value.asText() : name;
    }
}
