package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.RestRepresentation;

/**
 * A representation of a method of a definition being refactored: a request, response or fault
 * body of a media type, for a status code, with a sample.
 */
public class RestRefactoringRepresentationElement {
    private final String name;
    private final RestRepresentation.Type type;
    private final String mediaType;
    /**
     * Held as text. Null when the representation lists no status.
     */
    private final String statusCode;
    private final String description;
    private final String sampleContent;

    public RestRefactoringRepresentationElement(String name, RestRepresentation.Type type, String mediaType, String statusCode,
                                                String description, String sampleContent) {
        this.name = name;
        this.type = type;
        this.mediaType = mediaType;
        this.statusCode = statusCode;
        this.description = description;
        this.sampleContent = sampleContent;
    }

    public RestRefactoringRepresentationElement(RestRepresentation representation) {
        // The representation's id serves as the name.
        this(representation.getId(), representation.getType(), representation.getMediaType(),
                representation.getStatus().isEmpty() ? null : representation.getStatus().get(0),
                representation.getDescription(), representation.getSampleContent());
    }

    public String getName() {
        return name;
    }

    public RestRepresentation.Type getType() {
        return type;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getDescription() {
        return description;
    }

    public String getSampleContent() {
        return sampleContent;
    }
}
