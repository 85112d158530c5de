/*
 * Shared state and flow for the REST definition managers. A subclass's initialize fills in the
 * live service, the definition URI and a refactoring model tree in newService.
 * showRefactoringDialog may first pad that tree with default requests, then hands the live
 * service, the tree and params to a RestTransferOperationsPanel. Both addDefaultRequests and init
 * walk a model graph by reflection: they call each public method whose name isListMethod accepts
 * and recurse into every child returned. Callers can change params through addParam before the
 * dialog reads them.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.manager;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree.RestTransferOperationsPanel;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRepresentationElement;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRequest;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.exception.ReadyApiException;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public abstract class AbstractDefinitionManager {

    public enum Param {
        createDefaultRequests,
        createBackupCopy
    }

    Logger log = Logger.getLogger(this.getClass());
    protected AbstractRestService service;
    protected RestRefactoringData newService;
    protected String uri;
    /**
     * Both options start as true. showRefactoringDialog casts createDefaultRequests to Boolean, so
     * a non-Boolean value stored through addParam throws ClassCastException there.
     * ConcurrentHashMap rejects null values, so addParam(name, null) throws NullPointerException.
     */
    protected Map<Param, Object> params = new ConcurrentHashMap<Param, Object>() {{
        put(Param.createDefaultRequests, true);
        put(Param.createBackupCopy, true);
    }};

    private static final String REQUEST_PREFIX = "Request";
    private static final String DEFAULT_MEDIA_TYPE = "application/json";

    /**
     * Only RestRefactoringMethod children with a non-null, empty request list get new requests.
     * Any failure inside the walk, including a null argument, is logged and rethrown wrapped in
     * ReadyApiException.
     */
    private void addDefaultRequests(Object refactoringModelItem) throws ReadyApiException {
        try {
            Method[] methods = refactoringModelItem.getClass().getMethods();
            for (Method method : methods) {
                if (isListMethod(method)) {
                    for (Object childItem : (List) method.invoke(refactoringModelItem)) {
                        if (childItem.getClass().equals(RestRefactoringMethod.class)) {
                            RestRefactoringMethod refactoringMethod = (RestRefactoringMethod) childItem;
                            List requestList = refactoringMethod.getRequestList();

                            if (requestList != null && requestList.size() == 0) {
                                List representations = refactoringMethod.getRepresentations();

                                if (representations != null && representations.size() > 0) {

                                    int countOfResponses = 0;
                                    for (RestRefactoringRepresentationElement representation : (List<RestRefactoringRepresentationElement>) representations) {
                                        if (representation.getType() == RestRepresentation.Type.REQUEST) {
                                            // The counter is pre-incremented and counts only
                                            // REQUEST-type representations. For example,
                                            // representations [RESPONSE, REQUEST, REQUEST] give
                                            // "Request 1" and "Request 2", each carrying the
                                            // method description, that representation's media type
                                            // and its sample content.
                                            RestRefactoringRequest request = new RestRefactoringRequest(REQUEST_PREFIX + " " + ++countOfResponses);
                                            request.setDescription(refactoringMethod.getDescription());
                                            request.setMediaType(representation.getMediaType());
                                            request.setRequestContent(representation.getSampleContent());
                                            refactoringMethod.add(request);
                                        }
                                    }
                                }

                                // This covers methods whose representations produced no request,
                                // such as ones with only response representations. The single
                                // fallback request takes the interface media type, or
                                // application/json when that type has no content.
                                if (requestList.size() == 0) {
                                    RestRefactoringRequest request = new RestRefactoringRequest(REQUEST_PREFIX + " 1");
                                    String mediaType = refactoringMethod.getInterface().getMediaType();
                                    request.setMediaType(StringUtils.hasContent(mediaType) ? mediaType : DEFAULT_MEDIA_TYPE);
                                    refactoringMethod.add(request);
                                }
                            }
                        }
                        // Recursion runs for every child, not only methods, so resources nested
                        // under resources are also visited.
                        addDefaultRequests(childItem);
                    }
                }
            }
        } catch (Exception e) {
            log.error(e);
            throw new ReadyApiException(e);
        }
    }

    protected AbstractDefinitionManager() {
    }

    /**
     * Stores the inputs and always succeeds. Overrides also build newService and return false when
     * that fails.
     */
    public boolean initialize(AbstractRestService service, String definitionUri) {
        this.service = service;
        this.uri = definitionUri;
        return true;
    }

    /**
     * Subclasses call this directly after a failed initialization to drop the service and URI.
     * newService is not cleared here.
     */
    @Override
    public void finalize() {
        service = null;
        uri = null;
    }

    public Object addParam(Param name, Object object) {
        return params.put(name, object);
    }

    public abstract void updateDefinition() throws ReadyApiException;

    public abstract void importDefinition() throws ReadyApiException;

    public abstract void exportDefinition() throws ReadyApiException;

    /**
     * Mutates the newService tree before the panel sees it. A null newService fails inside
     * addDefaultRequests with a ReadyApiException. Otherwise it returns true.
     */
    public boolean showRefactoringDialog() throws ReadyApiException {

        if ((Boolean) params.get(Param.createDefaultRequests)) {
            addDefaultRequests(newService);
        }

        RestTransferOperationsPanel transferOperationsPanel = new RestTransferOperationsPanel();
        transferOperationsPanel.init(service, newService, params);
        transferOperationsPanel.showMe();

        return true;
    }

    /**
     * Builds a refactoring mirror of a live model under parent. Each child from a list method is
     * wrapped in the matching refactoring type, added to parent, and then used as the source for
     * the next level. The class checks use exact equality. Any other class leaves currentModelItem
     * null: null is then added to parent and the recursion stops at the null-parent check.
     * Failures are logged and rethrown as a plain Exception.
     */
    protected void init(Object refactoringModelItem, RestRefactoringData parent) throws Exception {
        try {
            if (parent == null) {
                return;
            }

            Method[] methods = refactoringModelItem.getClass().getMethods();
            for (Method method : methods) {
                if (isListMethod(method)) {
                    for (Object childItem : (List) method.invoke(refactoringModelItem)) {

                        RestRefactoringData currentModelItem = null;

                        Class clazz = childItem.getClass();
                        if (clazz.equals(RestResource.class)) {
                            currentModelItem = new RestRefactoringResource((RestResource) childItem);

                            // Only resources directly under the service root get the interface
                            // link. Nested resources have a resource as parent and skip this step.
                            if (parent instanceof RestRefactoringService) {
                                ((RestRefactoringResource) currentModelItem).setInterface((RestRefactoringService) parent);
                            }
                        }
                        if (clazz.equals(RestMethod.class)) {
                            currentModelItem = new RestRefactoringMethod((RestMethod) childItem);
                        }
                        if (clazz.equals(RestRequest.class)) {
                            currentModelItem = new RestRefactoringRequest((RestRequest) childItem);
                        }

                        parent.add(currentModelItem);
                        init(childItem, currentModelItem);
                    }
                }
            }
        } catch (Exception e) {
            log.error(e);
            throw new Exception(e);
        }
    }

    /**
     * Matches by name only. These three accessors are the ones that init and addDefaultRequests
     * follow down the tree.
     */
    private boolean isListMethod(Method method) {
        String methodName = method.getName();
        if (methodName.equals("getChildResourceList") || methodName.equals("getOperationList") || methodName.equals("getRestMethodList")) {
            return true;
        } else {
            return false;
        }
    }
}
