/*
 * Wraps a remote virtual-service server behind one object whose public methods turn each server
 * call into a response object instead of letting exceptions escape. Every operation goes through
 * the single client built in the constructor; deploy and update turn a mock service's project into
 * bytes through a project-content operation and send those bytes on. Most other methods share one
 * pattern: start from a FAILURE response, replace it on success, switch it to UNAUTHORIZED when
 * the client reports an authorization error, and otherwise log the error and keep FAILURE with its
 * message. Closing the proxy releases the client, so it fits a try-with-resources block.
 */
package com.welvitro.servicev.server.proxy;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.mock.GenericMockService;
import com.welvitro.servicev.core.ProjectContentToDeploymentIdOperation;
import com.welvitro.servicev.core.model.DeployResponse;
import com.welvitro.servicev.core.model.DeploymentSummary;
import com.welvitro.servicev.core.model.DeploymentTag;
import com.welvitro.servicev.core.model.VirtUpdateSummary;
import com.welvitro.servicev.core.model.impl.DeploymentMetadata;
import com.welvitro.servicev.server.proxy.exception.SvpServerProxyException;
import com.welvitro.servicev.server.proxy.exception.SvpServerUnauthorizedProxyException;
import com.welvitro.servicev.server.proxy.response.ActivityLogResponse;
import com.welvitro.servicev.server.proxy.response.DeleteVirtResponse;
import com.welvitro.servicev.server.proxy.response.DeploymentListResponse;
import com.welvitro.servicev.server.proxy.response.DeploymentTagListResponse;
import com.welvitro.servicev.server.proxy.response.DeploymentTagResponse;
import com.welvitro.servicev.server.proxy.response.DeploymentTagsUsageListResponse;
import com.welvitro.servicev.server.proxy.response.DownloadedVirtResponse;
import com.welvitro.servicev.server.proxy.response.MessageExchangeLogResponse;
import com.welvitro.servicev.server.proxy.response.MetadataResponse;
import com.welvitro.servicev.server.proxy.response.StartVirtResponse;
import com.welvitro.servicev.server.proxy.response.StopVirtResponse;
import com.welvitro.servicev.server.proxy.response.SvpProxyResponse;
import com.welvitro.servicev.server.proxy.response.TransactionLogResponse;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvpServerProxy implements AutoCloseable {

    private static final Logger log = LoggerFactory.getLogger(SvpServerProxy.class);

    /**
     * The only link to the server, shared by every method and released in close(); no method
     * replaces it.
     */
    private final SvpServerClient serverClient;

    /**
     * The declared security exceptions can come from building the client; the proxy itself adds no
     * handling for them.
     */
    public SvpServerProxy(String serverUrl) throws NoSuchAlgorithmException, KeyManagementException {
        serverClient = new SvpServerClient(serverUrl, new JerseyHttpClient());
    }

    public DeployResponse<DeploymentSummary> deployVirt(GenericMockService mockService, final String virtID) {
        // Any status other than NOT_ENCRYPTED counts as encrypted, so the shadow password goes
        // both to the content operation and to the server, which needs it to read the uploaded
        // project.
        if (mockService.getProject().getEncryptionStatus() != WsdlProject.ProjectEncryptionStatus.NOT_ENCRYPTED) {
            final String projectPassword = mockService.getProject().getShadowPassword();
            return new ProjectContentToDeploymentIdOperation() {
                @Override
                public DeploymentSummary apply(byte[] projectContent) throws Exception {
                    // apply receives the project bytes produced by call(); virtID is final so the
                    // anonymous class can capture it.
                    return serverClient.deployVirt(projectContent, virtID, projectPassword);
                }
            }.call(mockService, projectPassword);
        } else {
            return new ProjectContentToDeploymentIdOperation() {
                @Override
                public DeploymentSummary apply(byte[] projectContent) throws Exception {
                    // The unencrypted branch uses the two-argument client overload and the call()
                    // form without a password.
                    return serverClient.deployVirt(projectContent,virtID);
                }
            }.call(mockService);
        }
    }

    /**
     * Follows the same encrypted/unencrypted split as deployVirt but targets an existing
     * deployment and yields an update summary.
     */
    public DeployResponse<VirtUpdateSummary> updateVirt(GenericMockService mockService, final String deploymentID) {
        if (mockService.getProject().getEncryptionStatus() != WsdlProject.ProjectEncryptionStatus.NOT_ENCRYPTED) {
            final String projectPassword = mockService.getProject().getShadowPassword();
            return new ProjectContentToDeploymentIdOperation() {
                @Override
                public VirtUpdateSummary apply(byte[] projectContent) throws Exception {
                    return serverClient.updateVirt(projectContent, deploymentID, projectPassword);
                }
            }.call(mockService, projectPassword);
        } else {
            return new ProjectContentToDeploymentIdOperation() {
                @Override
                public VirtUpdateSummary apply(byte[] projectContent) throws Exception {
                    // Unlike deployVirt, the unencrypted branch passes an explicit null password
                    // to the same three-argument client method.
                    return serverClient.updateVirt(projectContent,deploymentID, null);
                }
            }.call(mockService);
        }
    }

    public MetadataResponse assignTag(String deploymentId, DeploymentTag tag) {
        // Starts as FAILURE so that any branch that does not reach the success line still returns
        // a failure.
        MetadataResponse response = new MetadataResponse(SvpProxyResponse.Response.FAILURE);
        DeploymentSummary deploymentSummary = null;
        try {
            deploymentSummary = this.serverClient.addTagMetadata(deploymentId, tag);
            // A fresh SUCCESS response replaces the preset one, carrying the summary the server
            // returned after adding the tag.
            response = new MetadataResponse(SvpProxyResponse.Response.SUCCESS, true, deploymentSummary);
        } catch (SvpServerUnauthorizedProxyException exception) {
            response.setResponse(SvpProxyResponse.Response.UNAUTHORIZED);
            response.setErrorMessage(exception.getMessage());
        } catch (Exception e) {
            // Only unexpected errors are logged; authorization errors are returned without a log
            // entry.
            log.warn(e.getMessage(), e);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

    /**
     * Mirror of assignTag for removing a tag, with identical status handling.
     */
    public MetadataResponse unassignTag(String deploymentId, DeploymentTag tag) {
        MetadataResponse response = new MetadataResponse(SvpProxyResponse.Response.FAILURE);
        DeploymentSummary deploymentSummary = null;
        try {
            deploymentSummary = this.serverClient.removeTagMetadata(deploymentId, tag);
            response = new MetadataResponse(SvpProxyResponse.Response.SUCCESS, true, deploymentSummary);
        } catch (SvpServerUnauthorizedProxyException exception) {
            response.setResponse(SvpProxyResponse.Response.UNAUTHORIZED);
            response.setErrorMessage(exception.getMessage());
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

    /**
     * Sends the whole metadata object for a deployment; the summary returned by the server is
     * passed back to the caller.
     */
    public MetadataResponse updateMetadata(String deploymentId, DeploymentMetadata deploymentMetadata) {
        MetadataResponse response = new MetadataResponse(SvpProxyResponse.Response.FAILURE);
        DeploymentSummary deploymentSummary = null;
        try {
            deploymentSummary = this.serverClient.updateMetadata(deploymentId, deploymentMetadata);
            response = new MetadataResponse(SvpProxyResponse.Response.SUCCESS, true, deploymentSummary);
        } catch (SvpServerUnauthorizedProxyException exception) {
            response.setResponse(SvpProxyResponse.Response.UNAUTHORIZED);
            response.setErrorMessage(exception.getMessage());
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

    /**
     * Reads rather than changes tags, yet is wrapped in a MetadataResponse exactly like the
     * tag-changing methods.
     */
    public MetadataResponse getTagsForDeployment(String deploymentId) {
        MetadataResponse response = new MetadataResponse(SvpProxyResponse.Response.FAILURE);
        DeploymentSummary deploymentSummary = null;
        try {
            deploymentSummary = this.serverClient.getTagsForDeployment(deploymentId);
            response = new MetadataResponse(SvpProxyResponse.Response.SUCCESS, true, deploymentSummary);
        } catch (SvpServerUnauthorizedProxyException exception) {
            response.setResponse(SvpProxyResponse.Response.UNAUTHORIZED);
            response.setErrorMessage(exception.getMessage());
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

    public StartVirtResponse startVirt(String deploymentID) {
        StartVirtResponse response = new StartVirtResponse(SvpProxyResponse.Response.FAILURE);
        try {
            // The client's return value is ignored; success means only that the call did not
            // throw.
            this.serverClient.startVirt(deploymentID);
            response = new StartVirtResponse(SvpProxyResponse.Response.SUCCESS, true);
        } catch (SvpServerUnauthorizedProxyException exception) {
            response.setResponse(SvpProxyResponse.Response.UNAUTHORIZED);
            response.setErrorMessage(exception.getMessage());
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

    /**
     * Although the signature declares URISyntaxException and IOException, every exception is
     * caught inside, so callers receive a response object instead.
     */
    public StopVirtResponse stopVirt(String deploymentID) throws URISyntaxException, IOException {
        StopVirtResponse response = new StopVirtResponse(SvpProxyResponse.Response.FAILURE);
        // Defaults to running so the stopped flag is never set true by accident; it only matters
        // on the success path.
        boolean running = true;
        try {
            // The server's report of the virt's state decides the outcome rather than the mere
            // absence of an error.
            running = this.serverClient.stopVirt(deploymentID).getVirtItem().isRunning();
            response.setResponse(SvpProxyResponse.Response.SUCCESS);
            // SUCCESS means the call completed, not that the virt stopped: if the server reports
            // isRunning true, the response is SUCCESS with stopped false.
            response.setStopped(!running);
        } catch (SvpServerUnauthorizedProxyException exception) {
            response.setResponse(SvpProxyResponse.Response.UNAUTHORIZED);
            response.setErrorMessage(exception.getMessage());
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

    public DeploymentListResponse getDeployments() {
        DeploymentListResponse response = new DeploymentListResponse(SvpProxyResponse.Response.FAILURE);
        try {
            // On success the client's own response object is returned as is, so its status and
            // contents come from the client, not from this method.
            response = this.serverClient.getDeployments();
        } catch (SvpServerUnauthorizedProxyException exception) {
            // On error the preset FAILURE object is used, since the assignment above never
            // happened.
            response.setResponse(SvpProxyResponse.Response.UNAUTHORIZED);
            response.setErrorMessage(exception.getMessage());
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

    public TransactionLogResponse getTransactionLog(String deploymentId) {
        // Left unassigned here; each branch builds its own response, so exactly one object is
        // created per call.
        TransactionLogResponse response;
        try {
            List transactionLogList = this.serverClient.getTransactionLog(deploymentId);
            response = new TransactionLogResponse(SvpProxyResponse.Response.SUCCESS, transactionLogList);
        } catch (SvpServerUnauthorizedProxyException exception) {
            // The no-argument constructor is used and the status set afterwards, in contrast to
            // the other methods that preset FAILURE.
            response = new TransactionLogResponse();
            response.setResponse(SvpProxyResponse.Response.UNAUTHORIZED);
            response.setErrorMessage(exception.getMessage());
        } catch (Exception e) {
            response = new TransactionLogResponse();
            response.setResponse(SvpProxyResponse.Response.FAILURE);
            response.setErrorMessage(e.getMessage());
            log.warn(e.getMessage(), e);
        }
        return response;
    }


    public ActivityLogResponse getActivityLogs() {
        // The list is attached to the same preset object after the status changes, instead of
        // building a new response.
        ActivityLogResponse response = new ActivityLogResponse(SvpProxyResponse.Response.FAILURE);;
        try {
            List activityLogList = this.serverClient.getActivityLogs();
            response.setResponse(SvpProxyResponse.Response.SUCCESS);
            response.setActivityLogs(activityLogList);
        } catch (SvpServerUnauthorizedProxyException exception) {
            response.setResponse(SvpProxyResponse.Response.UNAUTHORIZED);
            response.setErrorMessage(exception.getMessage());
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

    public DownloadedVirtResponse downloadVirt(String deploymentId) {
        try {
            // The full deployment list is fetched first, then the project content; an error from
            // either call aborts the whole download.
            DeploymentListResponse deploymentListResponse = this.serverClient.getDeployments();
            VirtDownloadData  virtDownloadData = this.serverClient.getProjectContent(deploymentId);
            // The response bundles the requested id, every deployment summary and the downloaded
            // content together.
            return new DownloadedVirtResponse(SvpProxyResponse.Response.SUCCESS,
                    deploymentId,
                    deploymentListResponse.getDeploymentSummaryList(),
                    virtDownloadData);
        } catch (SvpServerUnauthorizedProxyException exception) {
            // Failure responses here carry no error message, so the cause is only visible to
            // callers through the status.
            return new DownloadedVirtResponse(SvpProxyResponse.Response.UNAUTHORIZED);
        } catch (Exception e) {
            // The exception is not passed to the logger, so neither its message nor its stack
            // trace is recorded.
            log.warn("Unable to prepare Downloaded Virtual Service Response");
            return new DownloadedVirtResponse(SvpProxyResponse.Response.FAILURE);
        }
    }

    /**
     * Has no separate authorization branch: every exception, authorization errors included,
     * becomes the same failure response.
     */
    public DeleteVirtResponse deleteVirt(String deploymentId) {
        try {
            return this.serverClient.deleteVirt(deploymentId);
        } catch (Exception e) {
            log.warn("Unable to delete Virt, deploymentID: {}", deploymentId);
            // Concatenating e uses its toString, so the failure text holds the exception class and
            // message, after the deployment id and a line break.
            return DeleteVirtResponse.failure("Could not delete RemoteVirt with deploymentID: " + deploymentId + "\nReason: " + e);
        }
    }

    /**
     * Returns a single logged exchange identified by deployment id and exchange log id.
     */
    public MessageExchangeLogResponse getMessageExchange(String deploymentId, long exchangeLogId) {
        try {
            return MessageExchangeLogResponse.success(this.serverClient.getMessageExchange(deploymentId, exchangeLogId));
        } catch (SvpServerProxyException e) {
            log.warn("Could not getMessageExchange", e);
            // The second argument flags a missing record: a status of 404 gives failure(message,
            // true), while 500 gives failure(message, false).
            return MessageExchangeLogResponse.failure(e.getMessage(), e.getHttpStatus() == 404);
        } catch (Exception e) {
            log.warn("Could not getMessageExchange", e);
            // Errors that are not proxy exceptions carry no HTTP status, so they are never
            // reported as not found.
            return MessageExchangeLogResponse.failure(e.getMessage(), false);
        }
    }

    /**
     * Fetches all known tags, regardless of which deployments use them.
     */
    public DeploymentTagListResponse getDeploymentTags() {
        DeploymentTagListResponse response = new DeploymentTagListResponse(SvpProxyResponse.Response.FAILURE);
        try {
            // The tag list is placed into the preset response only after the status changes to
            // SUCCESS.
            List<DeploymentTag> tagList = this.serverClient.getTags();
            response.setResponse(SvpProxyResponse.Response.SUCCESS);
            response.setDeploymentTags(tagList);
        } catch (SvpServerUnauthorizedProxyException exception) {
            response.setResponse(SvpProxyResponse.Response.UNAUTHORIZED);
            response.setErrorMessage(exception.getMessage());
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

    /**
     * Same pattern as getDeploymentTags but fills the usage list; the client's list is raw, so
     * element types are not checked here.
     */
    public DeploymentTagsUsageListResponse getDeploymentTagsUsage() {
        DeploymentTagsUsageListResponse response = new DeploymentTagsUsageListResponse(SvpProxyResponse.Response.FAILURE);
        try {
            List tagList = this.serverClient.getDeploymentTagsUsage();
            response.setResponse(SvpProxyResponse.Response.SUCCESS);
            response.setDeploymentTagUsageList(tagList);
        } catch (SvpServerUnauthorizedProxyException exception) {
            response.setResponse(SvpProxyResponse.Response.UNAUTHORIZED);
            response.setErrorMessage(exception.getMessage());
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

    /**
     * Static factory methods build each of the three outcomes, so no preset FAILURE object is
     * needed.
     */
    public DeploymentTagResponse createDeploymentTag(DeploymentTag newTag) {
        DeploymentTagResponse response;
        try {
            // The tag passed to success is the one the server returns from creation, not newTag
            // itself.
            response = DeploymentTagResponse.success(this.serverClient.createTag(newTag));
        } catch (SvpServerUnauthorizedProxyException e) {
            response = DeploymentTagResponse.unauthorize(e.getMessage());
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
            response = DeploymentTagResponse.failure(e.getMessage());
        }
        return response;
    }

    /**
     * Both the existing tag and its replacement are sent, so the server can locate the old one and
     * apply the new values.
     */
    public DeploymentTagResponse updateDeploymentTag(DeploymentTag tagToUpdate, DeploymentTag newTag) {
        DeploymentTagResponse response;
        try {
            response = DeploymentTagResponse.success(this.serverClient.updateTag(tagToUpdate, newTag));
        } catch (SvpServerUnauthorizedProxyException e) {
            response = DeploymentTagResponse.unauthorize(e.getMessage());
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
            response = DeploymentTagResponse.failure(e.getMessage());
        }
        return response;
    }

    /**
     * The server's result is discarded; success means only that deleteTag did not throw.
     */
    public SvpProxyResponse deleteDeploymentTag(DeploymentTag newTag) {
        SvpProxyResponse response;
        try {
            this.serverClient.deleteTag(newTag);
            response = new SvpProxyResponse(SvpProxyResponse.Response.SUCCESS);
        } catch (SvpServerUnauthorizedProxyException e) {
            // An unauthorized delete carries no error message, whereas the general failure below
            // keeps the exception's message.
            response = new SvpProxyResponse(SvpProxyResponse.Response.UNAUTHORIZED);
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
            response = new SvpProxyResponse(SvpProxyResponse.Response.FAILURE, e.getMessage());
        }
        return response;
    }

    @Override
    public void close() throws Exception {
        // Releases the shared client; after this no other method of this proxy is expected to
        // work.
        serverClient.release();
    }
}
