/*
 * Stand-in: the helpers of the load-testing engine that run load tests, which is not part of this
 * build (a whole engine is not rebuilt). The GUI driver only hands it on; it does no work.
 */
package com.welvitro.load.impl;

public class LoadUITestUtils {
}
