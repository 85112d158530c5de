/*
 * Chooses which XML source view to build for a request or response editor, extending the base XML
 * source view factory. Each create method tests the model item's type, and for some types a
 * license check, in a fixed order, returning the first matching specialised view and otherwise
 * deferring to the superclass. The specialised views differ mainly in how property expansion is
 * offered in their input area: either a Get Data menu item added through PropertyExpansionUI, or a
 * PropertyExpansionPopupListener enabled while the view is built and disabled when it is released.
 */
package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.impl.rpc.XmlRpcRequest;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.ready.virt.wsdl.WsdlMockResponsePro;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.registry.RequestEditorViewFactory;
import com.eviware.soapui.support.editor.registry.ResponseEditorViewFactory;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.XmlEditorView;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;

public class ProXmlSourceEditorFactory extends XmlSourceEditorViewFactory implements RequestEditorViewFactory, ResponseEditorViewFactory
{
   @Override
   public XmlEditorView createEditorView( XmlEditor xmlEditor )
   {
      // Builds a response-style view with a null model item, so neither a type nor a license check
      // applies on this path.
      return new ProResponseXmlSourceEditorView( xmlEditor, null );
   }

   @Override
   public String getViewId()
   {
      return "XML";
   }

   @Override
   public EditorView<?> createRequestEditorView( Editor<?> editor, final ModelItem modelItem )
   {
      // The license check is part of the condition, so a WsdlRequest without SoapUI NG access
      // falls through to the later checks and, failing those, to the superclass view.
      if( LicenseCheckUtils.userHasAccessToSoapUING() && modelItem instanceof WsdlRequest )
      {
         return new ProRequestXmlSourceEditorView( ( XmlEditor )editor, ( WsdlRequest )modelItem );
      }
      if( modelItem instanceof XmlRpcRequest )
      {
         return new ProXmlRpcRequestXmlSourceEditor( ( XmlEditor )editor, ( XmlRpcRequest )modelItem );
      }

      if( modelItem instanceof WsdlMockResponseTestStep )
      {

         // The view edits the step's mock response, but its Get Data item is bound to the captured
         // step itself, so the wizard takes its context from the test step; no license check is
         // made for this case.
         return new WsdlMockRequestXmlSourceEditor( ( XmlEditor )editor, ( ( WsdlMockResponseTestStep )modelItem ).getMockResponse() )
         {
            @Override
            protected void addPropertyExpansionPopup()
            {
               PropertyExpansionUI.addGetDataMenuItem( getInputArea(), modelItem );
            }
         };
      }
      // Any model item matching none of the cases above gets the base factory's request view.
      return super.createRequestEditorView( editor, modelItem );
   }

   @Override
   public EditorView<?> createResponseEditorView( Editor<?> editor, final ModelItem modelItem )
   {
      // A WsdlRequest gets the pro view only with SoapUI NG access; otherwise it goes on to the
      // remaining checks and ends at the superclass view.
      if( modelItem instanceof WsdlRequest && LicenseCheckUtils.userHasAccessToSoapUING() )
      {
         return new ProResponseXmlSourceEditorView( ( XmlEditor )editor, ( WsdlRequest )modelItem );
      }

      if( modelItem instanceof WsdlMockResponse )
      {
         // When this check fails, the method falls to the superclass view; the test step branch
         // below is not tried, because the model item already matched WsdlMockResponse.
         if( LicenseCheckUtils.userHasAccessToMockResponse( ( WsdlMockResponse )modelItem ) )
         {
            if( isProMockResponse( modelItem ) )
            {
               // Pro mock responses get the popup listener, enabled in buildUI and disabled in
               // release so that it lasts exactly as long as the view.
               return new WsdlMockResponseXmlSourceEditor( ( XmlEditor )editor, ( WsdlMockResponse )modelItem )
               {
                  @Override
                  protected void buildUI()
                  {
                     super.buildUI();
                     PropertyExpansionPopupListener.enable( getInputArea(), getMockResponse() );
                  }

                  @Override
                  public void release()
                  {
                     super.release();
                     PropertyExpansionPopupListener.disable( getInputArea() );
                  }
               };
            }
            else
            {
               // Other mock responses get a static Get Data menu item bound to the mock response,
               // in place of the default popup.
               return new WsdlMockResponseXmlSourceEditor( ( XmlEditor )editor, ( WsdlMockResponse )modelItem )
               {
                  @Override
                  protected void addPropertyExpansionPopup()
                  {
                     PropertyExpansionUI.addGetDataMenuItem( getInputArea(), getMockResponse() );
                  }
               };
            }
         }
      }
      else if( modelItem instanceof WsdlMockResponseTestStep )
      {
         WsdlMockResponseTestStep modelItem1 = ( WsdlMockResponseTestStep )modelItem;
         // The step's mock response is used both for the license check and as the edited content,
         // while Get Data is bound to the step.
         if( LicenseCheckUtils.userHasAccessToMockResponse( modelItem1.getMockResponse() ) )
         {
            return new WsdlMockResponseXmlSourceEditor( ( XmlEditor )editor, modelItem1.getMockResponse() )
            {
               @Override
               protected void addPropertyExpansionPopup()
               {
                  PropertyExpansionUI.addGetDataMenuItem( getInputArea(), modelItem );
               }
            };
         }
      }

      // Reached when no case returned a view, including a mock response or step whose license
      // check failed.
      return super.createResponseEditorView( editor, modelItem );

   }

   private boolean isProMockResponse( final ModelItem modelItem )
   {
      return modelItem instanceof WsdlMockResponsePro;
   }

   /**
    * XML-RPC request view that swaps the default property expansion popup for a Get Data menu item
    * only when its model item is a TestRequest, and otherwise keeps the superclass popup.
    */
   public static class ProXmlRpcRequestXmlSourceEditor extends XmlRpcRequestXmlSourceEditor
   {
      public ProXmlRpcRequestXmlSourceEditor( XmlEditor xmlEditor, XmlRpcRequest xmlRpcRequest )
      {
         super( xmlEditor, xmlRpcRequest );
      }

      @Override
      protected void addPropertyExpansionPopup()
      {
         if( getModelItem() instanceof TestRequest )
            PropertyExpansionUI.addGetDataMenuItem( getInputArea(), getModelItem() );
         else
            super.addPropertyExpansionPopup();
      }
   }

}
