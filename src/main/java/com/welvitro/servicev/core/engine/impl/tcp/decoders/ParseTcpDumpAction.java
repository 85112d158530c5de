/*
 * Imports a packet capture file into a TCP virtual service, turning captured traffic into mock
 * operations and their responses. perform asks for a file, opens it offline with pcap4j, and runs
 * ParseDumpWorker under a progress dialog. The worker reads packets one by one and routes TCP
 * payloads by source port through the service's request or response delimiter strategy, giving
 * each side its own DummySession and decoder output. RequestProtocolDecoderOutput stores the
 * operation for each decoded request in lastCreatedOperation, and ResponseProtocolDecoderOutput
 * attaches each decoded response to that operation. A response is therefore kept only after some
 * request has been decoded.
 */
package com.welvitro.servicev.core.engine.impl.tcp.decoders;

import com.eviware.soapui.actions.support.LicensedAbstractSoapUIAction;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressDialog;
import com.eviware.x.dialogs.XProgressMonitor;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.core.engine.impl.tcp.handlers.TcpUtils;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockOperation;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockResponse;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterChain;
import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.ReadFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.TransportMetadata;
import org.apache.mina.core.session.AbstractIoSessionConfig;
import org.apache.mina.core.session.DefaultIoSessionDataStructureFactory;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.session.IoSessionAttributeMap;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.core.write.WriteRequest;
import org.apache.mina.core.write.WriteRequestQueue;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.pcap4j.core.NotOpenException;
import org.pcap4j.core.PcapHandle;
import org.pcap4j.core.PcapNativeException;
import org.pcap4j.core.Pcaps;
import org.pcap4j.packet.Packet;
import org.pcap4j.packet.TcpPacket;

@ActionConfiguration(targetType = TcpVirtMockService.class)
public class ParseTcpDumpAction extends LicensedAbstractSoapUIAction<TcpVirtMockService> {
    private static final MessageSupport messages = MessageSupport.getMessages(ParseTcpDumpAction.class);
    /**
     * Shared by the two decoder outputs: the request output writes it and the response output
     * reads it.
     */
    private TcpMockOperation lastCreatedOperation;

    public ParseTcpDumpAction() {
        super(
                messages.get("ParseTcpDumpAction.Name"),
                messages.get("ParseTcpDumpAction.Description"),
                new LicensedModule[]{LicensedModule.ServiceV});
    }

    @Override
    public void perform(TcpVirtMockService tcpVirtMockService, Object o) {
        // A null result ends the action before any capture is opened or analytics is tracked.
        File dump = UISupport.getFileDialogs().open(
                this,
                messages.get("ParseTcpDumpAction.FileDialog.Caption"),
                messages.get("ParseTcpDumpAction.FileDialog.Extension"),
                messages.get("ParseTcpDumpAction.FileDialog.FileType"),
                null
        );
        if (dump == null){
            return;
        }
        PcapHandle handle;
        try {
            // If opening fails, the error is logged and a message is shown. The action then
            // returns before any progress dialog is created.
            handle = Pcaps.openOffline(dump.getAbsolutePath());
        } catch (PcapNativeException e) {
            Logging.logError(e);
            UISupport.showErrorMessage(messages.get("ParseTcpDumpAction.CannotOpenDump"));
            return;
        }
        XProgressDialog progressDialog = UISupport.getDialogs().createProgressDialog(
                messages.get("ParseTcpDumpAction.ProgressBar.Message"),
                0,
                null,
                true);
        // Exceptions escaping the worker run are only logged. Analytics is tracked whether parsing
        // finished, was cancelled or failed.
        try {
            progressDialog.run(new ParseDumpWorker(handle, tcpVirtMockService));
        } catch (Exception e) {
            Logging.logError(e);
        }
        Analytics.trackAction(ReadyApiActions.PARSE_TCP_DUMP_ACTION);
    }

    /**
     * Owns the pcap handle and closes it on both return paths of construct.
     */
    private class ParseDumpWorker extends Worker.WorkerAdapter {
        private PcapHandle handle;
        private TcpVirtMockService virtMockService;
        /**
         * Set by onCancel. The loop checks it once per packet, so a cancel takes effect after the
         * current packet.
         */
        private boolean interrupted;
        public ParseDumpWorker(PcapHandle handle, TcpVirtMockService virtMockService){
            this.handle = handle;
            this.virtMockService = virtMockService;
        }

