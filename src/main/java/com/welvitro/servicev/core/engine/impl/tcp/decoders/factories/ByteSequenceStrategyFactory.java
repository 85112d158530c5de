package com.welvitro.servicev.core.engine.impl.tcp.decoders.factories;

import com.welvitro.servicev.core.engine.impl.tcp.decoders.ByteSequenceStrategy;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.TcpVirtDecoder;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class ByteSequenceStrategyFactory extends TcpVirtStrategyFactory {
    public static final String NAME = "Char/Byte sequence";

    public ByteSequenceStrategyFactory() {
        super(NAME, "");
    }

    @Override
    public TcpDelimiterSetupView createView(TcpVirtDecoder strategy, TcpVirtMockService service) {
        JPanel view = new JPanel(new MigLayout("", "8[]8[]8", ""));
        // The field starts with the decoder's saved parameter string, and its text is parsed back
        // as it stands.
        final JTextField textField = new JTextField(strategy.getParamsAsString(), 30);
        view.add(new JLabel("Delimiter (hex): "));
        view.add(textField);
        final KeyAdapter listener = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Every key release parses the whole text into the decoder, so the decoder changes
                // while typing, including with unfinished values.
                strategy.parseParamsFromString(textField.getText());
            }
        };
        textField.addKeyListener(listener);
        return new TcpDelimiterSetupView(view) {
            @Override
            public void release() {
                // Dropping the listener stops the field from writing into the decoder after the
                // panel is given up.
                textField.removeKeyListener(listener);
            }
        };
    }

    @Override
    public TcpVirtDecoder createDecoder(TcpVirtMockService mockService) {
        return new ByteSequenceStrategy(mockService);
    }
}
