package com.eviware.soapui.impl.support.definition.support;

/**
 * A definition document (WSDL or WADL) that is not the XML it should be.
 */
public class ReadyApiXmlException extends Exception {

    public enum ExceptionKind {
        WSDL, WADL
    }

    /**
     * Which kind of document the thrower reports; neither constructor checks it.
     */
    private final ExceptionKind kind;

    public ReadyApiXmlException(ExceptionKind kind, String message) {
        super(message);
        this.kind = kind;
    }

    public ReadyApiXmlException(ExceptionKind kind, String message, Throwable cause) {
        super(message, cause);
        this.kind = kind;
    }

    public ExceptionKind getKind() {
        return kind;
    }
}
