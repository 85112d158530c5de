package com.welvitro.servicev.core.engine.impl.tcp.handlers;

import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.support.ModelItemNamer;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockOperation;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Helpers of the TCP virtual services: TLS context, names of new operations and responses, and
 * buffer contents.
 */
public class TcpUtils {

    /**
     * The JSSE default context, whose key and trust stores the javax.net.ssl system properties set.
     */
    public static SSLContext createSslContext() {
        try {
            // JSSE creates the default context once and hands out the same one each time. A
            // failure means no usable TLS implementation, so it is rethrown unchecked.
            return SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String createNameForOperation(GenericMockService mockService) {
        return ModelItemNamer.createName("Request", mockService.getMockOperationList());
    }

    public static String createNameForResponse(TcpMockOperation operation) {
        return ModelItemNamer.createName("Response", operation.getMockResponses());
    }

    /**
     * The remaining bytes of the buffer; its position moves past them.
     */
    public static byte[] getArrayFromBuffer(IoBuffer buffer) {
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return data;
    }
}
