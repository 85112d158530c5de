package com.welvitro.servicev.core.engine.impl.tcp.decoders.factories;

import com.welvitro.servicev.core.engine.impl.tcp.decoders.TcpVirtDecoder;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

import javax.swing.JComponent;

/**
 * Makes the decoder of one framing strategy and the panel that sets it up.
 */
public abstract class TcpVirtStrategyFactory {
    private final String name;
    private final String description;

    protected TcpVirtStrategyFactory(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /**
     * TcpDelimitersRegistry.getFactoryForType matches this name to find the factory of a saved
     * decoder.
     */
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Swing's default renderers show toString, so a factory placed in a list or combo box shows
     * its name.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Views may cast the strategy, so pass one that this factory's createDecoder made.
     */
    public abstract TcpDelimiterSetupView createView(TcpVirtDecoder strategy, TcpVirtMockService service);

    public abstract TcpVirtDecoder createDecoder(TcpVirtMockService mockService);

    /**
     * The setup panel of a decoder; release drops the listeners it added.
     */
    public static class TcpDelimiterSetupView {
        private final JComponent component;

        public TcpDelimiterSetupView(JComponent component) {
            this.component = component;
        }

        public JComponent getComponent() {
            return component;
        }

        /**
         * Nothing to drop by default. Views that add listeners override this.
         */
        public void release() {
        }
    }
}
