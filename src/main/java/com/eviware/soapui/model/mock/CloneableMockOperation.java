package com.eviware.soapui.model.mock;

/**
 * A mock operation that can make a copy of itself in its mock service.
 */
public interface CloneableMockOperation<Req, Resp extends GenericMockResponse> extends MockOperation<Req, Resp> {

    /**
     * The copy is a new operation in the same mock service as this one.
     */
    CloneableMockOperation<Req, Resp> createClone();
}
