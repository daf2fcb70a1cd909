package com.sdk.net.request;

import android.content.Context;

import cn.bmob.v3.c.I;

import com.e.c.callback.CompleteCallback;
import com.e.c.callback.ErrorCallback;
import com.e.c.callback.FileListCallback;
import com.e.c.callback.MessageCallback;
import com.e.c.protocol.message.DownloadRequest;
import com.e.c.protocol.message.EventInfo;
import com.e.c.protocol.message.HandshakeRequest;
import com.e.c.protocol.message.HostInfo;
import com.e.c.protocol.message.Message;
import com.e.c.protocol.message.ReportRequest;
import com.e.c.protocol.message.SecondHandshakeRequest;
import com.e.c.protocol.message.TransferRecord;
import com.e.c.protocol.message.UploadFileRequest;
import com.sdk.core.request.BaseRequest;
import com.sdk.core.request.PendingRequest;
import com.sdk.net.socket.Connection;
import com.sdk.util.CountCalculator;
import com.transfer.core.types.BtpCommand;
import com.transfer.core.types.MimeTypes;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The requests waiting for an answer, by id and command, and the factory of each kind of request.
 * Every id comes from the shared counter requestCount.
 */
public final class RequestManager {

    private static final String VERSION = "1.0";

    /**
     * add increments this inside a synchronized method, so two add calls never get the same id.
     */
    public static int requestCount;

    private static RequestManager instance;

    private final Context context;
    private final Map<String, BaseRequest> requests = new ConcurrentHashMap<String, BaseRequest>();

    private RequestManager(Context context) {
        // The application context is kept so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    private static String key(int id, BtpCommand type) {
        // The id is cast to short, so ids 1 and 65537 with the same command share one key.
        return (short) id + ":" + type;
    }

    public <T extends BaseRequest> T addRequest(T request) {
        // A request with the same id and command replaces the earlier one.
        requests.put(key(request.getId(), request.getType()), request);
        return request;
    }

    /**
     * Registers a video request, which is answered like any other request.
     */
    public com.video.core.request.BaseRequest addRequest(com.video.core.request.BaseRequest request) {
        // Only the inner request is stored, so replies find it by that request's id and command.
        addRequest(request.getRequest());
        return request;
    }

    private synchronized BaseRequest add(BtpCommand type, int workType, Object callback,
            Message body) {
        requestCount++;
        return addRequest(new BaseRequest(requestCount, type, workType, callback, body));
    }

    public BaseRequest findRequest(short id, BtpCommand type) {
        return requests.get(key(id, type));
    }

    public void removeRequest(int id, BtpCommand type) {
        requests.remove(key(id, type));
    }

    /**
     * Tells whether a waiting request's body is the one looked for.
     */
    private interface BodyMatcher {
        boolean matches(Object body);
    }

    private static final BodyMatcher ANY_BODY = new BodyMatcher() {
        @Override
        public boolean matches(Object body) {
            return true;
        }
    };

    private BaseRequest find(BtpCommand type, BodyMatcher matcher) {
        for (BaseRequest request : requests.values()) {
            // The type is checked first, so each matcher's cast only sees bodies of its own
            // command.
            if (request.getType() == type && matcher.matches(request.getPayload())) {
                // This returns the first match in ConcurrentHashMap order, which is undefined.
                // When several requests match, any one of them may come back.
                return request;
            }
        }
        return null;
    }

    public BaseRequest findShakeHandsOne() {
        return find(BtpCommand.ShakeHands_One, ANY_BODY);
    }

    /**
     * The gateway handshake; the server builds the key of its answer from this client's address
     * and device id.
     */
    public BaseRequest addShakeHandsOne(ErrorCallback callback) {
        return add(BtpCommand.ShakeHands_One, BaseRequest.NO_WORK_TYPE, callback,
                new HandshakeRequest(0, I.g(context), VERSION,
                        CountCalculator.getLocalAddress(true), "", 0));
    }

    public BaseRequest findShakeHandsTwo() {
        return find(BtpCommand.ShakeHands_Two, ANY_BODY);
    }

    /**
     * The job-server handshake, with the token the gateway handed out.
     */
    public BaseRequest addShakeHandsTwo(HostInfo host, ErrorCallback callback) {
        return add(BtpCommand.ShakeHands_Two, BaseRequest.NO_WORK_TYPE, callback,
                new SecondHandshakeRequest(host.getToken(), "android", "",
                        CountCalculator.getLocalAddress(true), VERSION));
    }

    public BaseRequest addExtraAddressTracker() {
        // With no body and no work type, encode sends an empty payload.
        return add(BtpCommand.Extra_Address_Tracker, BaseRequest.NO_WORK_TYPE, null, null);
    }

    /**
     * The developer configuration (GetData0).
     */
    public BaseRequest addBusiData(CompleteCallback callback) {
        return add(BtpCommand.GetBusiData, 0, callback, BaseRequest.EMPTY_BODY);
    }

    public BaseRequest addRequest(CompleteCallback callback) {
        return addBusiData(callback);
    }

    public BaseRequest addBusiDataRequest(PendingRequest request) {
        // The request is registered as built and takes no new id from requestCount.
        return addRequest(request);
    }

    /**
     * Reports the records of a network test (GetData2).
     */
    public void sendBusiRequest(Connection connection, EventInfo event,
            List<TransferRecord> records, CompleteCallback callback) {
        BaseRequest request = add(BtpCommand.GetBusiData, 2, callback, new ReportRequest(
                event.getEventId(), event.getType(), event.getFlag(), event.getFileType(), 0,
                records));
        // The request is registered before sending, so the reply can already be matched to it.
        connection.send(request.encode());
    }

    public BaseRequest findUpload(final String path, final long length) {
        return find(BtpCommand.UpLoad, new BodyMatcher() {
            @Override
            public boolean matches(Object body) {
                // Both path and size must match, so a file that changed size counts as a new
                // upload.
                return ((UploadFileRequest) body).getFilePath().equals(path)
                        && ((UploadFileRequest) body).getFileSize() == length;
            }
        });
    }

    public BaseRequest addUpload(String path, FileListCallback callback) {
        File file = new File(path);
        MimeTypes.MimeEntry mime = MimeTypes.findByFileName(path);
        return add(BtpCommand.UpLoad, BaseRequest.NO_WORK_TYPE, callback, new UploadFileRequest(
                file.getName(), file.length(), mime == null ? 0 : mime.type, path));
    }

    public BaseRequest findDownload(final String name) {
        return find(BtpCommand.Download, new BodyMatcher() {
            @Override
            public boolean matches(Object body) {
                // Matching is by name only, so two downloads with the same name are not told
                // apart.
                return ((DownloadRequest) body).getFileName().equals(name);
            }
        });
    }

    public BaseRequest addDownload(String name, MessageCallback callback) {
        return add(BtpCommand.Download, BaseRequest.NO_WORK_TYPE, callback,
                new DownloadRequest(name, 0));
    }
}
