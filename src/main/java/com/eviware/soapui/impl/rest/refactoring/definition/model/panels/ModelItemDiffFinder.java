/*
 * Compares a refactoring-model item with the live project item of the same kind. It returns a
 * ModelItemDiffSummary of labelled changes, or null when nothing differs. Dispatch is on the live
 * item's runtime type, and the new item is cast to match, so a mismatched pair throws
 * ClassCastException. Resources are compared by name, path and parameters; methods by name, HTTP
 * method and parameters; requests by name, media type, content and description. Each ModelItemDiff
 * stores the old value first and the new value second.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringParameter;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRequest;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.StringUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class ModelItemDiffFinder {

    public static ModelItemDiffSummary findModelItemDiff(RestRefactoringData newModelItem, Object oldModelItem) {

        // A null input returns the same null as "no differences", so callers cannot tell the two
        // cases apart.
        if (newModelItem == null || oldModelItem == null) {
            return null;
        }

        if (oldModelItem instanceof RestResource) {
            return diffResource((RestRefactoringResource) newModelItem, (RestResource) oldModelItem);
        } else if (oldModelItem instanceof RestMethod) {
            return diffMethod((RestRefactoringMethod) newModelItem, (RestMethod) oldModelItem);
        } else if (oldModelItem instanceof RestRequest) {
            return diffRequest((RestRefactoringRequest) newModelItem, (RestRequest) oldModelItem);
        } else {
            return null;
        }
    }

    private static ModelItemDiffSummary diffResource(RestRefactoringResource newResource, RestResource oldResource) {
        ModelItemDiffSummary diffSummary = new ModelItemDiffSummary(newResource, oldResource);
        diffName(diffSummary, newResource, oldResource);
        diffPath(diffSummary, newResource, oldResource);
        diffParameters(diffSummary, newResource.getParameterList(), oldResource.getParams());
        // An empty summary becomes null, so callers only receive items with at least one recorded
        // change.
        if (diffSummary.getPairDiffs().isEmpty()) {
            return null;
        } else {
            return diffSummary;
        }
    }

    private static ModelItemDiffSummary diffMethod(RestRefactoringMethod newMethod, RestMethod oldMethod) {
        ModelItemDiffSummary diffSummary = new ModelItemDiffSummary(newMethod, oldMethod);
        diffName(diffSummary, newMethod, oldMethod);
        diffHttpMethod(diffSummary, newMethod, oldMethod);
        diffParameters(diffSummary, newMethod.getParameterList(), oldMethod.getParams());
        if (diffSummary.getPairDiffs().isEmpty()) {
            return null;
        } else {
            return diffSummary;
        }
    }

    private static ModelItemDiffSummary diffRequest(RestRefactoringRequest newRequest, RestRequest oldRequest) {
        ModelItemDiffSummary diffSummary = new ModelItemDiffSummary(newRequest, oldRequest);
        diffName(diffSummary, newRequest, oldRequest);
        diffMediaType(diffSummary, newRequest, oldRequest);
        diffContent(diffSummary, newRequest, oldRequest);
        diffDescription(diffSummary, newRequest, oldRequest);

        if (diffSummary.getPairDiffs().isEmpty()) {
            return null;
        } else {
            return diffSummary;
        }
    }

    private static void diffName(ModelItemDiffSummary diffSummary, RestRefactoringData newModelItem, ModelItem oldModelItem) {
        // Plain equals is case-sensitive and throws NullPointerException if the new item's name is
        // null. The request text fields below use StringUtils.sameText instead.
        if (!newModelItem.getName().equals(oldModelItem.getName())) {
            diffSummary.addDiff("Name", new ModelItemDiffSummary.ModelItemDiff(oldModelItem.getName(), newModelItem.getName()));
        }
    }

    private static void diffPath(ModelItemDiffSummary diffSummary, RestRefactoringResource newResource, RestResource oldResource) {
        if (!newResource.getPath().equals(oldResource.getPath())) {
            diffSummary.addDiff("Path", new ModelItemDiffSummary.ModelItemDiff(oldResource.getPath(), newResource.getPath()));
        }
    }

    /**
     * Parameters are matched by name only. For example, old names [id, q] and new names [id, page]
     * give added [page] and removed [q], and id goes on to the restyle check. A renamed parameter
     * therefore shows up as one removal plus one addition.
     */
    private static void diffParameters(ModelItemDiffSummary diffSummary, List<RestRefactoringParameter> newParameters, RestParamsPropertyHolder oldParameterContainer) {
        List oldParameterNames = Arrays.asList(oldParameterContainer.getPropertyNames());

        List newParameterNames = newParameters.stream().map(restRefactoringParameter -> restRefactoringParameter.getName()).collect(Collectors.toList());
        List<RestRefactoringParameter> addedParameters = newParameters.stream().filter(restRefactoringParameter -> !oldParameterNames.contains(restRefactoringParameter.getName())).collect(Collectors.toList());
        List deletedNames = (List) oldParameterNames.stream().filter(s -> !newParameterNames.contains(s)).collect(Collectors.toList());
        // Deleted names are mapped back to the old RestParamProperty objects, so the "Removed
        // Parameters" diff holds full old parameters rather than names.
        List deletedParameters = (List) oldParameterContainer.getPropertyList().stream().filter(restParamProperty -> deletedNames.contains(restParamProperty.getName())).collect(Collectors.toList());

        // Added, removed and restyled parameters are each recorded independently when present.
        if (!addedParameters.isEmpty()) {
            diffSummary.addDiff("New Parameters", new ModelItemDiffSummary.ModelItemDiff(null, addedParameters));
        }
        if (!deletedParameters.isEmpty()) {
            diffSummary.addDiff("Removed Parameters", new ModelItemDiffSummary.ModelItemDiff(deletedParameters, null));
        }

        diffRestyledParameters(diffSummary, oldParameterNames, oldParameterContainer, newParameters);
    }

    /**
     * Only parameters present on both sides by name are compared. The two lists are filled
     * together, so index i of the old list pairs with index i of the new list.
     */
    private static void diffRestyledParameters(ModelItemDiffSummary diffSummary, List<String> oldParameterNames, RestParamsPropertyHolder oldParameterContainer, List<RestRefactoringParameter> newParameters) {
        List<RestRefactoringParameter> changedNewParameters = new LinkedList<>();
        List<RestParamProperty> changedOldParameters = new LinkedList<>();

        for (RestRefactoringParameter requestRefactoringParameter : newParameters) {
            if (oldParameterNames.contains(requestRefactoringParameter.getName())) {
                RestParamProperty restParamProperty = oldParameterContainer.getProperty(requestRefactoringParameter.getName());
                if (isParameterChanged(requestRefactoringParameter, restParamProperty)) {
                    changedNewParameters.add(requestRefactoringParameter);
                    changedOldParameters.add(restParamProperty);
                }
            }
        }

        if (!changedNewParameters.isEmpty()) {
            diffSummary.addDiff("Restyled Parameters", new ModelItemDiffSummary.ModelItemDiff(changedOldParameters, changedNewParameters));
        }
    }

    private static void diffHttpMethod(ModelItemDiffSummary diffSummary, RestRefactoringMethod newMethod, RestMethod oldMethod) {
        RestRequestInterface.HttpMethod oldMethodMethod = oldMethod.getMethod();
        RestRequestInterface.HttpMethod newMethodMethod = newMethod.getMethod();
        // Throws NullPointerException if the live method has no HTTP method set.
        if (!oldMethodMethod.equals(newMethodMethod)) {
            diffSummary.addDiff("Method", new ModelItemDiffSummary.ModelItemDiff(oldMethodMethod, newMethodMethod));
        }
    }

    private static void diffMediaType(ModelItemDiffSummary diffSummary, RestRefactoringRequest newRequest, RestRequest oldRequest) {
        if (!StringUtils.sameText(oldRequest.getMediaType(), newRequest.getMediaType())) {
            diffSummary.addDiff("MediaType", new ModelItemDiffSummary.ModelItemDiff(oldRequest.getMediaType(), newRequest.getMediaType()));

        }
    }

    private static void diffContent(ModelItemDiffSummary diffSummary, RestRefactoringRequest newRequest, RestRequest oldRequest) {
        if (!StringUtils.sameText(oldRequest.getRequestContent(), newRequest.getRequestContent())) {
            diffSummary.addDiff("Content", new ModelItemDiffSummary.ModelItemDiff(oldRequest.getRequestContent(), newRequest.getRequestContent()));
        }
    }

    private static void diffDescription(ModelItemDiffSummary diffSummary, RestRefactoringRequest newRequest, RestRequest oldRequest) {
        // The arguments are checked in reverse order here, but the recorded pair still puts the
        // old value first.
        if (!StringUtils.sameText(newRequest.getDescription(), oldRequest.getDescription())) {
            diffSummary.addDiff("Description", new ModelItemDiffSummary.ModelItemDiff(oldRequest.getDescription(), newRequest.getDescription()));
        }
    }

    /**
     * Style is compared as text against the old style's toString, and the new description must be
     * non-null. For example, a parameter with the same style and description whose required flag
     * flips from true to false counts as changed.
     */
    private static boolean isParameterChanged(RestRefactoringParameter newParameter, RestParamProperty oldParameter) {
        if (!newParameter.getStyle().equals(oldParameter.getStyle().toString()) ||
                !newParameter.getDescription().equals(oldParameter.getDescription()) ||
                (newParameter.isRequired() != oldParameter.getRequired())) {
            return true;
        } else {
            return false;
        }
    }

}
