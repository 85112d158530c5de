package com.welvitro.servicev.core.engine.impl.soapui;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.io.IOUtils;

/**
 * A request whose body can be read more than once: it is read once and kept.
 */
public class HttpServletRequestWithCachedContent extends HttpServletRequestWrapper {
    /**
     * Null until the first read, then the whole body, kept for the life of this wrapper.
     */
    private byte[] content;

    public HttpServletRequestWithCachedContent(HttpServletRequest request) {
        super(request);
    }

    /**
     * Synchronized so that two threads reading at once do not both drain the wrapped stream, which
     * can be read only once.
     */
    private synchronized byte[] getContent() throws IOException {
        if (content == null) {
            content = IOUtils.toByteArray(super.getInputStream());
        }
        return content;
    }

    @Override
    public ServletInputStream getInputStream() throws IOException {
        // Every call gives a new stream from the first byte over the same cached bytes.
        final ByteArrayInputStream in = new ByteArrayInputStream(getContent());
        return new ServletInputStream() {
            @Override
            public int read() {
                return in.read();
            }

            @Override
            public boolean isFinished() {
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener readListener) {
                // Reads never block, so read listeners for asynchronous reading are not supported.
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public BufferedReader getReader() throws IOException {
        // Without a declared encoding the body is decoded as UTF-8.
        Charset charset = getCharacterEncoding() == null ? StandardCharsets.UTF_8 : Charset.forName(getCharacterEncoding());
        return new BufferedReader(new InputStreamReader(getInputStream(), charset));
    }
}
