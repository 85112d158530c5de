package com.welvitro.servicev.core.virt;

/**
 * The kinds of virtual service that recorded HTTP traffic can be turned into.
 */
public enum VirtType {
    SOAP,
    REST
}
