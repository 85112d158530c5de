/*
 * Constants giving each module's menu position, numbered one to six in declaration order.
 */
package com.welvitro.ready.core.module;

/**
 * Module menu positions
 */
public interface ReadyApiModulePositions
{
	int StarterPageModuleMenuPosition = 1;
	int ProjectsModuleMenuPosition = 2;
	int FunctionalModuleMenuPosition = 3;
	int SecureModuleMenuPosition = 4;
	int LoadUIModuleMenuPosition = 5;
	int ServiceVModuleMenuPosition = 6;
}
