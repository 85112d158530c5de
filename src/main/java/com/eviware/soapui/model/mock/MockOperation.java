package com.eviware.soapui.model.mock;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;

import java.util.List;

/**
 * An operation of a mock service with the responses that it may answer.
 */
public interface MockOperation<Req, Resp extends GenericMockResponse> extends ModelItem {

    GenericMockService getMockService();

    List<Resp> getMockResponses();

    int getMockResponseCount();

    Resp getMockResponseAt(int index);

    Resp getMockResponseByName(String name);

    /**
     * The default response is referred to by its name, not by the object.
     */
    String getDefaultResponse();

    void setDefaultResponse(String name);

    Operation getOperation();

    MockResult<Req, Resp> getLastMockResult();
}
