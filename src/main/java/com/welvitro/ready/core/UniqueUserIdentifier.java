package com.welvitro.ready.core;

/**
 * Tells this user apart from others in analytics.
 */
public class UniqueUserIdentifier {
}
