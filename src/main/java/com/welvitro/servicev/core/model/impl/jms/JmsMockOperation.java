/*
 * Models one JMS virtual-service operation whose connection settings are stored as named
 * properties in its CustomOperationConfig. fromConfig picks a constructor by whether the stored
 * config holds an initial context factory entry: if it does, the operation is a manual JNDI setup,
 * and if not, it is built around a destination. Both constructors build a JmsMockResponse for each
 * stored custom response, choose a default response when the stored one is unusable, and set up an
 * extra JNDI properties holder. The inner XmlBeansBackedJmsConfiguration exposes those same stored
 * properties through the JmsConnectionConfiguration interface; copyValuesFrom writes through it
 * and getManualJmsConfiguration hands it out.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.events.mock.MockResponseAddedMessage;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint;
import com.eviware.soapui.impl.wsdl.support.connections.JmsServer;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.CloneableMockOperation;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.ready.jms.JmsConnectionConfiguration;
import com.eviware.soapui.ready.jms.ManualJmsConfiguration;
import com.eviware.soapui.ready.virt.HasIcons;
import com.eviware.soapui.ready.virt.jms.BaseJmsMockOperation;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.servicev.core.model.impl.JmsMockService;

import java.util.List;
import java.util.Properties;

import javax.annotation.Nullable;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

public class JmsMockOperation extends BaseJmsMockOperation<JmsMockRequest, JmsMockResponse>
    implements CloneableMockOperation<JmsMockRequest, JmsMockResponse>, HasIcons, JmsConfigurationHolder
{
   /**
    * Keys under which the connection settings are stored as operation properties; the server name
    * uses the literal key "JmsServer" instead of a constant.
    */
   private static final String DESTINATION_PROPERTY = "JmsDestination";
   private static final String CONNECTOR_LABEL_PROPERTY = "ConnectorLabel";
   private static final String INITIAL_CONTEXT_FACTORY_PROPERTY = "InitialContextFactory";
   private static final String PROVIDER_URL_PROPERTY = "ProviderUrl";
   private static final String USER_NAME_PROPERTY = "UserName";
   private static final String PASSWORD_PROPERTY = "Password";
   private static final String CONNECTION_FACTORY_PROPERTY = "ConnectionFactory";
   private static final String RECEIVE_DESTINATION_JNDI_NAME_PROPERTY = "ReceiveDestinationJndiName";
   private static final String SEND_DESTINATION_JNDI_NAME_PROPERTY = "SendDestinationJndiName";

   /**
    * ICON_NAME is passed to the base constructor, while the OK and NOK icons are returned by
    * getOkIcon and getFailIcon.
    */
   private static final String ICON_NAME = "/jms_route.png";
   private static final String ICON_NAME_OK = "/connection_ok.png";
   private static final String ICON_NAME_NOK = "/connection_nok.png";
   /**
    * Assigned only in setEndpoint, which also stores the source string under JmsDestination; it
    * stays null until setEndpoint is called.
    */
   private JMSEndpoint jmsEndpoint;
   /**
    * Set from outside through setLastMockResult; getAssertableContent reads its incoming message
    * and treats null as nothing to assert.
    */
   @Nullable
   private JmsMockResult lastMockResult = null;
   /**
    * Created by initAdditionalProperties in both constructors and again in updateFrom;
    * getAdditionalProperties uses it only when no JMS server is set.
    */
   private ExtraPropertiesHolder additionalProperties;

   /**
    * With a stored initial context factory, passing a null connection configuration keeps the
    * stored properties and name unchanged. Otherwise the destination constructor reloads the
    * endpoint from JmsDestination. The cast on null selects the overload that takes a
    * JmsConnectionConfiguration rather than the one that takes a String.
    */
   public static JmsMockOperation fromConfig( CustomOperationConfig config, JmsMockService mockService )
   {
      if( isManual( config ) )
      {
         return new JmsMockOperation( config, ( JmsConnectionConfiguration )null, mockService );
      }
      else
      {
         return new JmsMockOperation( config, mockService );
      }
   }

   /**
    * True when an InitialContextFactory property exists with a non-null value, so an empty string
    * still counts as manual here, whereas getManualJmsConfiguration requires content.
    */
   private static boolean isManual( CustomOperationConfig config )
   {
      if( getPropertyValue( config, INITIAL_CONTEXT_FACTORY_PROPERTY ) != null )
      {
         return true;
      }
      return false;
   }

   /**
    * Scans the raw config's property list and returns the value of the first entry whose name
    * matches exactly, or null if none matches; it is static so it works before an operation object
    * exists.
    */
   private static String getPropertyValue( CustomOperationConfig config, String propertyName )
   {
      for( PropertyConfig propertyConfig : config.getOperationProperties().getPropertyList() )
      {
         if( propertyConfig.getName().equals( propertyName ) )
         {
            return propertyConfig.getValue();
         }
      }
      return null;
   }

   public JmsMockOperation( CustomOperationConfig config, GenericMockService mockService )
   {
      this( config, ( String )null, mockService );
   }

   public JmsMockOperation( CustomOperationConfig config, String destination, GenericMockService mockService )
   {
      super( config, mockService, ICON_NAME );

      // A null destination means reuse the one saved in the config; either way setEndpoint writes
      // the value back under JmsDestination, so a supplied destination overwrites the saved one.
      if( destination == null )
      {
         setEndpoint( getOperationPropertyValue( DESTINATION_PROPERTY ) );
      }
      else
      {
         setEndpoint( destination );
      }

      // Each stored custom response is wrapped as a JmsMockResponse through buildCustomResponse
      // and registered in config order.
      List<CustomResponseConfig> customResponseList = config.getCustomResponseList();
      for( CustomResponseConfig customResponseConfig : customResponseList )
      {
         addMockResponse( buildCustomResponse( customResponseConfig ) );
      }

      // Falls back to the first response. For example, if the stored default names "Reply B" but
      // only "Reply A" was loaded, "Reply A" becomes the default; with zero responses the default
      // is left as it is.
      if( defaultResponseMissing( config ) && getMockResponseCount() > 0 )
      {
         setDefaultResponse( getMockResponseAt( 0 ).getName() );
      }

      initAssertions();
      initAdditionalProperties();
   }

   /**
    * A non-null configuration is copied into this operation's properties and gets a fresh name
    * unique among the service's operations. Both constructors set up the extra JNDI
    * properties holder.
    */
   public JmsMockOperation( CustomOperationConfig config, JmsConnectionConfiguration jmsConnectionConfiguration,
                            GenericMockService mockService )
   {
      super( config, mockService, ICON_NAME );

      // Only a supplied configuration triggers copying and renaming; with null, as passed by
      // fromConfig, the name and properties already in the config are kept. This constructor does
      // not call setEndpoint, so getEndpoint returns null until it is called.
      if( jmsConnectionConfiguration != null )
      {
         copyValuesFrom( jmsConnectionConfiguration );
         // ModelItemNamer derives a name from "JMS Request" that is not yet used in the service's
         // operation list.
         setName( ModelItemNamer.createName( "JMS Request", mockService.getMockOperationList() ) );
      }

      List<CustomResponseConfig> customResponseList = config.getCustomResponseList();
      for( CustomResponseConfig customResponseConfig : customResponseList )
      {
         addMockResponse( buildCustomResponse( customResponseConfig ) );
      }

      if( defaultResponseMissing( config ) && getMockResponseCount() > 0 )
      {
         setDefaultResponse( getMockResponseAt( 0 ).getName() );
      }

      initAssertions();
      initAdditionalProperties();
   }

   private void initAdditionalProperties()
   {
      // The holder works under the key "ExtraJndiProperties" in virtPropertyHolder, the same key
      // whose value addNewMockResponse copies into each new response.
      additionalProperties = new ExtraPropertiesHolder( this, virtPropertyHolder, "ExtraJndiProperties" );
   }

   @Override
   protected void updateFrom( CustomOperationConfig config )
   {
      // The holder is rebuilt after the base class has applied the new config rather than before;
      // createClone depends on this through its final updateFrom call.
      super.updateFrom(config);
      initAdditionalProperties();
   }

   protected void copyValuesFrom( JmsConnectionConfiguration jmsConnectionConfiguration )
   {
      // thisConfig reads and writes this operation's own properties, so each setter below stores
      // one field of the source under its key.
      JmsConnectionConfiguration thisConfig = new XmlBeansBackedJmsConfiguration();
      // Only a server-backed source carries a JmsServer. Its name is stored under "JmsServer", and
      // a null server leaves that property untouched.
      if( jmsConnectionConfiguration instanceof JmsServerBackedJmsConfiguration )
      {
         final JmsServer jmsServer = ((JmsServerBackedJmsConfiguration)jmsConnectionConfiguration).getJmsServer();
         if( jmsServer != null )
         {
            setJmsServerName( jmsServer.getName() );
         }
      }

      thisConfig.setConnectorLabel( jmsConnectionConfiguration.getConnectorLabel() );
      thisConfig.setInitialContextFactoryClass( jmsConnectionConfiguration.getInitialContextFactoryClass() );
      thisConfig.setProviderUrl( jmsConnectionConfiguration.getProviderUrl() );
      thisConfig.setConnectionFactoryJndiName( jmsConnectionConfiguration.getConnectionFactoryJndiName() );
      thisConfig.setReceiveDestinationJndiName( jmsConnectionConfiguration.getReceiveDestinationJndiName() );
      thisConfig.setSendDestinationJndiName( jmsConnectionConfiguration.getSendDestinationJndiName() );
      thisConfig.setUserName( jmsConnectionConfiguration.getUserName() );
      thisConfig.setPassword( jmsConnectionConfiguration.getPassword() );
   }

   private boolean defaultResponseMissing( CustomOperationConfig config )
   {
      // True unless the config sets a default and that default is either the "<None>" marker or
      // the name of a loaded response. For example, no default set gives true, while a default of
      // "<None>" gives false even with zero responses.
      return !( config.isSetDefaultResponse() && ( "<None>".equals( getDefaultResponse() ) || getMockResponseByName( getDefaultResponse() ) != null ) );
   }

   public String getJmsServerName()
   {
      return getOperationPropertyValue( "JmsServer" );
   }

   public void setJmsServerName( String jmsServerName )
   {
      setOperationPropertyValue( "JmsServer", jmsServerName );
   }

   public String getInitialContextClass()
   {
      return getOperationPropertyValue( INITIAL_CONTEXT_FACTORY_PROPERTY );
   }

   public String getUserName()
   {
      return getOperationPropertyValue( USER_NAME_PROPERTY );
   }

   public void setUserName( String userName )
   {
      setOperationPropertyValue( USER_NAME_PROPERTY, userName );
   }

   public String getPassword()
   {
      return getOperationPropertyValue( PASSWORD_PROPERTY );
   }

   public void setPassword( String password )
   {
      setOperationPropertyValue( PASSWORD_PROPERTY, password );
   }

   public String getOkIcon()
   {
      return ICON_NAME_OK;
   }

   public String getFailIcon()
   {
      return ICON_NAME_NOK;
   }

   @Override
   @Nullable
   public JmsMockResult getLastMockResult()
   {
      return lastMockResult;
   }

   public void setLastMockResult( JmsMockResult lastMockResult )
   {
      this.lastMockResult = lastMockResult;
   }

   /**
    * Creates and registers the response through the private addMockResponse, which notifies
    * service listeners there. The event bus is notified asynchronously only at the end, after
    * reply-to, send destination and extra JNDI properties are set.
    */
   public JmsMockResponse addNewMockResponse( String name )
   {
      JmsMockResponse mockResponse = addMockResponse( name );
      // New responses default to replying to the incoming message's reply-to destination.
      mockResponse.asBindable().setUseIncomingReplyTo( true );

      // Manual operations give each new response a send destination configuration built from the
      // operation's manual settings; destination-based operations set none here.
      if( isManual( ( CustomOperationConfig )getConfig() ) )
      {
         JmsConnectionConfiguration jmsConfig = getManualJmsConfiguration();
         if( jmsConfig instanceof JmsServerBackedJmsConfiguration )
         {
            JmsServerBackedJmsConfiguration jmsServerBackedJmsConfiguration = ( JmsServerBackedJmsConfiguration )jmsConfig;
            mockResponse.setSendDestinationConfiguration( new JmsServerBackedJmsConfiguration(
               jmsServerBackedJmsConfiguration ) );
            // The server name is copied too when a server is attached; a null server leaves the
            // response's server name unset.
            final JmsServer jmsServer = jmsServerBackedJmsConfiguration.getJmsServer();
            if( jmsServer != null )
            {
               mockResponse.setJmsServerName( jmsServer.getName() );
            }
         }
         else
         {
            mockResponse.setSendDestinationConfiguration( new ManualJmsConfiguration(
               getManualJmsConfiguration() ) );
         }
      }

      // Copies the operation's ExtraJndiProperties value, as it is at creation time, onto the new
      // response.
      mockResponse.setPropertyValue( "ExtraJndiProperties", virtPropertyHolder.getPropertyValue( "ExtraJndiProperties" ) );

      EventBus.getEventBus().postAsync( new MockResponseAddedMessage( getMockService(), mockResponse ) );
      return mockResponse;
   }

   @Override
   public List<? extends ModelItem> getChildren()
   {
      return getMockResponses();
   }

   private JmsMockResponse addMockResponse( String name )
   {
      // Appends a new CustomResponseConfig to this operation's config first, so the response has
      // an entry there; it then wraps the entry, registers it and fires the service's
      // response-added notification.
      CustomResponseConfig customResponseConfig = ( ( CustomOperationConfig )getConfig() ).addNewCustomResponse();
      customResponseConfig.setName( name );
      JmsMockResponse mockResponse = buildCustomResponse( customResponseConfig );
      addMockResponse( mockResponse );
      getMockService().fireMockResponseAdded( mockResponse );
      return mockResponse;
   }

   public String getAssertableContent()
   {
      // Returns null when no result has been recorded, and the text otherwise. A JMSException
      // while reading the text is rethrown unchecked.
      JmsMockResult lastMockResult = getLastMockResult();
      if( lastMockResult == null ) return null;
      Message incomingMessage = lastMockResult.getIncomingMessage();
      // Any non-text message raises UnsupportedOperationException, and so does a null incoming
      // message, because instanceof is false for null.
      if( incomingMessage instanceof TextMessage )
      {
         TextMessage textMessage = (TextMessage)incomingMessage;
         try
         {
            return textMessage.getText();
         }
         catch( JMSException e )
         {
            throw new RuntimeException( "Unable to get assertable content", e );
         }
      }
      else
      {
         throw new UnsupportedOperationException( "Unable to get Assertable Content on other messages than text at the moment" );
      }
   }

   @Override
   protected JmsMockResponse buildCustomResponse( CustomResponseConfig customResponseConfig )
   {
      return new JmsMockResponse( customResponseConfig, this );
   }

   public JMSEndpoint getEndpoint()
   {
      return jmsEndpoint;
   }

   public String getEndpointAsString()
   {
      // Reads the stored JmsDestination string, which setEndpoint writes together with the
      // endpoint object.
      return( getOperationPropertyValue( DESTINATION_PROPERTY ));
   }

   public JMSEndpoint setEndpoint( String endpoint )
   {
      this.jmsEndpoint = new JMSEndpoint( endpoint );
      setOperationPropertyValue( DESTINATION_PROPERTY, endpoint );
      return jmsEndpoint;
   }

   /**
    * Returns the JMS connection configuration of a manual setup
    * @return Jms connection configuration, or null if no initial context factory is set
    */
   @Override
   public JmsConnectionConfiguration getManualJmsConfiguration()
   {
      // hasContent treats both null and empty as absent. When a factory class is present, the
      // result pairs getJmsServer() with a new view that reads this operation's stored properties
      // on each call.
      if( StringUtils.hasContent( getInitialContextClass() ) )
      {
         return new JmsServerBackedJmsConfiguration( getJmsServer(), new XmlBeansBackedJmsConfiguration() );
      }
      return null;
   }

   public Properties getAdditionalProperties()
   {
      final JmsServer jmsServer = getJmsServer();

      // A configured JMS server's extra properties take precedence; the operation-local
      // ExtraJndiProperties holder is used only when no server is set.
      if( jmsServer != null )
      {
         return jmsServer.getExtraProperties();
      }
      else
      {
         return additionalProperties.getProperties();
      }
   }

   public boolean isRouteEnabled()
   {
      // Every routing-related member, including addResponseFromResult, throws
      // UnsupportedOperationException for this operation type.
      throw new UnsupportedOperationException( "routeEnabled is not supported for JMS virtual services" );
   }

   public void setRouteEnabled( boolean routeEnabled )
   {
      throw new UnsupportedOperationException( "routeEnabled is not supported for JMS virtual services" );
   }

   public boolean isSaveRoutedResponse()
   {
      throw new UnsupportedOperationException( "saveRoutedResponse is not supported for JMS virtual services" );
   }

   public void addResponseFromResult( MockResult mockResult )
   {
      throw new UnsupportedOperationException( "addResponseFromResult is not supported for JMS virtual services" );
   }

   public void setSaveRoutedResponse( boolean saveRoutedResponse )
   {
      throw new UnsupportedOperationException( "saveRoutedResponse is not supported for JMS virtual services" );
   }

   public String getRouteScript()
   {
      throw new UnsupportedOperationException( "routing is not supported for JMS virtual services" );
   }

   public void setRouteScript( String routeScript )
   {
      throw new UnsupportedOperationException( "routing is not supported for JMS virtual services" );
   }

   public Operation getOperation()
   {
      // No interface Operation backs this JMS mock operation, so callers get null.
      return null;
   }

   @Override
   public JmsMockOperation createClone()
   {
      final JmsMockService mockService = ( ( JmsMockService )getMockService() );
      JmsMockOperation newOperation;
      // Follows the same split as fromConfig: without manual settings the copy is created from
      // this operation's destination string, otherwise from the manual configuration.
      final JmsConnectionConfiguration jmsConfig = getManualJmsConfiguration();
      if( jmsConfig == null )
      {
         newOperation = mockService.createNewMockOperation( getEndpointAsString() );

      }
      else
      {
         newOperation = mockService.createNewMockOperation( jmsConfig );
      }

      CustomOperationConfig newOperationConfig = ( CustomOperationConfig )newOperation.getConfig();
      // set copies this config's whole XML content into the new one. changeType keeps it typed as
      // CustomOperationConfig before it is installed, and the operation then reloads from a copy,
      // which also rebuilds the extra-properties holder.
      newOperationConfig.set( getConfig() );

      newOperationConfig = ( CustomOperationConfig )newOperationConfig.changeType( CustomOperationConfig.type );
      newOperation.setConfig( newOperationConfig );
      newOperation.setupConfig( newOperationConfig );
      newOperation.updateFrom( ( ( CustomOperationConfig )( newOperation.getConfig() ).copy() ) );

      // Ids and name are replaced only after the copy, because the copied content carries the
      // original's values; for example, "Queue A" becomes "Copy of Queue A".
      ModelSupport.createNewIds( newOperation );
      newOperation.setName( "Copy of " + getName() );

      // Listeners learn of the copy only once it is fully configured, and the asynchronous
      // selection message carries the copy together with this operation.
      mockService.fireMockOperationAdded( newOperation );
      EventBus.getEventBus().postAsync( new ModelItemSelectionMessage( newOperation, this ) );
      return newOperation;
   }

   /**
    * Holds no state of its own: every accessor reads or writes the enclosing operation's stored
    * property under the matching key, so any instances share the same data.
    */
   private class XmlBeansBackedJmsConfiguration implements JmsConnectionConfiguration {

      public void setConnectorLabel( String connectorLabel )
      {
         // The literal "ConnectorLabel" is the same string as CONNECTOR_LABEL_PROPERTY, which the
         // getter uses.
         JmsMockOperation.this.setOperationPropertyValue( "ConnectorLabel", connectorLabel );
      }

      public String getConnectorLabel()
      {
         return JmsMockOperation.this.getOperationPropertyValue( CONNECTOR_LABEL_PROPERTY );
      }

      public String getInitialContextFactoryClass()
      {
         return JmsMockOperation.this.getOperationPropertyValue( INITIAL_CONTEXT_FACTORY_PROPERTY );
      }

      public void setInitialContextFactoryClass( String contextFactoryClass )
      {
         JmsMockOperation.this.setOperationPropertyValue( INITIAL_CONTEXT_FACTORY_PROPERTY, contextFactoryClass );
      }

      public String getProviderUrl()
      {
         return JmsMockOperation.this.getOperationPropertyValue( PROVIDER_URL_PROPERTY );
      }

      public void setProviderUrl( String providerUrl )
      {
         JmsMockOperation.this.setOperationPropertyValue( PROVIDER_URL_PROPERTY, providerUrl );
      }

      public String getConnectionFactoryJndiName()
      {
         return JmsMockOperation.this.getOperationPropertyValue( CONNECTION_FACTORY_PROPERTY );
      }

      public void setConnectionFactoryJndiName( String connectionFactoryJndiName )
      {
         JmsMockOperation.this.setOperationPropertyValue( CONNECTION_FACTORY_PROPERTY, connectionFactoryJndiName );
      }

      public String getReceiveDestinationJndiName()
      {
         return JmsMockOperation.this.getOperationPropertyValue( RECEIVE_DESTINATION_JNDI_NAME_PROPERTY );
      }

      public void setReceiveDestinationJndiName( String receiveDestinationJndiName )
      {
         JmsMockOperation.this.setOperationPropertyValue( RECEIVE_DESTINATION_JNDI_NAME_PROPERTY, receiveDestinationJndiName );
      }

      public String getSendDestinationJndiName()
      {
         return JmsMockOperation.this.getOperationPropertyValue( SEND_DESTINATION_JNDI_NAME_PROPERTY );
      }

      public void setSendDestinationJndiName( String sendDestinationJndiName )
      {
         JmsMockOperation.this.setOperationPropertyValue( SEND_DESTINATION_JNDI_NAME_PROPERTY, sendDestinationJndiName );
      }

      public String getUserName()
      {
         return JmsMockOperation.this.getOperationPropertyValue( USER_NAME_PROPERTY );
      }

      public void setUserName( String userName )
      {
         JmsMockOperation.this.setOperationPropertyValue( USER_NAME_PROPERTY, userName );
      }

      public String getPassword()
      {
         return JmsMockOperation.this.getOperationPropertyValue( PASSWORD_PROPERTY );
      }

      public void setPassword( String password )
      {
         JmsMockOperation.this.setOperationPropertyValue( PASSWORD_PROPERTY, password );
      }
   }
}
