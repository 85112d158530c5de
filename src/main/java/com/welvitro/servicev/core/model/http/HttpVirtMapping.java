/*
 * Describes how one HTTP virt is bound: the port it listens on, a base path, and the mock service
 * whose operations are served under that path. Two mappings are equal, and hash alike, only when
 * all three values match. conflictsWith builds a full path for every operation of both mappings.
 * It reports a clash when the ports match and any two of those paths are identical.
 */
package com.welvitro.servicev.core.model.http;

import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.model.mock.GenericMockService;

import java.util.Objects;

public class HttpVirtMapping
   {
   private final String URL_DELIMITER = "/";

   private final int port;
   private final String basePath;
   private final GenericMockService mockService;

   public HttpVirtMapping( final int port, final String basePath, final GenericMockService mockService)
      {
      this.port = port;
      this.basePath = basePath;
      this.mockService = mockService;
      }

   public int getPort( )
      {
      return port;
      }

   public String getBasePath( )
      {
      return basePath;
      }

   public GenericMockService getMockService( )
      {
      return mockService;
      }

   @Override
   public boolean equals( Object otherObject )
      {
      if( !(otherObject instanceof HttpVirtMapping) )
         {
         return false;
         }

      HttpVirtMapping otherUri = ( HttpVirtMapping )otherObject;

      return port == otherUri.port &&
             Objects.equals( basePath, otherUri.basePath ) &&
             Objects.equals( mockService, otherUri.mockService );
      }

   @Override
   public int hashCode( )
      {
      return Objects.hash( port, basePath, mockService );
      }

   /**
    * Strips every leading and trailing slash but keeps inner ones, so "//api/v1/" becomes
    * "api/v1". A null argument fails with a NullPointerException.
    */
   private String normalizePath( String urlPart )
      {
      return urlPart.replaceAll( "^[" + URL_DELIMITER + "]+", "" )
                    .replaceAll( "[" + URL_DELIMITER + "]+$", "" );
      }

   /**
    * Joins the normalized parts with one slash and adds a leading slash when it is missing. Base
    * "/api/" and name "users" give "/api/users". Base "" and name "x" already give "/x", so that
    * result is left as is.
    */
   private String prepareFullPath( String basePath, String mockName )
      {
      String fullPath = normalizePath( basePath ) + URL_DELIMITER + normalizePath( mockName );
      if( fullPath.indexOf( URL_DELIMITER ) != 0 )
         {
         fullPath = URL_DELIMITER + fullPath;
         }
      return fullPath;
      }

   /**
    * Mappings on different ports never conflict. Otherwise every operation of one mapping is
    * compared with every operation of the other, so the cost grows with the product of both
    * operation counts. Each operation must be an AbstractMockOperation or the cast throws.
    */
   public boolean conflictsWith( HttpVirtMapping other )
      {
      if( port != other.port )
         {
         return false;
         }
      for( Object otherMockOperation : other.getMockService().getMockOperationList() )
         {
         String otherPath = prepareFullPath( other.getBasePath(), ( ( AbstractMockOperation )otherMockOperation ).getName() );
         for( Object currentMockOperation : mockService.getMockOperationList() )
            {
            if( otherPath.equals( prepareFullPath( basePath, ( ( AbstractMockOperation )currentMockOperation ).getName() ) ) )
               {
               return true;
               }
            }
         }
      return false;
      }
   }
