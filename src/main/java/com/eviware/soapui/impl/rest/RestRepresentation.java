package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestRepresentationConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A representation of a REST method: a request, response or fault body of a media type, with the
 * status codes that it answers to and a sample, kept in its config.
 */
public class RestRepresentation {

    public enum Type {
        REQUEST, RESPONSE, FAULT
    }

    private final RestRepresentationConfig config;

    public RestRepresentation(RestRepresentationConfig config) {
        this.config = config;
    }

    public RestRepresentationConfig getConfig() {
        return config;
    }

    public String getId() {
        return config.getId();
    }

    public void setId(String id) {
        config.setId(id);
    }

    public Type getType() {
        // An unknown stored type throws IllegalArgumentException.
        return config.getType() == null ? null : Type.valueOf(config.getType());
    }

    public void setType(Type type) {
        if (type == null) {
            // A null type unsets the attribute instead of storing an empty value.
            if (config.isSetType()) {
                config.unsetType();
            }
        } else {
            config.setType(type.name());
        }
    }

    public String getMediaType() {
        return config.getMediaType();
    }

    public void setMediaType(String mediaType) {
        config.setMediaType(mediaType);
    }

    public String getDescription() {
        return config.getDescription();
    }

    public void setDescription(String description) {
        config.setDescription(description);
    }

    public String getSampleContent() {
        return config.getSampleContent();
    }

    public void setSampleContent(String sampleContent) {
        config.setSampleContent(sampleContent);
    }

    /**
     * The status codes, in their order; empty when there is none.
     */
    public List<String> getStatus() {
        // Split on runs of whitespace, so " 200  404 " gives [200, 404]; the list is new, and
        // changing it leaves the config alone.
        return config.getStatus() == null || config.getStatus().isBlank() ? new ArrayList<>()
                : new ArrayList<>(Arrays.asList(config.getStatus().trim().split("\\s+")));
    }

    public void setStatus(List<?> status) {
        StringBuilder codes = new StringBuilder();
        for (Object code : status) {
            // Null codes are skipped and the rest joined by one space: [200, null, 404] stores
            // "200 404", and an empty list stores "".
            if (code != null) {
                codes.append(codes.length() == 0 ? "" : " ").append(code);
            }
        }
        config.setStatus(codes.toString());
    }
}
