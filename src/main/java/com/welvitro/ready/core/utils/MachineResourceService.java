/*
 * Machine-level helpers: scanning upward for a bindable TCP port, taking an exclusive lock file in
 * the data directory, and collecting the textual addresses of every local network interface. Port
 * probing goes through socketOnPort so a subclass can replace it.
 */
package com.welvitro.ready.core.utils;

import com.welvitro.ready.core.ReadyApiPaths;
import com.welvitro.ready.core.exception.ReadyApiException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class MachineResourceService
{

	public int findFreePortStartingFrom( int startingWithPort ) throws ReadyApiException
	{
		int portToCheck = startingWithPort;

		// Scans upward from the start port; for example, a start of 8080 with 8080 busy returns
		// 8081 if that binds. Passing 65535, or a start of 0 or less, ends in the exception.
		while( isValidPort( portToCheck ) )
		{
			if( isPortFree( portToCheck ) )
			{
				return portToCheck;
			}
			portToCheck++;
		}

		throw new ReadyApiException( "Could not find any available port larger than " + startingWithPort );
	}

	public boolean isPortFree( int portToCheck )
	{
		// A port counts as free if a server socket opens on it; try-with-resources closes that
		// socket at once.
		try( ServerSocket ss = socketOnPort( portToCheck ) )
		{
			return true;
		}
		catch( IOException e )
		{
			return false;
		}
	}

	public boolean isValidPort( int portToCheck )
	{
		if( portToCheck > 0 && portToCheck <= 0xFFFF )
		{
			return true;
		}
		return false;
	}

	/**
	 * Opens a server socket on the given port; subclasses may override it.
	 */
	protected ServerSocket socketOnPort( int portToCheck ) throws IOException
	{
		return new ServerSocket( portToCheck );
	}

	public FileLock tryAcquireLock( String lockfileName ) throws OverlappingFileLockException
	{
		FileLock lock = null;
		try
		{
			Path lockFilePath = ReadyApiPaths.relativeToReadyApiDataDir( lockfileName + ".lock" );
			RandomAccessFile raf = new RandomAccessFile( lockFilePath.toFile(), "rw" );
			// tryLock returns null when another process holds the lock; that case and any other
			// failure are all reported as OverlappingFileLockException.
			lock = raf.getChannel().tryLock();

			if( lock == null )
			{
				throw new OverlappingFileLockException();
			}

			return lock;
		}
		catch( Exception e )
		{
			try
			{
				if( lock != null )
				{
					lock.release();
				}
			}
			catch( Exception e1 )
			{

			}

			throw new OverlappingFileLockException();
		}
	}

	public Set<String> getLocalHostsAddresses() throws SocketException
	{
		Set<String> localAddresses = new HashSet<>();

		Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
		while( interfaces.hasMoreElements() )
		{
			NetworkInterface ni = interfaces.nextElement();
			Enumeration<InetAddress> addresses = ni.getInetAddresses();
			while( addresses.hasMoreElements() )
			{
				InetAddress address = addresses.nextElement();
				// Collected into a set, so an address reported by several interfaces appears once.
				localAddresses.add( address.getHostAddress() );
			}
		}

		return localAddresses;
	}
}
