package com.welvitro.servicev.core.model.impl.jdbc;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.support.HasMockResultsMockDispatcher;

/**
 * Answers the statements of a JDBC virtual service with the responses that their operations chose,
 * and keeps the results.
 */
public class JdbcMockDispatcher extends HasMockResultsMockDispatcher<JdbcMockRequest, JdbcMockResponse, JdbcMockResult> {
    private final JdbcMockService mockService;
    private final WsdlMockRunContext context;

    public JdbcMockDispatcher(JdbcMockService mockService, WsdlMockRunContext context) {
        this.mockService = mockService;
        this.context = context;
    }

    @Override
    public JdbcMockResult dispatchRequest(JdbcMockRequest request, JdbcMockResponse response) throws DispatchException {
        // Wall-clock start; time taken is measured when the result is made, so a start at 1000 and
        // creation at 1042 gives 42.
        long start = System.currentTimeMillis();
        try {
            JdbcMockResult result = doDispatch(request, mockService, context,
                    () -> new JdbcMockResult(request, response, start, System.currentTimeMillis() - start), JdbcMockResult.class);
            // Records the result as its operation's last one before returning it.
            result.getMockOperation().setLastMockResult(result);
            return result;
        } catch (DispatchException e) {
            throw e;
        } catch (Exception e) {
            throw new DispatchException(e);
        }
    }
}
