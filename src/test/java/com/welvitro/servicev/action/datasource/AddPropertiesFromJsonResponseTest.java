package com.welvitro.servicev.action.datasource;

import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.GridDataSource;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.x.dialogs.XDialogs;
import com.welvitro.ready.license.RecordingDialogs;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The button of the response's data-source inspector that turns a JSON response into properties.
 */
public class AddPropertiesFromJsonResponseTest {

    private static RestMockResponse response(String content) {
        RestMockService service = new WsdlProjectPro().addNewRestMockService("rest");
        RestMockResponse response = service.addNewMockAction("/users", HttpMethod.GET).addNewMockResponse("users");
        response.setResponseContent(content);
        return response;
    }

    @Test
    public void nestedJsonBecomesFlattenedPropertiesWithTheirValuesInRowZero() {
        RestMockResponse response = response("{\"user\":{\"name\":\"ann\",\"age\":7},\"tags\":[\"a\"],\"ok\":true}");
        XDialogs dialogs = UISupport.getDialogs();
        UISupport.setDialogs(new RecordingDialogs());
        try {
            new AddPropertiesFromJsonResponse(response).actionPerformed(null);
        } finally {
            UISupport.setDialogs(dialogs);
        }
        RestMockService service = (RestMockService) response.getMockOperation().getMockService();
        VirtDataSource dataSource = service.getDataSources().getVirtDataSource("DataSource 1");
        assertEquals(Arrays.asList("user", "user.name", "user.age", "tags", "tags.0", "ok"), dataSource.getPropertyNames());
        StringToStringMap row = ((GridDataSource) dataSource.getDataSource()).getRow(0);
        assertEquals("{\"name\":\"ann\",\"age\":7}", row.get("user"));
        assertEquals("ann", row.get("user.name"));
        assertEquals("7", row.get("user.age"));
        assertEquals("a", row.get("tags.0"));
        assertEquals("true", row.get("ok"));
        assertEquals(row, dataSource.nextRow());
    }

    @Test
    public void responseThatIsNoJsonAddsNothing() {
        RestMockResponse response = response("<users/>");
        new AddPropertiesFromJsonResponse(response).actionPerformed(null);
        RestMockService service = (RestMockService) response.getMockOperation().getMockService();
        assertTrue(service.getDataSources().getVirtDataSourceNames().isEmpty());
    }
}
