package com.welvitro.servicev.view.virt;

import com.welvitro.servicev.view.virt.create.DefinitionVirtCreator;

/**
 * A virt for each API of a definition (WSDL, WADL, Swagger/OpenAPI).
 */
public class DefinitionVirtCreateOption extends VirtCreateOption {
    public static final String LABEL = "From an API definition";

    public DefinitionVirtCreateOption(DefinitionVirtCreator definitionVirtCreator) {
        // Proposes no name, so the name field keeps its text; LABEL doubles as its card key.
        super(LABEL, definitionVirtCreator.getPanel(), null);
    }
}
