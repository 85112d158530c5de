/*
 * Base engine that limits how many virtual services may run at once, delegates the actual start
 * and stop to subclasses, and publishes start and stop messages on the event bus. stop posts its
 * message after doStop returns. start does not post anything; callers post the start message
 * separately through postStartMessage. checkServiceVLicense lets subclasses refuse a virt when no
 * valid module license is present outside virt server run mode.
 */
package com.welvitro.servicev.core.engine.impl;

import com.eviware.soapui.support.MessageSupport;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.RunMode;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.core.engine.VirtEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.license.VirtEngineLicense;
import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.core.model.Virt;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;
import com.welvitro.servicev.event.SvpOnVirtStopMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractVirtEngine<VirtType extends Virt, VirtRunnerType extends VirtRunner>
    implements VirtEngine<VirtType, VirtRunnerType> {

   protected final VirtEngineLicense engineLicense;
   protected final ReadyApiEventBus eventBus;

   private final static Logger log = LoggerFactory.getLogger(AbstractVirtEngine.class);
   private final static MessageSupport messages = MessageSupport.getMessages(AbstractVirtEngine.class);

   protected AbstractVirtEngine(VirtEngineLicense engineLicense, ReadyApiEventBus eventBus) {
      this.engineLicense = engineLicense;
      this.eventBus = eventBus;
   }

   abstract public boolean canStart(Virt virt);

   abstract protected VirtRunnerType doStart(VirtType virt, boolean forcePortUsage) throws SvpException;

   abstract protected void doStop(VirtRunnerType runner) throws SvpException;

   protected abstract SvpOnVirtStartMessage<VirtRunnerType> createVirtStartMessage(VirtRunnerType virtRunner);
   
   protected abstract SvpOnVirtStopMessage<VirtRunnerType> createVirtStopMessage(VirtRunnerType virtRunner);

   @Override
   public final VirtRunner start(VirtType virt) throws SvpException {
      // The single-argument form always forces port usage.
      return start(virt, true);
   }

   @Override
   public VirtRunner start(VirtType virt, boolean forcePortUsage) throws SvpException {
      // The limit is checked before doStart, so a refused start creates no runner; the current
      // runner count is logged with the refusal.
      if (!engineLicense.shouldAllowStartVirt()) {
         log.info("License check for number of running virtual services exceeded. Currently running: " + engineLicense.getRunnersCount());
         throw new SvpException("Limit of concurrently running virtual services reached.");
      }
      return doStart(virt, forcePortUsage);
   }

   @Override
   public void postStartMessage(VirtRunnerType virtRunner) {
      eventBus.post(createVirtStartMessage(virtRunner));
   }

   @Override
   public final void stop(VirtRunnerType virtRunner) throws SvpException {
      // If doStop throws, no stop message is posted.
      doStop(virtRunner);
      eventBus.post(createVirtStopMessage(virtRunner));
   }

   protected void checkServiceVLicense(AbstractVirt virt) throws SvpException {
      // In virt server run mode the check is skipped entirely; otherwise the virt is refused only
      // when no valid module license is found.
      if (
              !RunMode.getActiveRunMode().equals(RunMode.VIRT_SERVER)
                      && !LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(LicensedModule.ServiceV)) {

         throw new SvpException(
                 messages.get(
                         "AbstractVirtEngine.NoLicenseFound.Error",
                         virt.getGenericMockService().getMockServiceType(),
                         "virtual service"
                 )
         );
      }
   }
}
