package com.welvitro.servicev.core.model;

/**
 * The answer of a virtual service to one request.
 */
public interface VirtResponse {
}
