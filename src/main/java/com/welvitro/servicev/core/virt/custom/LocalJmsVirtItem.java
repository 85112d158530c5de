package com.welvitro.servicev.core.virt.custom;

import com.welvitro.servicev.core.engine.impl.jms.JmsVirt;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.core.virt.LocalVirtItem;

/**
 * A JMS virtual service of an open project.
 */
public class LocalJmsVirtItem extends LocalVirtItem {

    public LocalJmsVirtItem(JmsVirt virt) {
        super(virt);
    }

    /**
     * Throws ClassCastException when the virt's mock service is not a JmsMockService.
     */
    @Override
    public JmsMockService getMockService() {
        return (JmsMockService) super.getMockService();
    }
}
