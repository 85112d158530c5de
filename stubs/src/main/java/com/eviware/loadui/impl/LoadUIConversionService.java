/*
 * Stand-in: the conversion service of the load-testing engine, which is not part of this build (a
 * whole engine is not rebuilt). It hands the conversions to Spring's default conversion service.
 */
package com.eviware.loadui.impl;

import org.springframework.core.convert.support.DefaultConversionService;

public class LoadUIConversionService extends DefaultConversionService
{
}