        @Override
        public boolean onCancel() {
            interrupted = true;
            return super.onCancel();
        }

        @Override
        public Object construct(XProgressMonitor xProgressMonitor) {
            Packet packet = null;
            try {
                // The first packet is read outside the loop. If the handle is not open, an error
                // is shown, the handle is closed and nothing is parsed.
                packet = handle.getNextPacket();
            } catch (NotOpenException e) {
                Logging.logError(e);
                UISupport.showErrorMessage(messages.get("ParseTcpDumpAction.CannotExtractSegment"));
                handle.close();
                return null;
            }

            // Both ports start at 0, so until a SYN+ACK segment is read, only segments whose
            // source port is 0 are routed. A SYN+ACK travels from the listening side to the side
            // that sent SYN. serverPort therefore receives the connecting side's port and
            // clientPort the listening side's port. Payloads from serverPort feed the request
            // strategy, and those from clientPort feed the response strategy.
            int serverPort = 0;
            int clientPort = 0;

            // Sequence number and payload length of the last request-side segment with data. A
            // response-side segment is decoded only when its acknowledgment number equals their
            // sum. For example, a request at sequence 1000 carrying 120 bytes must be acknowledged
            // with 1120.
            long lastSeq = 0;
            long lastPayloadLength = 0;
            RequestProtocolDecoderOutput requestProtocolDecoderOutput = new RequestProtocolDecoderOutput(virtMockService);
            ResponseProtocolDecoderOutput responseProtocolDecoderOutput = new ResponseProtocolDecoderOutput(virtMockService);
            // Separate sessions keep attributes stored while decoding the request stream apart
            // from those of the response stream.
            DummySession requestSession = new DummySession();
            DummySession responseSession = new DummySession();

            int progressCounter = 0;
            // Each later SYN+ACK replaces both ports. With several connections in one capture,
            // payloads are routed by the ports of the most recent handshake.
            while (packet!=null && !interrupted){
                try {
                    // Non-TCP packets give null here and are only counted for progress.
                    TcpPacket tcpPacket = packet.get(TcpPacket.class);
                    if (tcpPacket != null) {
                        if (tcpPacket.getHeader().getSyn() && tcpPacket.getHeader().getAck()){
                            serverPort = tcpPacket.getHeader().getDstPort().valueAsInt();
                            clientPort = tcpPacket.getHeader().getSrcPort().valueAsInt();
                        }
                        Packet payload = tcpPacket.getPayload();
                        if (payload!=null && tcpPacket.getHeader().getSrcPort().valueAsInt()==serverPort ){
                            byte[] rawData = payload.getRawData();
                            // Segments without data are skipped, so they do not change lastSeq and
                            // lastPayloadLength.
                            if (ArrayUtils.isNotEmpty(rawData)){
                                lastSeq = tcpPacket.getHeader().getSequenceNumberAsLong();
                                lastPayloadLength = payload.length();
                                virtMockService.getRequestDelimiterStrategy().decode(requestSession, IoBuffer.wrap(rawData), requestProtocolDecoderOutput);
                            }
                        } else if (payload!=null && tcpPacket.getHeader().getSrcPort().valueAsInt()==clientPort && tcpPacket.getHeader().getAcknowledgmentNumberAsLong()==lastSeq+lastPayloadLength) {
                            virtMockService.getResponseDelimiterStrategy().decode(responseSession, IoBuffer.wrap(payload.getRawData()), responseProtocolDecoderOutput);
                        }
                    }
                    progressCounter++;
                    // The counter shown in the status counts every packet read, TCP or not.
                    xProgressMonitor.setProgress(1, messages.get("ParseTcpDumpAction.ProgressBar.Status", progressCounter));
                    // If an exception is thrown before this line, the packet is skipped and reading
                    // continues with the next one.
                    packet  = handle.getNextPacket();
                } catch (Exception e) {
                    // Any exception while handling a packet is logged and reading moves to the
                    // next packet. A NotOpenException from that read ends the loop by setting
                    // packet to null.
                    Logging.logError(e);
                    try {
                        packet = handle.getNextPacket();
                    } catch (NotOpenException ex) {
                        Logging.logError(ex);
                        packet = null;
                    }
                }
            }
            handle.close();
            return null;
        }
    }

