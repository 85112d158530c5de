package com.welvitro.servicev.server.proxy.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged message exchanges of a deployed virt.
 */
public class TransactionLogResponse extends SvpProxyResponse {
    private List transactionLog = new ArrayList();

    /**
     * An empty log with the base class's default of FAILURE.
     */
    public TransactionLogResponse() {
    }

    public TransactionLogResponse(Response response, List transactionLog) {
        super(response);
        this.transactionLog = transactionLog;
    }

    public List getTransactionLog() {
        return transactionLog;
    }
}
