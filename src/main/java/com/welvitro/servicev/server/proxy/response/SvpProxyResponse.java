package com.welvitro.servicev.server.proxy.response;

/**
 * The outcome of a call to a virt server: success, failure or a refused login, with the server's
 * message when it failed.
 */
public class SvpProxyResponse {
    public enum Response {
        SUCCESS, FAILURE, UNAUTHORIZED;

        public boolean isSuccessful() {
            return this == SUCCESS;
        }
    }

    private Response response;
    private String errorMessage;

    /**
     * Defaults to FAILURE, so a response nobody filled in never reads as a success.
     */
    public SvpProxyResponse() {
        this(Response.FAILURE);
    }

    public SvpProxyResponse(Response response) {
        this.response = response;
    }

    public SvpProxyResponse(Response response, String errorMessage) {
        this.response = response;
        this.errorMessage = errorMessage;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * UNAUTHORIZED counts as no success here, the same as FAILURE.
     */
    public boolean isSuccess() {
        return response == Response.SUCCESS;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
