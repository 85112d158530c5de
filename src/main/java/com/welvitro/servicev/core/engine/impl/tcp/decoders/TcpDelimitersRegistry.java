package com.welvitro.servicev.core.engine.impl.tcp.decoders;

import com.welvitro.servicev.core.engine.impl.tcp.decoders.factories.ByteSequenceStrategyFactory;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.factories.ExtractLengthStrategyFactory;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.factories.FixedLengthStrategyFactory;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.factories.SegmentForwardingStrategyFactory;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.factories.TcpVirtStrategyFactory;

import java.util.Arrays;
import java.util.List;

/**
 * The framing strategies that TCP virtual services can use, by the names their decoders save.
 */
public class TcpDelimitersRegistry {
    /**
     * Arrays.asList gives a fixed-size list, so callers of getFactories cannot add or remove
     * entries.
     */
    private static final List<TcpVirtStrategyFactory> factories = Arrays.asList(
            new SegmentForwardingStrategyFactory(),
            new ByteSequenceStrategyFactory(),
            new ExtractLengthStrategyFactory(),
            new FixedLengthStrategyFactory());

    public static List<TcpVirtStrategyFactory> getFactories() {
        return factories;
    }

    /**
     * Matches names exactly and case-sensitively. It returns null when nothing matches, and also
     * for a null name.
     */
    public static TcpVirtStrategyFactory getFactoryForType(String name) {
        for (TcpVirtStrategyFactory factory : factories) {
            if (factory.getName().equals(name)) {
                return factory;
            }
        }
        return null;
    }
}
