package com.welvitro.servicev.core.model;

/**
 * A request received by a virtual service.
 */
public interface VirtRequest {
}
