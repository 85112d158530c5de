package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.BaseMockResponseConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

/**
 * An HTTP response of a mock operation: status, headers, media type and content, written to the
 * client by execute; the content may expand the values of a data source of the virt.
 */
public abstract class AbstractMockResponse<ConfigType extends BaseMockResponseConfig> extends AbstractWsdlModelItem<ConfigType>
        implements MockResponse {
    private final MockOperation mockOperation;

    protected AbstractMockResponse(ConfigType config, MockOperation mockOperation, String icon) {
        super(config, mockOperation, icon);
        this.mockOperation = mockOperation;
    }

    @Override
    public MockOperation getMockOperation() {
        return mockOperation;
    }

    @Override
    public String getResponseContent() {
        return getConfig().getResponseContent();
    }

    @Override
    public void setResponseContent(String content) {
        getConfig().setResponseContent(content);
    }

    @Override
    public int getResponseHttpStatus() {
        return getConfig().isSetHttpResponseStatus() ? getConfig().getHttpResponseStatus() : 200;
    }

    public void setResponseHttpStatus(int status) {
        getConfig().setHttpResponseStatus(status);
    }

    @Override
    public String getMediaType() {
        return getConfig().isSetMediaType() ? getConfig().getMediaType() : getDefaultMediaType();
    }

    public void setMediaType(String mediaType) {
        getConfig().setMediaType(mediaType);
    }

    @Override
    public String getDataSourceName() {
        return getConfig().getDataSource();
    }

    @Override
    public void setDataSourceName(String dataSourceName) {
        String old = getDataSourceName();
        if (dataSourceName != null) {
            getConfig().setDataSource(dataSourceName);
        } else if (getConfig().isSetDataSource()) {
            getConfig().unsetDataSource();
        }
        notifyPropertyChanged(DATA_SOURCE_PROPERTY, old, dataSourceName);
    }

    protected abstract String getDefaultMediaType();

    @Override
    public StringToStringsMap getResponseHeaders() {
        StringToStringsMap headers = new StringToStringsMap();
        for (PropertyConfig header : getConfig().getHeaderList()) {
            headers.add(header.getName(), header.getValue());
        }
        return headers;
    }

    public void addResponseHeader(String name, String value) {
        PropertyConfig header = getConfig().addNewHeader();
        header.setName(name);
        header.setValue(value);
    }

    /**
     * Writes status, headers and content to the client and records them on the result.
     */
    public void execute(BaseMockRequest request, BaseMockResult result) throws IOException {
        HttpServletResponse response = request.getHttpResponse();
        String content = getResponseContent() == null ? "" : getResponseContent();
        VirtDataSource dataSource = ((SvpMockService<?>) mockOperation.getMockService()).getDataSources()
                .getVirtDataSource(getDataSourceName());
        StringToStringMap row = dataSource == null ? null : dataSource.nextRow();
        if (mockOperation.getMockService().isResponsePropertyExpansion()) {
            // each answer takes the next row of the response's data source for its ${name} expansions
            if (row != null) {
                row.forEach(request.getContext()::setProperty);
            }
            content = PropertyExpander.expandProperties(request.getContext(), content);
        }
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);

        StringToStringsMap headers = getResponseHeaders();
        if (headers.get("Content-Type") == null) {
            headers.add("Content-Type", getMediaType() + ";charset=UTF-8");
        }
        headers.put("Content-Length", new java.util.ArrayList<>(java.util.Collections.singletonList(String.valueOf(bytes.length))));

        response.setStatus(getResponseHttpStatus());
        for (String name : headers.getKeys()) {
            for (String value : headers.get(name)) {
                response.addHeader(name, value);
                result.getResponseHeaders().add(name, value);
            }
        }
        response.getOutputStream().write(bytes);

        result.setMockResponse(this);
        result.setMockOperation(mockOperation);
        result.setResponseContent(content);
        result.setStatusCode(getResponseHttpStatus());
    }
}
