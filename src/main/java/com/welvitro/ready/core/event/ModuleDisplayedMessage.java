/*
 * Event message that may name a displayed module; the no-argument constructor leaves the name
 * null.
 */
package com.welvitro.ready.core.event;

public class ModuleDisplayedMessage implements ReadyApiMessage {

    private String moduleName;

    public ModuleDisplayedMessage() {
        
    }

    public ModuleDisplayedMessage(String moduleName) {
        this.moduleName = moduleName;
    }
}
