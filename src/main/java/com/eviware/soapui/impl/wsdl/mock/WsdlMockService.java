package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.support.BaseMockRequest;
import com.eviware.soapui.impl.support.BaseMockResult;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.mock.MockResult;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A SOAP virtual service: a request is answered by the operation named by the first element of
 * its SOAP body, or else by its SOAPAction (that name, or the action of the project's WSDL
 * operation of that name).
 */
public class WsdlMockService extends AbstractHttpMockService {
    public static final String ICON_NAME = "/soap_virt.png";

    public WsdlMockService(MockServiceConfig config, WsdlProject project) {
        super(config, project, ICON_NAME);
        for (MockOperationConfig operationConfig : config.getMockOperationList()) {
            addMockOperation(new WsdlMockOperation(operationConfig, this));
        }
    }

    public WsdlMockOperation addNewMockOperation(String operationName) {
        MockOperationConfig operationConfig = ((MockServiceConfig) getConfig()).addNewMockOperation();
        operationConfig.setName(operationName);
        operationConfig.setOperation(operationName);
        WsdlMockOperation operation = new WsdlMockOperation(operationConfig, this);
        addMockOperation(operation);
        fireMockOperationAdded(operation);
        return operation;
    }

    /**
     * Adds a copy of the given operation, such as one of an exported virtual service.
     */
    public WsdlMockOperation importMockOperation(MockOperationConfig source) {
        MockOperationConfig operationConfig = ((MockServiceConfig) getConfig()).addNewMockOperation();
        operationConfig.set(source);
        WsdlMockOperation operation = new WsdlMockOperation(operationConfig, this);
        addMockOperation(operation);
        fireMockOperationAdded(operation);
        return operation;
    }

    /**
     * The address that the virtual service answers on when it runs here.
     */
    public String getLocalEndpoint() {
        return (isHttpSecure() ? "https://" : "http://") + getHost() + ":" + getPort() + getPath();
    }

    @Override
    protected WsdlMockOperation findMatchingOperation(BaseMockRequest request) {
        String bodyElement = getBodyElementName(request.getRequestContent());
        String soapAction = request.getRequestHeaders().get("SOAPAction", "").replace("\"", "");
        for (Object mockOperation : getMockOperationList()) {
            WsdlMockOperation operation = (WsdlMockOperation) mockOperation;
            String name = operation.getOperationName();
            WsdlOperation wsdlOperation = operation.getOperation();
            if (name.equals(bodyElement) || (!soapAction.isEmpty() && (soapAction.equals(name)
                    || (wsdlOperation != null && soapAction.equals(wsdlOperation.getAction()))
                    || soapAction.endsWith("/" + name) || soapAction.endsWith("#" + name)))) {
                return operation;
            }
        }
        return null;
    }

    /**
     * The local name of the first element in the SOAP body, or null when the content is no SOAP
     * envelope.
     */
    static String getBodyElementName(String content) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(content)));
            for (Node node = document.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element && "Body".equals(node.getLocalName())) {
                    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                        if (child instanceof Element) {
                            return child.getLocalName();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // not XML
        }
        return null;
    }

    @Override
    public WsdlMockOperation addMockOperationFromResult(MockResult result) {
        BaseMockResult mockResult = (BaseMockResult) result;
        String name = getBodyElementName(mockResult.getMockRequest().getRequestContent());
        WsdlMockOperation operation = addNewMockOperation(name == null ? "Operation" : name);
        WsdlMockResponse response = operation.addNewMockResponse("Response 1");
        response.setResponseContent(mockResult.getResponseContent());
        response.setResponseHttpStatus(mockResult.getStatusCode());
        return operation;
    }

    public List<MockOperationConfig> getOperationConfigs() {
        return ((MockServiceConfig) getConfig()).getMockOperationList();
    }

    @Override
    public String getMockServiceType() {
        return "SOAP";
    }
}
