package com.eviware.loadui.agent.license;

import com.netflix.governator.guice.BootstrapBinder;
import com.netflix.governator.guice.BootstrapModule;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.CommandLineUtils;

/**
 * The load agent's licence check: once the agent's injector is built, the licence of the load
 * module is checked as on the command line. Without a valid licence the user is asked on the
 * console for one, and when none is installed the agent ends with status 9.
 */
public class LoadUIAgentLicenseInitializerModule implements BootstrapModule
{
	/**
	 * Runs as a post-injector action, so the licence manager factory comes from the finished
	 * injector instead of being built here.
	 */
	@Override
	public void configure( BootstrapBinder binder )
	{
		binder.bindPostInjectorAction().toInstance( injector -> CommandLineUtils.checkLicenseForModule(
				injector.getInstance( LicenseManagerServiceFactory.class ), LicensedModule.loadUI ) );
	}
}
