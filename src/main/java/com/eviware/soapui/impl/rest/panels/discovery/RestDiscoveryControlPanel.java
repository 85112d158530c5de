package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.RestDiscoveryController;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.support.UISupport;

import java.awt.FlowLayout;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The way of seeing requests, and the buttons that start and end the recording.
 */
public class RestDiscoveryControlPanel extends JPanel implements RestDiscoveryMethodChangeListener {
    private final JComboBox<RestDiscoveryMethod> methods = new JComboBox<>(RestDiscoveryMethod.values());
    private final JButton recordButton = new JButton("Start Recording");
    private final JButton doneButton = new JButton("Done");

    public RestDiscoveryControlPanel(RestDiscoveryController controller) {
        super(new FlowLayout(FlowLayout.LEFT));
        methods.setName("Discovery Method");
        methods.addActionListener(e -> {
            // onMethodChange sets the selection, which fires this listener again. The check keeps
            // a method that the controller reported itself from being chosen a second time.
            if (methods.getSelectedItem() != controller.getDiscoveryMethod()) {
                controller.chooseDiscoveryMethod((RestDiscoveryMethod) methods.getSelectedItem());
            }
        });
        recordButton.setName("Record");
        recordButton.addActionListener(e -> {
            try {
                // The buttons and the method list change only once recording has started. On
                // IOException they stay as they were, so the user can try again.
                controller.startRecording();
                recordButton.setEnabled(false);
                doneButton.setEnabled(true);
                methods.setEnabled(false);
            } catch (IOException ex) {
                UISupport.showErrorMessage(ex);
            }
        });
        doneButton.setName("Done");
        // Done is disabled until recording has started.
        doneButton.setEnabled(false);
        doneButton.addActionListener(e -> controller.stopRecording());
        add(methods);
        add(recordButton);
        add(doneButton);
    }

    @Override
    public void onMethodChange(RestDiscoveryMethod restDiscoveryMethod) {
        // The combo's listener then finds that this equals the controller's method and does
        // nothing.
        methods.setSelectedItem(restDiscoveryMethod);
    }
}
