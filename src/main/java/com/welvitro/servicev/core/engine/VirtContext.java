package com.welvitro.servicev.core.engine;

/**
 * Values shared by the dispatch of the requests of one running virtual service.
 */
public interface VirtContext {

    /**
     * In AbstractVirtRunner a null value removes the name, so getProperty then returns null.
     */
    void setProperty(String name, Object value);

    Object getProperty(String name);
}
