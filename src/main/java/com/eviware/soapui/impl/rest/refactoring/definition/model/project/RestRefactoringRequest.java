package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.RestRequest;

/**
 * A request of a method of a definition being refactored: its media type and content.
 */
public class RestRefactoringRequest extends RestRefactoringData {
    private String mediaType;
    private String requestContent;

    public RestRefactoringRequest(String name) {
        super(name);
    }

    /**
     * Copies name, description, media type and content. The parent method is set only once the
     * request is added to one.
     */
    public RestRefactoringRequest(RestRequest request) {
        this(request.getName());
        setDescription(request.getDescription());
        mediaType = request.getMediaType();
        requestContent = request.getRequestContent();
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getRequestContent() {
        return requestContent;
    }

    public void setRequestContent(String requestContent) {
        this.requestContent = requestContent;
    }

    public RestRefactoringMethod getParentMethod() {
        // Null until the request is added under a method.
        return getParent() instanceof RestRefactoringMethod ? (RestRefactoringMethod) getParent() : null;
    }

    @Override
    public String scopeInfo() {
        // Ends with a single newline, not the blank line that ends a resource's or method's
        // header.
        return "Request.name: " + getName() + "\nRequest.mediaType: " + mediaType + "\nRequest.description: " + getDescription()
                + "\nRequest.content: " + requestContent + "\n";
    }
}
