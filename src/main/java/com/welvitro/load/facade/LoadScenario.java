package com.welvitro.load.facade;

/**
 * A scenario of a load test, which agents run.
 */
public interface LoadScenario {
}
