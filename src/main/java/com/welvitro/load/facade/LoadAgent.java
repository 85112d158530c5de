package com.welvitro.load.facade;

/**
 * A load agent that runs the scenarios of a load test.
 */
public interface LoadAgent {
}
