package com.welvitro.servicev;

import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.ready.virt.mock.CustomMockServiceRegistry;
import com.welvitro.servicev.core.ProjectContentToDeploymentIdOperation;
import com.welvitro.servicev.core.builder.TcpMockServiceProvider;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.ByteSequenceStrategy;
import com.welvitro.servicev.core.model.DeployResponse;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockOperation;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProjectModelTest {

    private static WsdlProjectPro projectWithVirts() {
        CustomMockServiceRegistry.addProvider("TCP", new TcpMockServiceProvider());
        WsdlProjectPro project = new WsdlProjectPro();
        RestMockService rest = project.addNewRestMockService("rest");
        rest.addNewMockAction("/users", HttpMethod.GET).addNewMockResponse("users").setResponseContent("[]");
        TcpVirtMockService tcp = (TcpVirtMockService) project.addNewCustomMockService("tcp", "TCP");
        tcp.setPort(9911);
        ByteSequenceStrategy delimiter = new ByteSequenceStrategy(tcp);
        delimiter.parseParamsFromString("0d0a");
        tcp.setRequestDelimiterStrategy(delimiter);
        TcpMockOperation operation = tcp.createNewMockOperation("PING");
        operation.setBinaryData("PING".getBytes(StandardCharsets.US_ASCII));
        operation.addNewMockResponse("PONG").setBinaryData("PONG".getBytes(StandardCharsets.US_ASCII));
        return project;
    }

    @Test
    public void savedVirtIsLoadedAgain() throws Exception {
        File file = Files.createTempFile("project", ".xml").toFile();
        projectWithVirts().saveIn(file);

        WsdlProjectPro loaded = new WsdlProjectPro(file.getAbsolutePath());
        TcpVirtMockService tcp = (TcpVirtMockService) loaded.getCustomMockServiceByName("tcp");
        assertEquals(9911, tcp.getPort());
        assertEquals("0d0a", tcp.getRequestDelimiterStrategy().getParamsAsString());
        TcpMockOperation operation = tcp.findOperation("PING".getBytes(StandardCharsets.US_ASCII)).get();
        assertArrayEquals("PONG".getBytes(StandardCharsets.US_ASCII), operation.getMockResponseAt(0).getBinaryData());
        assertEquals("/users", loaded.getRestMockServiceByName("rest").getMockOperationAt(0).getName());
    }

    @Test
    public void deployExportHoldsTheProjectWithOnlyThisVirt() throws Exception {
        WsdlProjectPro project = projectWithVirts();
        DeployResponse<byte[]> response = new ProjectContentToDeploymentIdOperation<byte[]>() {
            @Override
            public byte[] apply(byte[] content) {
                return content;
            }
        }.call(project.getCustomMockServiceByName("tcp"));

        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.getResult()));
        ZipEntry entry = zip.getNextEntry();
        assertEquals("ready-api-project.xml", entry.getName());
        byte[] projectFile = IOUtils.toByteArray(zip);
        assertNull(zip.getNextEntry());
        ProjectConfig exported = SoapuiProjectDocumentConfig.Factory.parse(new ByteArrayInputStream(projectFile)).getSoapuiProject();
        assertTrue(exported.getRestMockServiceList().isEmpty());
        assertEquals(1, exported.getCustomMockServiceList().size());
        assertEquals("tcp", exported.getCustomMockServiceArray(0).getName());
        assertEquals(2, project.getAllMockServices().size());
    }
}
