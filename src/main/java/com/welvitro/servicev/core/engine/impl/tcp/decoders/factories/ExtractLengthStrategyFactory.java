package com.welvitro.servicev.core.engine.impl.tcp.decoders.factories;

import com.welvitro.servicev.core.engine.impl.tcp.decoders.ExtractLengthStrategy;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.TcpVirtDecoder;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.math.NumberUtils;

public class ExtractLengthStrategyFactory extends TcpVirtStrategyFactory {
    public static final String NAME = "Extract Length";

    /**
     * How the length field is read.
     */
    public enum PrimitiveType {
        /**
         * The number is the width of the length field in bytes.
         */
        SIGNED_8_BIT(1), SIGNED_16_BIT(2), SIGNED_32_BIT(4);

        private final int numberOfBytes;

        PrimitiveType(int numberOfBytes) {
            this.numberOfBytes = numberOfBytes;
        }

        public int getNumberOfBytes() {
            return numberOfBytes;
        }
    }

    public ExtractLengthStrategyFactory() {
        super(NAME, "");
    }

    @Override
    public TcpDelimiterSetupView createView(TcpVirtDecoder strategy, TcpVirtMockService service) {
        // Casts without checking, so only an ExtractLengthStrategy may be passed.
        final ExtractLengthStrategy decoder = (ExtractLengthStrategy) strategy;
        JPanel view = new JPanel(new MigLayout("", "8[]8[]8", ""));
        final JComboBox<PrimitiveType> type = new JComboBox<>(PrimitiveType.values());
        type.setSelectedItem(decoder.getReadAs());
        // A new selection applies to the decoder at once.
        type.addActionListener(e -> decoder.setReadAs((PrimitiveType) type.getSelectedItem()));
        final JTextField position = new JTextField(String.valueOf(decoder.getReadFromPosition()), 10);
        final JTextField offset = new JTextField(String.valueOf(decoder.getDataOffset()), 10);
        final KeyAdapter listener = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // NumberUtils.toInt gives 0 for empty or non-numeric text, so a cleared field sets
                // 0. Both fields are re-read on a key release in either one.
                decoder.setReadFromPosition(NumberUtils.toInt(position.getText()));
                decoder.setDataOffset(NumberUtils.toInt(offset.getText()));
            }
        };
        position.addKeyListener(listener);
        offset.addKeyListener(listener);
        view.add(new JLabel("Length type: "));
        view.add(type, "wrap");
        view.add(new JLabel("Length position: "));
        view.add(position, "wrap");
        view.add(new JLabel("Data offset: "));
        view.add(offset);
        return new TcpDelimiterSetupView(view) {
            @Override
            public void release() {
                // Both text fields share one listener, so each field must drop it.
                position.removeKeyListener(listener);
                offset.removeKeyListener(listener);
            }
        };
    }

    @Override
    public TcpVirtDecoder createDecoder(TcpVirtMockService mockService) {
        return new ExtractLengthStrategy(mockService);
    }
}