    /**
     * Receives each request message cut out by the request delimiter strategy. flush does nothing
     * because write applies each message to the service immediately.
     */
    private class RequestProtocolDecoderOutput implements ProtocolDecoderOutput{
        TcpVirtMockService service;

        public RequestProtocolDecoderOutput(TcpVirtMockService service){
            this.service = service;
        }

        @Override
        public void write(Object o) {
            // The decoders in this package write IoBuffer instances, which this cast relies on.
            byte[] data = TcpUtils.getArrayFromBuffer((IoBuffer) o);
            // If findOperation returns an operation for these bytes, that operation becomes the
            // target for following responses. Otherwise a new operation with a generated name is
            // created and given these bytes.
            Optional<TcpMockOperation> mockOperationOptional = service.findOperation(data);
            if (mockOperationOptional.isPresent()){
                lastCreatedOperation = mockOperationOptional.get();
            } else {
                lastCreatedOperation = service.createNewMockOperation(TcpUtils.createNameForOperation(service));
                lastCreatedOperation.setBinaryData(data);
            }
        }

        @Override
        public void flush(IoFilter.NextFilter nextFilter, IoSession ioSession) {

        }
    }

    /**
     * Receives each response message from the response delimiter strategy and adds it as a new
     * mock response of lastCreatedOperation.
     */
    private class ResponseProtocolDecoderOutput implements ProtocolDecoderOutput{
        TcpVirtMockService service;

        public ResponseProtocolDecoderOutput(TcpVirtMockService service){
            this.service = service;
        }

        @Override
        public void write(Object o) {
            byte[] data = TcpUtils.getArrayFromBuffer((IoBuffer) o);
            // Responses decoded before any request are dropped. So are responses the service
            // reports as already present on that operation.
            if (lastCreatedOperation == null || service.responseAlreadyExists(lastCreatedOperation, data))
                return;
            ((TcpMockResponse) lastCreatedOperation.addNewMockResponse(TcpUtils.createNameForResponse(lastCreatedOperation))).setBinaryData(data);
        }

        @Override
        public void flush(IoFilter.NextFilter nextFilter, IoSession ioSession) {

        }
    }

    /**
     * Minimal IoSession that lets the delimiter strategies' decode run outside a live connection.
     * Only getTransportMetadata and three attribute methods have behavior: getAttribute(key),
     * setAttribute(key, value) and setAttributeIfAbsent(key, value). Every other method returns
     * null, 0 or false, or does nothing.
     */
    private class DummySession implements IoSession {

        private DefaultTransportMetadata metadata;
        private IoSessionAttributeMap attributeMap;

