/*
 * Exports the project that owns a mock service into a temporary zip holding only that service,
 * reads the zip into bytes and passes them to a subclass's apply. The result, or any exception, is
 * wrapped in a DeployResponse. The export goes through ProjectExporter with an inner filter that
 * strips test suites, load tests and every other mock service configuration. For a plain
 * MockService it also strips the interfaces that service does not use. The two call overloads
 * differ only in whether the export is password protected, and the password form refuses a null
 * password before exporting.
 */
package com.welvitro.servicev.core;

import com.eviware.soapui.config.GenericMockServiceConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.export.ProjectExporter;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.servicev.core.model.DeployResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prepares the Project to be deployed
 */
public abstract class ProjectContentToDeploymentIdOperation<T> {

   private static final Logger log = LoggerFactory.getLogger(ProjectContentToDeploymentIdOperation.class);

   /**
    * Subclasses turn the exported zip bytes into the deployment result; any exception they throw
    * becomes a failure response instead of propagating.
    */
   public abstract T apply(byte[] content) throws Exception;

   public final DeployResponse<T> call(GenericMockService mockService) {
      try {
         // Any Exception from exporting, reading or apply is caught and returned as a failure, so
         // callers inspect the response rather than catching.
         return DeployResponse.success(apply(FileUtils.readFileToByteArray(exportProject(mockService))));
      } catch (Exception e) {
         return DeployResponse.failure(e);
      }
   }

   public final DeployResponse<T> call(GenericMockService mockService, String password) {
      try {
         // Checked inside the try block, so a missing password comes back as a failure response
         // naming the project instead of being thrown.
         if (password == null) {
            throw new Exception("Password for [" + mockService.getProject().getName() + "] not specified");
         }

         return DeployResponse.success(apply(FileUtils.readFileToByteArray(exportProject(mockService, password))));
      } catch (Exception e) {
         return DeployResponse.failure(e);
      }
   }

   public File exportProject(GenericMockService mockService) {
      return exportProject(mockService, null);
   }

   /**
    * A null password selects the unprotected export. On failure this method logs, shows an error
    * dialog and returns null, so callers must handle a null file.
    */
   public File exportProject(GenericMockService mockService, String password) {
      WsdlProjectPro project = (WsdlProjectPro) mockService.getProject();
      ProjectExporter projectExporter = new ProjectExporter(project);
      projectExporter.setProjectFileName("ready-api-project.xml");
      try {
         File tempProject = File.createTempFile("virt-export-", ".zip");
         // The temporary zip is removed only when the JVM exits, so it stays readable after this
         // method returns.
         tempProject.deleteOnExit();
         if (password != null) {
            projectExporter.exportProject(
                    tempProject.getAbsolutePath(),
                    new VirtProjectExportFilter(mockService),
                    password);
         } else {
            projectExporter.exportProject(tempProject.getAbsolutePath(), new VirtProjectExportFilter(mockService));
         }
         return tempProject;
      } catch (Exception e) {
         log.error("Failed to save project for Virtual Service Deployment", e);
         UISupport.showErrorMessage("Failed to save project for Virtual Service Deployment; " + e);
      }
      return null;
   }

   /**
    * Prunes the exported project configuration so that only the chosen mock service and what it
    * needs remain.
    */
   private class VirtProjectExportFilter implements ProjectExporter.ProjectFilter<WsdlProjectPro> {
      private final GenericMockService mockService;

      public VirtProjectExportFilter(GenericMockService mockService) {
         this.mockService = mockService;
      }

      public boolean filterProject(WsdlProjectPro project) {
         ProjectConfig projectConfig = (ProjectConfig) project.getConfig();
         // Looks up the service by id among the project's children; if it is not found, the filter
         // returns false without pruning anything.
         GenericMockService modelItem = (GenericMockService) ModelSupport.findModelItemById(project.getChildren(), mockService.getId());
         if (modelItem == null) {
            return false;
         }
         //If mockService is not instance of MockService, it means the instance exists in CustomMockService tier, so we just need to remove all mockService except current
         if (modelItem instanceof MockService) {
            removeUnusedInterfaces(project, projectConfig, (MockService) modelItem);
         }
         // Test suites and load tests are dropped from the exported configuration whatever the
         // service type.
         projectConfig.setTestSuiteArray(null);
         removeVirtsNotSelected(projectConfig.getMockServiceList());
         removeVirtsNotSelected(projectConfig.getRestMockServiceList());
         removeVirtsNotSelected(projectConfig.getCustomMockServiceList());
         projectConfig.setLoadUiTestArray(null);

         return true;
      }

      private void removeUnusedInterfaces(WsdlProjectPro project, ProjectConfig projectConfig, MockService mockService) {
         Set<Interface> usedInterfaces = mockService.getUsedInterfaces();
         List<Integer> toDelete = new ArrayList<Integer>();
         List<? extends Interface> interfaces = project.getInterfaceList();
         for (Interface iface : interfaces) {
            if (!usedInterfaces.contains(iface)) {
               toDelete.add(interfaces.indexOf(iface));
            }
         }
         // Indexes are removed from highest to lowest so that each removal does not shift
         // positions still waiting to be removed: with unused interfaces at 1 and 3, removing 1
         // first would move the old 3 to index 2.
         Collections.sort(toDelete);
         Collections.reverse(toDelete);
         for (Integer index : toDelete) {
            projectConfig.removeInterface(index);
         }
      }

      private void removeVirtsNotSelected(List<? extends GenericMockServiceConfig> virts) {
         for (Iterator<? extends GenericMockServiceConfig> i = virts.iterator(); i.hasNext(); ) {
            GenericMockServiceConfig genericMockServiceConfig = i.next();
            // Matches by id, so every SOAP, REST or custom service configuration except the
            // selected one is removed.
            if (!genericMockServiceConfig.getId().equals(mockService.getId())) {
               i.remove();
            }
         }
      }
   }
}
