package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringParameter;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.model.ModelItem;

import java.util.List;
import java.util.Map;

/**
 * Writes the values picked in the manual refactoring dialog into the service's items.
 */
public class RestRefactoringResolver {

    /**
     * Only items from the manual dialog are applied; other data in the list is skipped. Each
     * item's choices are applied in the order they were recorded.
     */
    public static void refactor(List<RestRefactoringData> refactoredData) {
        for (RestRefactoringData data : refactoredData) {
            if (data instanceof RestManualRefactoringHelper.RefactoredItem) {
                RestManualRefactoringHelper.RefactoredItem item = (RestManualRefactoringHelper.RefactoredItem) data;
                for (Map.Entry<String, Object> choice : item.getChosenValues().entrySet()) {
                    apply(item, choice.getKey(), choice.getValue());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void apply(RestManualRefactoringHelper.RefactoredItem refactoredItem, String diffName, Object value) {
        ModelItem item = refactoredItem.getOldItem();
        // Only resources and methods carry parameters. For any other item this is null.
        RestParamsPropertyHolder params = item instanceof RestResource ? ((RestResource) item).getParams()
                : item instanceof RestMethod ? ((RestMethod) item).getParams() : null;
        // Names must match those the summary was built with. An unknown name falls to default and
        // changes nothing.
        switch (diffName) {
            case "Name":
                // Any item that is neither a resource nor a method is cast as a request.
                if (item instanceof RestResource) {
                    ((RestResource) item).setName((String) value);
                } else if (item instanceof RestMethod) {
                    ((RestMethod) item).setName((String) value);
                } else {
                    ((RestRequest) item).setName((String) value);
                }
                break;
            case "Path":
                ((RestResource) item).setPath((String) value);
                break;
            case "Method":
                ((RestMethod) item).setMethod((RestRequestInterface.HttpMethod) value);
                break;
            case "MediaType":
                ((RestRequest) item).setMediaType((String) value);
                break;
            case "Content":
                ((RestRequest) item).setRequestContent((String) value);
                break;
            case "Description":
                ((RestRequest) item).setDescription((String) value);
                break;
            case "New Parameters":
                // the definition's new parameters picked: they are added
                if (value != null) {
                    for (RestRefactoringParameter parameter : (List<RestRefactoringParameter>) value) {
                        setParameter(params.addProperty(parameter.getName()), parameter);
                    }
                }
                break;
            case "Removed Parameters":
                // the definition's side (none) picked: the parameters go
                if (value == null) {
                    // These are the definition item's parameters. A service parameter is kept only
                    // if one of these has the same name.
                    List<RestRefactoringParameter> kept = refactoredItem.getNewItem() instanceof RestRefactoringResource
                            ? ((RestRefactoringResource) refactoredItem.getNewItem()).getParameterList()
                            : ((RestRefactoringMethod) refactoredItem.getNewItem()).getParameterList();
                    for (RestParamProperty property : params.getPropertyList()) {
                        // Parameters are matched by name only. Style and other fields do not
                        // matter.
                        if (kept.stream().noneMatch(parameter -> parameter.getName().equals(property.getName()))) {
                            params.removeProperty(property.getName());
                        }
                    }
                }
                break;
            case "Restyled Parameters":
                // Entries that are not RestRefactoringParameter are skipped. Each match updates
                // the service's parameter with the same name.
                for (Object parameter : (List<?>) value) {
                    if (parameter instanceof RestRefactoringParameter) {
                        setParameter(params.getProperty(((RestRefactoringParameter) parameter).getName()), (RestRefactoringParameter) parameter);
                    }
                }
                break;
            default:
        }
    }

    /**
     * The definition's default value becomes the property's value. Description and required flag
     * are always overwritten.
     */
    private static void setParameter(RestParamProperty property, RestRefactoringParameter parameter) {
        property.setValue(parameter.getDefaultValue());
        if (parameter.getStyle() != null) {
            // A null style leaves the property's style as it is. The name is upper-cased for the
            // enum, so "template" maps to TEMPLATE. A name with no matching constant makes valueOf
            // throw.
            property.setStyle(RestParamsPropertyHolder.ParameterStyle.valueOf(parameter.getStyle().toUpperCase()));
        }
        property.setDescription(parameter.getDescription());
        property.setRequired(parameter.isRequired());
    }
}
