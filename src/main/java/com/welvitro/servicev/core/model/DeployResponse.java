package com.welvitro.servicev.core.model;

/**
 * The outcome of a deployment step: its result, or the error that stopped it.
 */
public class DeployResponse<T> {
    private final T result;
    private final Exception error;

    private DeployResponse(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static <T> DeployResponse<T> success(T result) {
        return new DeployResponse<>(result, null);
    }

    public static <T> DeployResponse<T> failure(Exception error) {
        return new DeployResponse<>(null, error);
    }

    public boolean isSuccess() {
        // Success depends only on a null error, so failure(null) also counts as a success.
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getError() {
        return error;
    }
}
