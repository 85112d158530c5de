/*
 * Builds an inspection tree of a Swagger 2 definition's main parts, tying each part to a tab index
 * and a zero-based line in that document's text. initInspectionTree parses the content twice: once
 * into a map from JSON pointer to line number, and once into a tree used to read $ref values. It
 * then adds the top-level items and the paths with their methods, and adds definitions for the
 * first tab only. Path and definition names come from the service's parsed Swagger model, while
 * line numbers come from the content being inspected. Instance fields carry state across calls:
 * the shared paths node, and pending path nodes whose $ref points into another file, so a later
 * call for that file adds its methods under the existing node.
 */
package com.eviware.soapui.impl.rest.panels.service;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.swagger.SwaggerDefinitionContext;
import com.eviware.soapui.impl.swagger.support.SwaggerInterfaceDefinition;
import com.eviware.soapui.support.JsonLineNumberMapper;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.MetricsPanel;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.dataformat.yaml.YAMLParser;

import io.swagger.util.Json;
import io.swagger.util.Yaml;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

import v2.io.swagger.models.HttpMethod;
import v2.io.swagger.models.Model;
import v2.io.swagger.models.Operation;
import v2.io.swagger.models.Path;
import v2.io.swagger.models.Response;
import v2.io.swagger.models.Swagger;
import v2.io.swagger.models.parameters.Parameter;

public class Swagger2DefinitionContentPanel extends AbstractDefinitionContentPanel {
    private static final MessageSupport messages = MessageSupport.getMessages(Swagger2DefinitionContentPanel.class);
    private static final Logger logger = Logger.getLogger(Swagger2DefinitionContentPanel.class);

    public static final String DEFINITION_CONTENT_VIEW = messages.get("Swagger2DefinitionContentPanel.Tab.Name");

    /**
     * Keys have the form url#pointer, for example "common.yaml#/paths/..."; an entry is removed
     * once a later call for that url uses it.
     */
    private Map<String, DefaultMutableTreeNode> externalPathDefinitionMap; // hold references to paths in external files. Used for reduce nodes in the tree
    private Map<DefaultMutableTreeNode, String> fullReferenceMap; // full $ref value of each path node that has one
    private JsonNode jsonTree; // hold json tree while tree rendering
    private DefaultMutableTreeNode pathsNode; // store link to paths group node

    public Swagger2DefinitionContentPanel(RestServiceEx restService, MetricsPanel.MetricsSection definitionPartsSection) {
        super(restService, definitionPartsSection);
    }

    @Override
    protected String getViewName() {
        return DEFINITION_CONTENT_VIEW;
    }

    @Override
    protected JLabel getHelpLinkLabel() {
        return UISupport.createLabelLink("/projects/ui/rest/service/index.html",
                messages.get("Swagger2DefinitionContentPanel.LearnAbout"));
    }

