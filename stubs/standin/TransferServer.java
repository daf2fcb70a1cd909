package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * STAND-IN for the file-transfer servers, which can't be had: one TCP server on 127.0.0.1 that
 * plays both the gateway and the job server of the transfer SDK (com.bmob.file, com.e, com.sdk),
 * speaking the protocol as the client code fixes it. Frames are [u16 length][u16 id][u8 command]
 * [payload] and every answer starts with a u16 status (0 = success, the client adds 30000). It
 * answers both handshakes (the job-server address travels AES- and DES-encrypted), the address
 * tracker, the GetBusiData work types (video play addresses, slicing and statistics among them) ([u16 type][JSON] both ways), uploads block by block and
 * downloads of stored files block by block. Files are kept in a folder on disk, which a small
 * HTTP server also serves under /files/, so the URLs handed out work.
 */
public class TransferServer {

    static final int SHAKE_HANDS_ONE = 1, SHAKE_HANDS_TWO = 2, UPLOAD = 3, DOWNLOAD = 4,
            ADDRESS_TRACKER = 5, BUSI_DATA = 6;
    /** upload stages and download controls, as the client's CommandTypes */
    static final int WAIT = 1, FINISH = 4, START = 0;
    static final int BLOCK_SIZE = 8192;
    /** the stand-in's bit rate for slicing: a segment of n seconds holds n times this many bytes */
    static final int SEGMENT_BYTES_PER_SECOND = 10000;
    /** the thumbnail models: id, width, height */
    static final int[][] MODELS = {{1, 100, 100}, {2, 200, 150}};

    /** the largest file an upload may have; handed to clients in the configuration */
    public volatile long fileSizeLimit = 10 * 1024 * 1024;
    /** the instructions the address tracker answers with (EventInfo objects) */
    public final List<JSONObject> addressEvents = new CopyOnWriteArrayList<JSONObject>();
    /** the network-test reports received (GetData2 bodies) */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<JSONObject>();
    /** the playback statistics received (GetData6 bodies) */
    public final List<JSONObject> playReports = new CopyOnWriteArrayList<JSONObject>();

    private final ServerSocket mServerSocket;
    private final HttpServer mHttp;
    private final File mStore;
    private final Set<String> mTokens = ConcurrentHashMap.newKeySet();
    private final List<Socket> mClients = new CopyOnWriteArrayList<Socket>();
    private final SecureRandom mRandom = new SecureRandom();

    private TransferServer(File store) throws IOException {
        mStore = store;
        mStore.mkdirs();
        mServerSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mHttp.createContext("/files/", exchange -> {
            File file = stored(exchange.getRequestURI().getPath().substring("/files/".length()));
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            exchange.close();
        });
    }

    /**
     * Starts a server keeping its files in the folder.
     */
    public static TransferServer start(File store) throws IOException {
        TransferServer server = new TransferServer(store);
        server.mHttp.start();
        Thread acceptor = new Thread(server::accept, "transfer-standin");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        TransferServer server = start(new File(args.length > 0 ? args[0] : "transfer-store"));
        System.out.println("transfer stand-in on 127.0.0.1:" + server.port());
    }

    public int port() {
        return mServerSocket.getLocalPort();
    }

