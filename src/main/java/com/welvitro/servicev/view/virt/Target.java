package com.welvitro.servicev.view.virt;

/**
 * Where the virts of a view are: in the project, or deployed on a virt server.
 */
public enum Target {
    PROJECT, VIRT_SERVER

}
