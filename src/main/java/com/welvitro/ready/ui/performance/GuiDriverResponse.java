/*
 * Holds the outcome of one GUI driver call as an immutable, serializable value: the elapsed time,
 * an optional model item id and name, and an optional error. The constructor derives the status
 * and the error fields from whether a throwable was passed. toString leaves out the model item
 * part when the id is null and the error part when the error class is null.
 */
package com.welvitro.ready.ui.performance;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

public class GuiDriverResponse implements Serializable {


    public enum Status {
        OK, ERROR
    }

    private final Status status;
    private final long timeTaken;
    private final String modelItemId;
    private final String modelItemName;
    private final String errorClass;
    private final String stackTrace;

    public GuiDriverResponse(long timeTaken, String modelItemId, String modelItemName, Throwable e) {
        // Status is ERROR exactly when e is non-null; on success errorClass and stackTrace stay
        // null, and errorString relies on that.
        this.status = e == null ? Status.OK : Status.ERROR;
        this.timeTaken = timeTaken;
        this.modelItemId = modelItemId;
        this.modelItemName = modelItemName;
        this.errorClass = e == null ? null : e.getClass().getName();
        this.stackTrace = e == null ? null : serializeStackTrace(e);
    }

    public String getModelItemId() {
        return modelItemId;
    }

    public String getModelItemName() {
        return modelItemName;
    }

    public Status getStatus() {
        return status;
    }

    public long getTimeTaken() {
        return timeTaken;
    }

    public String getErrorClass() {
        return errorClass;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    @Override
    public String toString() {
        return "GuiDriverResponse{" +
                "status='" + status + '\'' +
                ", timeTaken=" + timeTaken +
                modelItemString()
                + errorString() +
                '}';
    }

    private String errorString() {
        return errorClass == null ? "" :
                (", errorClass='" + errorClass + '\'' +
                        ", stackTrace='" + stackTrace + '\'');
    }

    private String modelItemString() {
        // The name is printed only together with a non-null id, so a name with a null id is
        // dropped from the output.
        return modelItemId == null ? "" :
                (", modelItemId='" + modelItemId + '\'' +
                        ", modelItemName='" + modelItemName + '\'');
    }

    private static String serializeStackTrace(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        // Joins the trace onto one line: each newline and the whitespace around it becomes " / ",
        // e.g. "java.lang.X: msg\n\tat a.b(C.java:1)" turns into "java.lang.X: msg / at
        // a.b(C.java:1)".
        return writer.toString().replaceAll("\\s*\n\\s*", " / ");
    }
}
