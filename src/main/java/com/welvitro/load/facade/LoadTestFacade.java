package com.welvitro.load.facade;

/**
 * The load tests of the load-testing engine, as the program sees them.
 */
public interface LoadTestFacade {
}
