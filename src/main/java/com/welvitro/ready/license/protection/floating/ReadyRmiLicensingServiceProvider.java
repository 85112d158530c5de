/*
 * Registers this provider with the licensing service factory using the first licensing server
 * connection from a launcher config. registerProvider keeps that connection in a static field and
 * passes its name, address, login, password and default flag to the factory.
 * createLicensingServiceImpl merges the inherited attributes with per-call extras and asks the
 * remote server for a service. It wraps that service so each getLicense call posts the server
 * address and requested product on the event bus before delegating.
 */
package com.welvitro.ready.license.protection.floating;

import com.jp.protection.pub.launch.LicensingServerConnectionConfig;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.rmi.RemoteLicensingService;
import com.jp.protection.pub.pro.lserver.rmi.RmiLicensingServiceProvider;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.license.events.LicenseServerAddressMessage;

import dev.util.StringUtils;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

public class ReadyRmiLicensingServiceProvider extends RmiLicensingServiceProvider
{
	/**
	 * Static and shared by every call; a call whose config returns a null array keeps the value
	 * left by an earlier call.
	 */
	private static LicensingServerConnectionConfig licensingServerConfig;

	public static void registerProvider(ProtectionLauncherConfig config )
	{
		LicensingServerConnectionConfig[] licensingServerConnectionConfigs = config.getLicensingServerConnectionConfigs();
		if( licensingServerConnectionConfigs != null )
		{
			// Only the first entry is used; an empty array throws ArrayIndexOutOfBoundsException
			// here.
			licensingServerConfig = licensingServerConnectionConfigs[0];
		}

		// Null when no call has supplied a config or the first entry is null, in which case
		// nothing is registered.
		if( licensingServerConfig == null )
		{
			return;
		}

		LicensingServiceProviderFactory.getInstance().registerProvider( licensingServerConfig.getName(), ReadyRmiLicensingServiceProvider.class, licensingServerConfig.getAddress(),
				licensingServerConfig.getLogin(), licensingServerConfig.getPassword(), licensingServerConfig.isDefault() );
	}


	public static class ReadyLicensingServiceImpl extends LicensingServiceImpl
	{
		private String address;

		public ReadyLicensingServiceImpl(String address, RemoteLicensingService service )
 {
			super( service );
			this.address = address;
		}

		@Override
		public LicensingServiceResult.LicenseResult getLicense( LicenseData.Request request, Map attr )
		{
			// Posted before delegating, so listeners receive the address and product even when the
			// license request then fails.
			EventBus.getEventBus().postAsync( new LicenseServerAddressMessage( address, request.getProduct() ) );
			return super.getLicense( request, attr );
		}
	}

	protected LicensingService createLicensingServiceImpl( Map extraAttributes )
	{
		try
		{
			if( StringUtils.noValue( fAddress ) )
			{
				throw new IllegalStateException( "Licensing Server address is not specified" );
			}

			// A fresh map leaves the inherited attributes unchanged; extras are added second, so a
			// key present in both takes the extra value.
			final Map attributes = new HashMap();
			attributes.putAll( fAttributes );
			if( extraAttributes != null )
			{
				attributes.putAll( extraAttributes );
			}

			return new ReadyLicensingServiceImpl( fAddress, getRemoteLicensingServer().createLicensingService( attributes ) );
		}
		catch( RemoteException e )
		{
			// Only RemoteException is wrapped; the IllegalStateException for a missing address
			// propagates as it is.
			throw new RuntimeException( "Failed to create RMI service for floating license server.", e );
		}
	}
}