        protected DummySession() {
            // Metadata returned by getTransportMetadata. It is connection-oriented (connectionless
            // false), with fragmentation, InetSocketAddress addresses and this session class as
            // its only message type.
            metadata = new  DefaultTransportMetadata(
                    "Dummy", "Dummy metadata", false, true, InetSocketAddress.class,
                    AbstractIoSessionConfig.class, new Class[] { getClass() } );

            try {
                // The attribute map comes from MINA's default factory and is built per session, so
                // the request and response sessions share no attributes.
                attributeMap = new DefaultIoSessionDataStructureFactory().
                        getAttributeMap(this);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }


        @Override
        public long getId() {
            return 0;
        }

        @Override
        public IoService getService() {
            return null;
        }

        @Override
        public IoHandler getHandler() {
            return null;
        }

        @Override
        public IoSessionConfig getConfig() {
            return null;
        }

        @Override
        public IoFilterChain getFilterChain() {
            return null;
        }

        @Override
        public WriteRequestQueue getWriteRequestQueue() {
            return null;
        }

        @Override
        public TransportMetadata getTransportMetadata() {
            return metadata;
        }

        @Override
        public ReadFuture read() {
            return null;
        }

        @Override
        public WriteFuture write(Object o) {
            return null;
        }

        @Override
        public WriteFuture write(Object o, SocketAddress socketAddress) {
            return null;
        }

        @Override
        public CloseFuture close(boolean b) {
            return null;
        }

        @Override
        public CloseFuture close() {
            return null;
        }

        @Override
        public Object getAttachment() {
            return null;
        }

        @Override
        public Object setAttachment(Object o) {
            return null;
        }

        @Override
        public Object getAttribute(Object o) {
            // A missing key yields null, since null is passed as the default.
            return attributeMap.getAttribute(this,o,null);
        }

        /**
         * This overload does not consult the attribute map and returns null for every key.
         */
        @Override
        public Object getAttribute(Object o, Object o2) {
            return null;
        }

        @Override
        public Object setAttribute(Object o, Object o2) {
            return attributeMap.setAttribute(this,o,o2);
        }

        @Override
        public Object setAttribute(Object o) {
            return null;
        }

        @Override
        public Object setAttributeIfAbsent(Object o, Object o2) {
            return attributeMap.setAttributeIfAbsent(this,o,o2);
        }

        @Override
        public Object setAttributeIfAbsent(Object o) {
            return null;
        }

        @Override
        public Object removeAttribute(Object o) {
            return null;
        }

        @Override
        public boolean removeAttribute(Object o, Object o2) {
            return false;
        }

        @Override
        public boolean replaceAttribute(Object o, Object o2, Object o3) {
            return false;
        }

        @Override
        public boolean containsAttribute(Object o) {
            return false;
        }

        @Override
        public Set<Object> getAttributeKeys() {
            return null;
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public boolean isClosing() {
            return false;
        }

        @Override
        public boolean isSecured() {
            return false;
        }

        @Override
        public CloseFuture getCloseFuture() {
            return null;
        }

        @Override
        public SocketAddress getRemoteAddress() {
            return null;
        }

        @Override
        public SocketAddress getLocalAddress() {
            return null;
        }

        @Override
        public SocketAddress getServiceAddress() {
            return null;
        }

        @Override
        public void setCurrentWriteRequest(WriteRequest writeRequest) {

        }

        @Override
        public void suspendRead() {

        }

        @Override
        public void suspendWrite() {

        }

        @Override
        public void resumeRead() {

        }

        @Override
        public void resumeWrite() {

        }

        @Override
        public boolean isReadSuspended() {
            return false;
        }

        @Override
        public boolean isWriteSuspended() {
            return false;
        }

        @Override
        public void updateThroughput(long l, boolean b) {

        }

        @Override
        public long getReadBytes() {
            return 0;
        }

        @Override
        public long getWrittenBytes() {
            return 0;
        }

        @Override
        public long getReadMessages() {
            return 0;
        }

        @Override
        public long getWrittenMessages() {
            return 0;
        }

        @Override
        public double getReadBytesThroughput() {
            return 0;
        }

        @Override
        public double getWrittenBytesThroughput() {
            return 0;
        }

        @Override
        public double getReadMessagesThroughput() {
            return 0;
        }

        @Override
        public double getWrittenMessagesThroughput() {
            return 0;
        }

        @Override
        public int getScheduledWriteMessages() {
            return 0;
        }

        @Override
        public long getScheduledWriteBytes() {
            return 0;
        }

        @Override
        public Object getCurrentWriteMessage() {
            return null;
        }

        @Override
        public WriteRequest getCurrentWriteRequest() {
            return null;
        }

        @Override
        public long getCreationTime() {
            return 0;
        }

        @Override
        public long getLastIoTime() {
            return 0;
        }

        @Override
        public long getLastReadTime() {
            return 0;
        }

        @Override
        public long getLastWriteTime() {
            return 0;
        }

        @Override
        public boolean isIdle(IdleStatus idleStatus) {
            return false;
        }

        @Override
        public boolean isReaderIdle() {
            return false;
        }

        @Override
        public boolean isWriterIdle() {
            return false;
        }

        @Override
        public boolean isBothIdle() {
            return false;
        }

        @Override
        public int getIdleCount(IdleStatus idleStatus) {
            return 0;
        }

        @Override
        public int getReaderIdleCount() {
            return 0;
        }

        @Override
        public int getWriterIdleCount() {
            return 0;
        }

        @Override
        public int getBothIdleCount() {
            return 0;
        }

        @Override
        public long getLastIdleTime(IdleStatus idleStatus) {
            return 0;
        }

        @Override
        public long getLastReaderIdleTime() {
            return 0;
        }

        @Override
        public long getLastWriterIdleTime() {
            return 0;
        }

        @Override
        public long getLastBothIdleTime() {
            return 0;
        }
    }


}
