package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.license.RecordingDialogs;
import hermes.Hermes;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Add JMS endpoint on an API made from a WSDL: the sessions and destinations of the project's
 * Hermes configuration are offered, the endpoint chosen is added and its requests list it.
 */
public class AddJMSEndpointActionTest {

    @Test
    public void addsAnEndpointOfAHermesSessionThatTheRequestsList() throws Exception {
        File folder = Files.createTempDirectory("add-jms").toFile();
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        // Written into the settings folder: session "local" with queues A and B and topic news,
        // session "remote" with queue C.
        Files.write(new File(folder, Hermes.CONFIG_FILE).toPath(), Arrays.asList("local.queues=A,B", "local.topics=news", "remote.queues=C"));
        WsdlProjectPro project = new WsdlProjectPro();
        project.setHermesConfig(folder.getPath());
        WsdlInterface api = WsdlInterfaceFactory.importWsdl(project, new File("src/test/resources/apis/two-operations.wsdl").getAbsolutePath(), true)[0];
        List<String> offered = new ArrayList<>();
        // Consumed in order by the three prompts: session, send destination, receive destination.
        List<String> answers = new ArrayList<>(Arrays.asList("local", "queue_A", "topic_news"));
        UISupport.setDialogs(new RecordingDialogs() {
            public Object prompt(String question, String title, Object[] values, Object initialValue) {
                List<String> names = new ArrayList<>();
                Arrays.stream(values).forEach(value -> names.add(value.toString()));
                // Sorted, so the assertion does not depend on the order the action offers values.
                names.sort(null);
                offered.add(question + " " + names);
                return answers.remove(0);
            }
        });

        Registries.getActionRegistry().getAction(AddJMSEndpointAction.class).perform(api, null);
        assertEquals("[Session [local, remote], Send destination [-, queue_A, queue_B, topic_news], Receive destination [-, queue_A, queue_B, topic_news]]",
                offered.toString());
        // The endpoint is session::send::receive and is appended last to the interface's
        // endpoints.
        assertEquals("jms://local::queue_A::topic_news", api.getEndpoints().get(api.getEndpoints().size() - 1));
        // A request's endpoint list shows the new endpoint too.
        EndpointsComboBoxModelPro endpoints = new EndpointsComboBoxModelPro(api.getOperationList().get(0).getRequestList().get(0));
        assertEquals("jms://local::queue_A::topic_news", endpoints.getElementAt(endpoints.getSize() - 1));
    }

    @Test
    public void withNoHermesFolderSetItSaysSo() throws Exception {
        // A fresh settings file and a project with no Hermes folder set.
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(File.createTempFile("settings", ".properties")));
        RecordingDialogs dialogs = new RecordingDialogs();
        UISupport.setDialogs(dialogs);
        Registries.getActionRegistry().getAction(AddJMSEndpointAction.class).perform(new WsdlProjectPro().addNewWsdlInterface("Shop"), null);
        assertEquals(List.of("No Hermes folder is set: set Hermes JMS in Preferences > Integrated Tools"), dialogs.messages);
    }
}
