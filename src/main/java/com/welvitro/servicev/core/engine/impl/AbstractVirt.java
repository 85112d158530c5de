/*
 * Base for virtual services that wrap a mock service model, expose its name, id, description,
 * auto-start flag and constraints, and route each request to either the regular handler or the
 * error handler. dispatch stores the mock run context in the virt context, then checks whether the
 * configured error window is active, measured from the runner's last start time. onStart keeps the
 * runner and runs the service's start script; onStop clears the running flag and runs the stop
 * script. Script failures in both are logged, not thrown.
 */
package com.welvitro.servicev.core.engine.impl;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.ready.virt.constraints.VirtConstraints;
import com.eviware.soapui.ready.virt.constraints.error.VirtError;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.welvitro.ready.core.Logging;
import com.welvitro.servicev.core.engine.VirtContext;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.model.Virt;
import com.welvitro.servicev.core.model.VirtDispatchException;
import com.welvitro.servicev.core.model.VirtRequest;
import com.welvitro.servicev.core.model.VirtResponse;

import javax.annotation.Nullable;

import org.slf4j.Logger;

public abstract class AbstractVirt<VirtRunnerType extends VirtRunner, MockServiceType extends GenericMockService, Response extends VirtResponse, Req extends VirtRequest>
    implements Virt<VirtRunnerType, Req> {

   protected final MockServiceType mockService;
   protected final ListenerRegistry listenerRegistry;
   private final static MessageSupport messages = MessageSupport.getMessages(AbstractVirt.class);
   private final Logger log;

   protected VirtRunnerType virtRunner;
   private boolean isRunning;

   protected AbstractVirt(MockServiceType mockService, ListenerRegistry listenerRegistry, Logger log) {
      this.mockService = mockService;
      this.listenerRegistry = listenerRegistry;
      this.log = log;
   }

   protected abstract MockRunner getMockRunner();

   protected abstract WsdlMockRunContext getMockRunContext();

   protected abstract Response regularDispatch(Req request) throws VirtDispatchException;

   protected abstract Response errorDispatch(VirtContext virtContext, Req request) throws Exception;

   public MockServiceType getGenericMockService() {
      return mockService;
   }

   public String getName() {
      return mockService.getName();
   }

   public String getDescription() {
      return mockService.getDescription();
   }

   public String getVirtID() {
      return mockService.getId();
   }

   public boolean getAutoStart() {
      return getGenericMockService().getAutoStart();
   }

   public void setAutoStart(boolean autoStart) {
      getGenericMockService().setAutoStart(autoStart);
   }

   public VirtConstraints getConstraints() {
      return mockService.getConstraints();
   }

   @Override
   public void simulateDelay() {
      // Latency and minimum application delay from the constraints are added and passed to
      // Thread.sleep as milliseconds: 200 plus 300 gives a 500 ms pause, and a total of zero or
      // less skips the pause.
      long delay = getConstraints().getLatency() + getConstraints().getMinApplicationDelay();
      if (delay > 0) {
         try {
            Thread.sleep(delay);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Hook that subclasses can override; returning false ignores the error configuration, so every
    * request takes the regular path.
    */
   protected boolean shouldCheckVirtError(VirtError virtError) {
      return true;
   }

   private boolean shouldDispatchRegularMessage(VirtContext virtContext) {
      // Without access to the licensed module, error simulation is off and every request uses the
      // regular handler.
      if (!LicenseCheckUtils.userHasAccessToServiceV()) {
         return true;
      }

      VirtError virtError = getConstraints().getVirtError();

      // A negative start time or duration means no error window is configured.
      if (!shouldCheckVirtError(virtError) || virtError.getStartTime() < 0 || virtError.getDuration() < 0) {
         return true;
      }

      // Whole seconds since the runner last started, with the virt context cast to VirtRunner:
      // 12,500 ms elapsed gives 12.
      int currentTimeSeconds = (int) ((System.currentTimeMillis() - ((VirtRunner) virtContext).getLastStartedTime()) / 1000);
      int endTime = virtError.getStartTime() + virtError.getDuration();
      // The window includes both ends: with start 10 and duration 5, seconds 10 through 15 return
      // errors, and an endless error keeps returning them from second 10 on.
      if (currentTimeSeconds >= virtError.getStartTime() && (currentTimeSeconds <= endTime || virtError.getEndless())) {
         log.debug("Dispatching error result");
         return false;
      }
      return true;
   }

   @Nullable
   public final Response dispatch(VirtContext virtContext, Req virtRequest) throws VirtDispatchException {
      Response virtResponse = null;

      // Set before a path is chosen, so it is present whichever handler runs.
      virtContext.setProperty("MockRunContext", getMockRunContext());

      if (shouldDispatchRegularMessage(virtContext)) {
         virtResponse = regularDispatch(virtRequest);
      } else {
         try {
            // Any exception from the error handler is wrapped in VirtDispatchException, while the
            // regular handler throws its own VirtDispatchException directly.
            virtResponse = errorDispatch(virtContext, virtRequest);
         } catch (Exception e) {
            throw new VirtDispatchException(e);
         }
      }

      return virtResponse;
   }

   public VirtRunnerType getVirtRunner() {
      return virtRunner;
   }

   /**
    * The runner and running flag are set before the start script runs, so they stay set even if
    * the script fails.
    */
   public void onStart(VirtRunnerType virtRunner) {
      this.virtRunner = virtRunner;
      isRunning = true;

      try {
         getGenericMockService().runStartScript((WsdlMockRunContext) getMockRunner().getMockContext(), getMockRunner());
      } catch (Exception e) {
         Logging.logError(e, messages.get("AbstractVirt.onStartVirt.Error", "virtual service", getGenericMockService().getName()));
      }
   }

   protected boolean isRunning() {
      return isRunning;
   }

   public void onStop() {
      // The flag is cleared first, so isRunning reports false while the stop script runs.
      isRunning = false;

      try {
         getGenericMockService().runStopScript((WsdlMockRunContext) getMockRunner().getMockContext(), getMockRunner());
      } catch (Exception e) {
         Logging.logError(e, messages.get("AbstractVirt.onStopVirt.Error", "virtual service", getGenericMockService().getName()));
      }


   }
}