    /** the HTTP address of the stored files */
    public String host() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort();
    }

    /** a stored file, or null for a name that would leave the store */
    public File stored(String name) {
        if (name.isEmpty() || name.contains("/") || name.contains("..")) {
            return null;
        }
        return new File(mStore, name);
    }

    /** closes every client connection, as a server going away would */
    public void dropConnections() throws IOException {
        for (Socket client : mClients) {
            client.close();
        }
    }

    public void stop() throws IOException {
        mServerSocket.close();
        mHttp.stop(0);
        dropConnections();
    }

    private void accept() {
        try {
            while (true) {
                Socket client = mServerSocket.accept();
                mClients.add(client);
                Thread thread = new Thread(() -> serve(client), "transfer-standin-client");
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException stopped) {
            // the server was stopped
        }
    }

    // ---------------------------------------------------------------- one connection

    private static class Upload {
        String name;
        byte[] data;
        int blocks;
        int received;
    }

    private void serve(Socket client) {
        Map<Short, Object> sessions = new HashMap<Short, Object>();
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (true) {
                byte[] frame = new byte[in.readUnsignedShort()];
                in.readFully(frame);
                short id = (short) (((frame[0] & 0xff) << 8) | (frame[1] & 0xff));
                int command = frame[2];
                byte[] body = Arrays.copyOfRange(frame, 3, frame.length);
                switch (command) {
                    case SHAKE_HANDS_ONE:
                        handshake(client, id, json(body));
                        break;
                    case SHAKE_HANDS_TWO:
                        send(client, id, command, status(mTokens.contains(json(body).getString("tk")) ? 0 : 1));
                        break;
                    case ADDRESS_TRACKER:
                        send(client, id, command, status(0), text(new JSONArray(addressEvents).toString()));
                        break;
                    case BUSI_DATA: {
                        int workType = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
                        JSONObject request = json(Arrays.copyOfRange(body, 2, body.length));
                        Object answer = busiData(client, id, workType, request);
                        if (answer == null) {
                            send(client, id, command, status(1));
                        } else {
                            send(client, id, command, status(0), shortBytes(workType), text(answer.toString()));
                        }
                        break;
                    }
                    case UPLOAD:
                        upload(client, id, sessions, body);
                        break;
                    case DOWNLOAD:
                        download(client, id, sessions, body);
                        break;
                    default:
                        send(client, id, command, status(9));
                }
            }
        } catch (IOException | JSONException | RuntimeException closed) {
            // the client went away, or sent what the protocol does not allow
        } finally {
            mClients.remove(client);
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /**
     * Answers with a fresh session key K and the job-server address, encrypted with DES under the
     * client's key (its IP bytes, then its device id) and then with AES under K.
     */
    private void handshake(Socket client, short id, JSONObject request) throws IOException, JSONException {
        byte[] ip = InetAddress.getByName(request.getString("ip")).getAddress();
        byte[] device = request.getString("key").getBytes(StandardCharsets.UTF_8);
        byte[] desKey = new byte[8];
        for (int i = 0; i < desKey.length; i++) {
            desKey[i] = i < ip.length ? ip[i] : device[i - ip.length];
        }
        byte[] sessionKey = new byte[16];
        mRandom.nextBytes(sessionKey);
        String token = "tk" + mRandom.nextInt(Integer.MAX_VALUE);
        mTokens.add(token);
        JSONObject host = new JSONObject().put("jser", "127.0.0.1:" + port()).put("tk", token)
                .put("cn", "").put("ct", "");
        byte[] cipher = encrypt("AES", sessionKey, encrypt("DES", desKey, text(host.toString())));
        send(client, id, SHAKE_HANDS_ONE, status(0), new byte[1], sessionKey, cipher);
    }

    static byte[] encrypt(String algorithm, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The JSON answer of a GetBusiData work type, or null for a failure status.
     */
    private Object busiData(Socket client, short id, int workType, JSONObject request)
            throws IOException, JSONException {
        switch (workType) {
            case 0: {
                JSONArray models = new JSONArray();
                for (int[] model : MODELS) {
                    models.put(new JSONObject().put("id", model[0]).put("m", 1).put("w", model[1])
                            .put("h", model[2]));
                }
                return new JSONObject().put("ud", host() + "/").put("fzl", fileSizeLimit)
                        .put("st", System.currentTimeMillis() / 1000).put("sma", models);
            }
            case 1:
                return thumbnail(request.getString("fn"), request.getInt("sid"));
            case 2:
                reports.add(request);
                return new JSONObject().put("r", 1);
            case 3:
                return new JSONObject().put("ip", client.getInetAddress().getHostAddress())
                        .put("st", System.currentTimeMillis() / 1000);
            case 4:
                return slice(client, id, request);
            case 5: {
                File video = stored(request.getString("fn"));
                if (video == null || !video.isFile()) {
                    return null;
                }
                return new JSONObject().put("rc", 0).put("au", "").put("aut", 0).put("ru",
                        Base64.getEncoder().encodeToString(encrypt("AES", playUrlKey(id),
                                text(host() + "/files/" + video.getName()))));
            }
            case 6:
                playReports.add(request);
                return new JSONObject().put("r", 1);
            case 7: {
                File file = stored(request.getString("filename"));
                return file != null && file.isFile() ? detail(file.getName()) : null;
            }
            case 8: {
                File file = stored(request.getString("file"));
                return new JSONObject().put("r", file != null && file.delete());
            }
            default:
                return null;
        }
    }

    /** the key of a play address: the answer's id and command, then 1..9 and 0..3 */
    private static byte[] playUrlKey(short id) {
        return new byte[] {(byte) (id >> 8), (byte) id, BUSI_DATA, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 1, 2, 3};
    }

    /**
     * Cuts a stored video into segments of "tst" seconds, stored as [name]_[n].ts: a progress
     * answer, then the segments' URLs.
     */
    private JSONObject slice(Socket client, short id, JSONObject request)
            throws IOException, JSONException {
        File video = stored(request.getString("sfn"));
        if (video == null || !video.isFile()) {
            return null;
        }
        send(client, id, BUSI_DATA, status(0), shortBytes(4),
                text(new JSONObject().put("s", 9).put("p", 50).toString()));
        byte[] data = Files.readAllBytes(video.toPath());
        int segment = request.getInt("tst") * SEGMENT_BYTES_PER_SECOND;
        StringBuilder urls = new StringBuilder();
        for (int from = 0, n = 0; from < data.length; from += segment, n++) {
            String name = video.getName() + "_" + n + ".ts";
            Files.write(stored(name).toPath(),
                    Arrays.copyOfRange(data, from, Math.min(data.length, from + segment)));
            urls.append(n == 0 ? "" : ",").append(host()).append("/files/").append(name);
        }
        return new JSONObject().put("s", 3).put("p", 100).put("urls", urls.toString());
    }

    /** where a stored file is found: its path under the configured prefix, and its full URL */
    private JSONObject detail(String name) throws JSONException {
        return new JSONObject().put("un", "files/" + name).put("filename", name)
                .put("group", "standin").put("url", "/files/" + name).put("fileoldhost", host());
    }

    /**
     * Scales a stored image to the model's size as thumb_[model]_[name].png; r is 0 when the file
     * is not a stored image.
     */
    private JSONObject thumbnail(String name, int model) throws IOException, JSONException {
        File file = stored(name);
        BufferedImage image = file != null && file.isFile() ? ImageIO.read(file) : null;
        String thumbName = "thumb_" + model + "_" + name + ".png";
        if (image == null || model > MODELS.length) {
            return new JSONObject().put("r", 0).put("fn", thumbName).put("un", "");
        }
        int width = MODELS[model - 1][1];
        int height = MODELS[model - 1][2];
        BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = thumb.createGraphics();
        graphics.drawImage(image, 0, 0, width, height, null);
        graphics.dispose();
        ImageIO.write(thumb, "png", stored(thumbName));
        return new JSONObject().put("r", 1).put("fn", thumbName).put("un", "files/" + thumbName);
    }

    /**
     * The first frame of an id asks to upload {fn, fz}; the following ones carry the blocks
     * [stage][u16 index][data]. After the last block the file is stored and FINISH answered.
     */
    private void upload(Socket client, short id, Map<Short, Object> sessions, byte[] body)
            throws IOException, JSONException {
        Upload upload = (Upload) sessions.get(id);
        if (upload == null) {
            JSONObject request = json(body);
            long size = request.getLong("fz");
            if (stored(request.getString("fn")) == null || size > fileSizeLimit) {
                send(client, id, UPLOAD, status(2), new byte[1]);
                return;
            }
            upload = new Upload();
            upload.name = request.getString("fn");
            upload.data = new byte[(int) size];
            upload.blocks = (int) Math.max(1, (size + BLOCK_SIZE - 1) / BLOCK_SIZE);
            sessions.put(id, upload);
            JSONObject answer = new JSONObject().put("bz", BLOCK_SIZE).put("nt", 0).put("sn", 0)
                    .put("s", WAIT).put("ct", 0);
            send(client, id, UPLOAD, status(0), new byte[1], text(answer.toString()));
            return;
        }
        int index = ((body[1] & 0xff) << 8) | (body[2] & 0xff);
        System.arraycopy(body, 3, upload.data, index * BLOCK_SIZE, body.length - 3);
        if (++upload.received == upload.blocks) {
            sessions.remove(id);
            Files.write(stored(upload.name).toPath(), upload.data);
            send(client, id, UPLOAD, status(0), new byte[] {1, FINISH}, shortBytes(index),
                    text(detail(upload.name).toString()));
        }
    }

    /**
     * The first frame of an id asks for a file {fn}; then the client's [START][u16 index] has the
     * blocks from that index sent, each as [u16 index][data]. FINISH ends the session.
     */
    private void download(Socket client, short id, Map<Short, Object> sessions, byte[] body)
            throws IOException, JSONException {
        byte[] data = (byte[]) sessions.get(id);
        if (data == null) {
            File file = stored(json(body).getString("fn"));
            if (file == null || !file.isFile()) {
                send(client, id, DOWNLOAD, status(3), new byte[1]);
                return;
            }
            data = Files.readAllBytes(file.toPath());
            sessions.put(id, data);
            JSONObject answer = new JSONObject().put("fz", data.length).put("bs", BLOCK_SIZE)
                    .put("bt", 0).put("hf", 0).put("ft", 0).put("bf", BLOCK_SIZE);
            send(client, id, DOWNLOAD, status(0), new byte[1], text(answer.toString()));
        } else if (body[0] == START) {
            int blocks = Math.max(1, (data.length + BLOCK_SIZE - 1) / BLOCK_SIZE);
            for (int i = ((body[1] & 0xff) << 8) | (body[2] & 0xff); i < blocks; i++) {
                int from = i * BLOCK_SIZE;
                send(client, id, DOWNLOAD, status(0), new byte[] {1}, shortBytes(i),
                        Arrays.copyOfRange(data, from, Math.min(data.length, from + BLOCK_SIZE)));
            }
        } else if (body[0] == FINISH) {
            sessions.remove(id);
        }
    }

    // ---------------------------------------------------------------- framing

    static JSONObject json(byte[] body) throws JSONException {
        return new JSONObject(new String(body, StandardCharsets.UTF_8));
    }

    static byte[] text(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    static byte[] shortBytes(int value) {
        return new byte[] {(byte) (value >> 8), (byte) value};
    }

    static byte[] status(int status) {
        return shortBytes(status);
    }

    /** writes one frame [u16 length][u16 id][u8 command][parts...] */
    static void send(Socket client, short id, int command, byte[]... parts) throws IOException {
        int length = 3;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] frame = new byte[length + 2];
        System.arraycopy(shortBytes(length), 0, frame, 0, 2);
        System.arraycopy(shortBytes(id), 0, frame, 2, 2);
        frame[4] = (byte) command;
        int at = 5;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, frame, at, part.length);
            at += part.length;
        }
        synchronized (client) {
            client.getOutputStream().write(frame);
        }
    }
}
