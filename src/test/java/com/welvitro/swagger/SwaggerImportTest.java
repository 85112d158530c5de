package com.welvitro.swagger;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.actions.SilentApiImporter;
import com.eviware.soapui.impl.actions.SilentSwaggerApiImporterFactory;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.LoopbackServer;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.readyapi.integrations.importers.swaggerhub.ImportFromSwaggerHubAction;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import swaggerhub.SwaggerHubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SwaggerImportTest {

    public static File resource(String name) throws Exception {
        return new File(SwaggerImportTest.class.getResource("/apis/" + name).toURI());
    }

    public static String paths(AbstractRestService service) {
        return service.getResourceList().stream().map(r -> r.getPath() + r.getRestMethodList().stream()
                .map(m -> " " + m.getMethod() + ":" + m.getName() + ":" + m.getRequestList().size()).collect(Collectors.joining()))
                .collect(Collectors.joining(", "));
    }

    @Test
    public void theSilentImporterAddsTheApiOfASwaggerFileAndTakesOnlyDefinitionEndings() throws Exception {
        SilentApiImporter importer = new SilentSwaggerApiImporterFactory().createSilentImporter();
        URL url = resource("petstore-swagger2.json").toURI().toURL();
        assertTrue(importer.acceptsURL(url));
        assertFalse(importer.acceptsURL(new URL("http://127.0.0.1/petstore.xml")));
        WsdlProject project = new WsdlProject();
        Collection<Interface> added = importer.importApi(url, project);
        RestServiceEx service = (RestServiceEx) added.iterator().next();
        assertEquals("Petstore", service.getName());
        assertEquals(SwaggerImporter.SWAGGER_2_DEFINITION_TYPE, service.getDefinitionType());
        assertEquals("/v2", service.getConfig().getBasePath());
        assertEquals("/pets GET:listPets:1 POST:addPet:1, /pets/{petId} GET:One pet:1", paths(service));
        // the requests go to the document's host (they had no endpoint, and the service tab listed none)
        assertEquals("http://127.0.0.1:8089", service.getResourceList().get(0).getRestMethodList().get(0).getRequestList().get(0).getEndpoint());
    }

    @Test
    public void theParametersBecomeTheResourcesAndTheMethodsAndTheStepSendsThemUnderTheBasePath() throws Exception {
        WsdlProject project = new WsdlProject();
        AbstractRestService service = SwaggerUtils.importSwaggerFromUrl(project, resource("items-swagger2.json").getPath(), null)[0];
        RestResource item = service.getResourceList().get(0);
        RestParamProperty id = item.getParams().getProperty("id");
        assertEquals(RestParamsPropertyHolder.ParameterStyle.TEMPLATE, id.getStyle());
        assertTrue(id.getRequired());
        RestMethod get = item.getRestMethodList().get(0);
        assertEquals("kind QUERY true x", get.getParams().getPropertyList().stream()
                .map(p -> p.getName() + " " + p.getStyle() + " " + p.getRequired() + " " + p.getValue()).collect(Collectors.joining(", ")));

        List<String> received = new ArrayList<>();
        HttpServer server = LoopbackServer.start(received, LoopbackServer.METHOD_AND_URI, null);
        try {
            id.setValue("7");
            WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
            ((RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(get.getRequestList().get(0), "get")))
                    .getHttpRequest().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
            assertEquals(TestRunner.Status.FINISHED, testCase.run(new StringToObjectMap(), false).getStatus());
            assertEquals("[GET /base/items/7?kind=x]", received.toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aTemplateValueGoesIntoThePathEncoded() throws Exception {
        AbstractRestService service = SwaggerUtils.importSwaggerFromUrl(new WsdlProject(), resource("items-swagger2.json").getPath(), null)[0];
        RestResource item = service.getResourceList().get(0);
        item.getParams().getProperty("id").setValue("a b/7");
        assertEquals("http://127.0.0.1/base/items/a%20b%2F7?kind=x",
                item.getRestMethodList().get(0).getRequestList().get(0).getUrl("http://127.0.0.1", value -> value));
    }

    @Test
    public void anOpenApi3YamlFileBecomesARestService() throws Exception {
        WsdlProject project = new WsdlProject();
        String url = resource("petstore-openapi3.yaml").toURI().toURL().toString();
        RestService service = (RestService) SwaggerUtils.importSwaggerFromUrl(project, url, "application/xml")[0];
        assertEquals("Bookshop", service.getName());
        assertEquals("/shop", service.getConfig().getBasePath());
        assertEquals("/books GET:listBooks:1 PUT:replaceBooks:1, /authors GET:Authors:1", paths(service));
        RestResource books = service.getResourceList().get(0);
        assertEquals("application/xml", books.getRestMethodList().get(0).getRequestList().get(0).getConfig().getMediaType());
        assertEquals("[http://127.0.0.1:8089]", service.getEndpoints().toString());
    }

    @Test
    public void theSwaggerHubImportAddsTheApiThatTheRegistryServes() throws Exception {
        File home = Files.createTempDirectory("swaggerhub").toFile();
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(home, "settings.properties")));
        SwaggerHubServer swaggerHub = new SwaggerHubServer(0);
        try {
            HttpURLConnection post = (HttpURLConnection) new URL(swaggerHub.getApiUrl() + "acme/petstore?version=1.0").openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.getOutputStream().write(Files.readAllBytes(resource("petstore-swagger2.json").toPath()));
            assertEquals(201, post.getResponseCode());
            ApplicationEnvironment.getSettings().setString(ImportFromSwaggerHubAction.SWAGGERHUB_API_SETTING, swaggerHub.getApiUrl());

            WsdlProject project = new WsdlProject();
            new ImportFromSwaggerHubAction().perform(project, "acme/petstore/1.0");
            AbstractRestService service = (AbstractRestService) project.getInterfaceList().get(0);
            assertEquals(swaggerHub.getApiUrl() + "acme/petstore/1.0/swagger.json", service.getDefinition());
            assertEquals("/pets GET:listPets:1 POST:addPet:1, /pets/{petId} GET:One pet:1", paths(service));
        } finally {
            swaggerHub.stop();
        }
    }
}
