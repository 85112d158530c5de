package com.welvitro.servicev.core.engine.impl.tcp.decoders.factories;

import com.welvitro.servicev.core.engine.impl.tcp.decoders.SegmentForwardingStrategy;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.TcpVirtDecoder;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

import javax.swing.JPanel;

public class SegmentForwardingStrategyFactory extends TcpVirtStrategyFactory {

    public SegmentForwardingStrategyFactory() {
        super(SegmentForwardingStrategy.NAME, "");
    }

    @Override
    public TcpDelimiterSetupView createView(TcpVirtDecoder strategy, TcpVirtMockService service) {
        // There is nothing to set up, so the panel is empty and release does nothing.
        return new TcpDelimiterSetupView(new JPanel());
    }

    @Override
    public TcpVirtDecoder createDecoder(TcpVirtMockService mockService) {
        return new SegmentForwardingStrategy(mockService);
    }
}