    /**
     * The content is parsed twice because the first parser is used up while building the line
     * number map; both parses choose JSON or YAML the same way. Any failure is logged, and the
     * tree keeps whatever items were added before it.
     */
    @Override
    protected void initInspectionTree(String url, String content) {
        try {
            JsonLineNumberMapper lineNumberMapper = new JsonLineNumberMapper();
            JsonParser parser = getJsonParser(content);
            boolean isYaml = parser instanceof YAMLParser;
            Map<JsonPointer, Integer> lineNumberMap = lineNumberMapper.mapLineNumber(parser, isYaml);

            // initialize json tree
            jsonTree = getJsonParser(content).readValueAsTree();

            // initialize local map could be used for store references
            if (externalPathDefinitionMap == null)
                externalPathDefinitionMap = new HashMap<>();
            if (fullReferenceMap == null)
                fullReferenceMap = new HashMap<>();

            // The index of the last tab in partTabs becomes the tab index for items from this
            // content; with one tab it is 0, and only that case also maps definitions.
            int tabCount = partTabs.getTabCount() - 1;
            // A top-level item is added only if its pointer has a line, so a document without
            // "host" gets no host node.
            mapTreeItem(lineNumberMap, "/info", "info", "", tabCount, rootNode);
            mapTreeItem(lineNumberMap, "/host", "host", "", tabCount, rootNode);
            mapTreeItem(lineNumberMap, "/basePath", "basePath", "", tabCount, rootNode);
            mapTreeItem(lineNumberMap, "/schemes", "schemes", "", tabCount, rootNode);

            mapPathsTreeItem(lineNumberMap, rootNode, tabCount, url);
            if (tabCount == 0)
                mapDefinitionsTreeItem(lineNumberMap, rootNode);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    private JsonParser getJsonParser(String content) throws IOException {
        // Anything JsonUtil.seemsToBeJson rejects goes to the YAML factory, whose parser
        // initInspectionTree detects as a YAMLParser.
        if (JsonUtil.seemsToBeJson(content)) {
            return Json.mapper().getFactory().createParser(content);
        } else {
            return Yaml.mapper().getFactory().createParser(content);
        }
    }

    private DefaultMutableTreeNode mapTreeItem(Map<JsonPointer, Integer> lineNumberMap, String jsonPointer,
                                               String groupName, String description, int tabIndex, DefaultMutableTreeNode root) {
        Integer lineNumber = lineNumberMap.get(JsonPointer.compile(jsonPointer));
        if (lineNumber == null) return null;
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new BaseInspectItem(groupName, description, tabIndex, lineNumber - 1));
        root.add(treeNode);
        return treeNode;
    }

    private void mapPathsTreeItem(Map<JsonPointer, Integer> lineNumberMap, DefaultMutableTreeNode treeRoot, int tabIndex, String url) {
        // The paths group node is created once, with tab index 0, and reused, so later calls add
        // their path entries under the first document's paths node.
        if (pathsNode == null) {
            pathsNode = mapTreeItem(lineNumberMap, "/paths", "paths", "", 0, treeRoot);
        }
        SwaggerDefinitionContext context = (SwaggerDefinitionContext) restService.getDefinitionContext();
        try {
            SwaggerInterfaceDefinition interfaceDefinition = context.getInterfaceDefinition();
            Swagger swagger = interfaceDefinition.getSwaggerDefinition();
            // Paths come from the service's parsed Swagger model, not from the current content, so
            // every call walks all paths of the definition. A failure is logged and skips the
            // remaining paths.
            Map<String, Path> paths = swagger.getPaths();

            paths.keySet()
                    .stream()
                    .forEach(path -> mapPathTreeItem(lineNumberMap, path, paths.get(path), tabIndex, url, pathsNode));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    private void mapPathTreeItem(Map<JsonPointer, Integer> lineNumberMap, String path, Path pathObject, int tabIndex, String url, DefaultMutableTreeNode pathsNode) {
        // The path name is passed through JsonLineNumberMapper.processNodeName before being
        // appended after "/paths/".
        String jsonPointer = new StringBuilder().append("/paths/").append(JsonLineNumberMapper.processNodeName(path)).toString();

        String referenceKey = getKeyForReference(url, jsonPointer);
        // A hit means an earlier call, for another document, found this path defined by a $ref
        // into the current url, so that node is reused instead of making a duplicate.
        DefaultMutableTreeNode pathNode = externalPathDefinitionMap.get(referenceKey);
        if (pathNode == null) {
            pathNode = mapTreeItem(lineNumberMap, jsonPointer, path, "", 0, pathsNode);
            // reference for path could be in 2 places: in main json, or in external file
            String pathReference = getReference(jsonPointer);
            // Every $ref found is remembered with its node, but only refs with a file part, such
            // as "common.yaml#/x", are registered as pending; a local "#/x" ref yields no url.
            if (pathReference != null) {
                fullReferenceMap.put(pathNode, pathReference);
                String urlForReference = getUrlForReference(pathReference);
                if (StringUtils.hasContent(urlForReference)) {
                    externalPathDefinitionMap.put(getKeyForReference(urlForReference, jsonPointer), pathNode);
                }
            }

            // create parameters node if exists
            List<Parameter> parameters = pathObject.getParameters();
            // A parameters child is added only when the path itself declares parameters, and it
            // uses tab 0 like the path node.
            if (parameters != null && !parameters.isEmpty())
                mapTreeItem(lineNumberMap, jsonPointer + "/parameters", "parameters", "", 0, pathNode);
        } else {
            // The pending entry is used up, and the method pointer switches to the fragment of the
            // remembered $ref: "common.yaml#/pets" gives "/pets", so method lines are looked up
            // where the referenced file holds them.
            externalPathDefinitionMap.remove(referenceKey);
            jsonPointer = getJsonPointerForReference(fullReferenceMap.get(pathNode));
            fullReferenceMap.remove(pathNode);
        }

        // create method nodes
        Map<HttpMethod, Operation> methods = pathObject.getOperationMap();
        // Method names are lowercased so that GET is looked up as "get" under the chosen pointer.
        for (HttpMethod httpMethod : methods.keySet()) {
            mapMethodTreeItem(lineNumberMap, jsonPointer, httpMethod.toString().toLowerCase(), methods.get(httpMethod), tabIndex, pathNode);
        }

    }

    private String getReference(String jsonPointer) {
        // For an absent pointer, at returns a missing node whose get yields null, so a path
        // without $ref returns null; a $ref that is not text also gives null through textValue.
        JsonNode node = jsonTree.at(jsonPointer);
        JsonNode refNode = node.get("$ref");
        if (refNode == null) return null;
        return refNode.textValue();
    }

    private String getUrlForReference(String reference) {
        if (StringUtils.isNullOrEmpty(reference)) {
            return null;
        }
        // "common.yaml#/pets" gives "common.yaml", "#/pets" gives null as a same-document ref, and
        // "common.yaml" with no "#" is returned whole.
        int sharpCharIndex = reference.indexOf("#");
        if (sharpCharIndex == -1) {
            return reference;
        }
        if (sharpCharIndex == 0) {
            return null;
        }
        return reference.substring(0, sharpCharIndex);
    }

    private String getJsonPointerForReference(String reference) {
        if (StringUtils.isNullOrEmpty(reference)) {
            return null;
        }
        // Returns the text after the first "#"; a ref with no "#" gives "", which points at the
        // document root.
        int sharpCharIndex = reference.indexOf("#");
        if (sharpCharIndex == -1) {
            return "";
        }
        return reference.substring(sharpCharIndex + 1, reference.length());
    }

    private String getKeyForReference(String url, String jsonPointer) {
        // Both the registering side and the lookup side build keys here, so urls must match
        // exactly: "common.yaml" and "/paths/x" give "common.yaml#/paths/x".
        return new StringBuilder().append(url).append("#").append(jsonPointer).toString();
    }

    private void mapMethodTreeItem(Map<JsonPointer, Integer> lineNumberMap, String pathPointer, String method,
                                   Operation operation, int tabIndex, DefaultMutableTreeNode pathNode) {
        // Unlike the path node, the method node uses the current tab index, so method items point
        // into the document being inspected.
        String jsonPointer = new StringBuilder().append(pathPointer).append("/").append(method).toString();
        DefaultMutableTreeNode methodNode = mapTreeItem(lineNumberMap, jsonPointer, method, "", tabIndex, pathNode);

        // Parameters and responses children are added only when the model operation has non-empty
        // lists and their pointers have lines.
        List<Parameter> parameters = operation.getParameters();
        if (parameters != null && !parameters.isEmpty())
            mapTreeItem(lineNumberMap, jsonPointer + "/parameters", "parameters", "", tabIndex, methodNode);

        Map<String, Response> responses = operation.getResponses();
        if (responses != null && !responses.isEmpty())
            mapTreeItem(lineNumberMap, jsonPointer + "/responses", "responses", "", tabIndex, methodNode);
    }

    /**
     * The definitions group and its entries use tab index 0. Names come from the Swagger model, so
     * a model without definitions adds only the group node, if "/definitions" has a line. Errors
     * are logged.
     */
    private void mapDefinitionsTreeItem(Map<JsonPointer, Integer> lineNumberMap, DefaultMutableTreeNode treeRoot) {
        DefaultMutableTreeNode definitionsNode = mapTreeItem(lineNumberMap, "/definitions", "definitions", "", 0, treeRoot);

        SwaggerDefinitionContext context = (SwaggerDefinitionContext) restService.getDefinitionContext();
        try {
            SwaggerInterfaceDefinition interfaceDefinition = context.getInterfaceDefinition();
            Swagger swagger = interfaceDefinition.getSwaggerDefinition();
            Map<String, Model> definitions = swagger.getDefinitions();
            if (definitions != null) {
                definitions.keySet()
                        .stream()
                        .forEach(definition -> mapDefinitionTreeItem(lineNumberMap, definition, definitions.get(definition), definitionsNode));
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

    }

    private void mapDefinitionTreeItem(Map<JsonPointer, Integer> lineNumberMap, String definition, Model model,
                                       DefaultMutableTreeNode definitionsNode) {
        // The definition name is appended as is, with no processNodeName step, so "Pet" gives
        // "/definitions/Pet".
        String jsonPointer = new StringBuilder().append("/definitions/").append(definition).toString();
        mapTreeItem(lineNumberMap, jsonPointer, definition, "", 0, definitionsNode);
    }
}
