package com.welvitro.servicev.core.virt.jdbc;

import com.welvitro.servicev.core.engine.impl.jdbc.JdbcVirt;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockService;
import com.welvitro.servicev.core.virt.LocalVirtItem;

/**
 * A JDBC virtual service of an open project.
 */
public class LocalJdbcVirtItem extends LocalVirtItem {

    public LocalJdbcVirtItem(JdbcVirt virt) {
        super(virt);
    }

    @Override
    public JdbcMockService getMockService() {
        // Throws ClassCastException if the base mock service is not a JdbcMockService.
        return (JdbcMockService) super.getMockService();
    }

    /**
     * The host and port that clients connect to.
     */
    @Override
    public String getUrl() {
        // Host and port only, with no scheme; a null host reads as "null".
        return getMockService().getHost() + ":" + getMockService().getPort();
    }
}
