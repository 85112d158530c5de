package com.welvitro.servicev.view.virt.log;

import com.eviware.soapui.model.iface.MessageContainer;

import java.util.Date;

/**
 * Turns the logged messages of one kind of virt into the rows of the transaction log.
 */
public abstract class VirtTransactionLogAdaptor<T extends MessageContainer> {

    public String[] getColumnNames() {
        // These are the three columns, in the same order as getRow.
        return new String[]{"Time", "Item", "Details"};
    }

    /**
     * The row of a logged message: when, which item, and what was answered.
     */
    public Object[] getRow(T message) {
        // A message without a model item shows an empty name.
        return new Object[]{new Date(message.getTimestamp()),
                message.getModelItem() == null ? "" : message.getModelItem().getName(), describe(message)};
    }

    /**
     * Each kind of virt supplies the text of the Details column.
     */
    protected abstract String describe(T message);
}
