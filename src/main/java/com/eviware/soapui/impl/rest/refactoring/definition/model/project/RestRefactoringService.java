package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.AbstractRestService;

import java.util.List;

/**
 * The root of a definition being refactored: the service's name, base path and media type, and
 * its top resources.
 */
public class RestRefactoringService extends RestRefactoringData {
    private String basePath;
    private String mediaType;

    /**
     * The media type starts out null and is only set through setMediaType.
     */
    public RestRefactoringService(String name, String basePath) {
        super(name);
        this.basePath = basePath;
    }

    public RestRefactoringService(AbstractRestService service) {
        this(service.getName(), service.getBasePath());
        setDescription(service.getDescription());
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Returns the child resources, the top of the tree, not methods.
     */
    public List<RestRefactoringResource> getOperationList() {
        return getChildList(RestRefactoringResource.class);
    }

    @Override
    public String scopeInfo() {
        // Name, base path and description each go on their own line, and a null one is written as
        // "null". The media type is not listed.
        return "Service.name: " + getName() + "\nService.basePath: " + basePath + "\nService.description: " + getDescription() + "\n";
    }
}
