// Stand-in for the app's back end: an in-process MockWebServer that answers every *.example host.
package com.zallador.theplayerslounge.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Call {@link #start()} before anything in the JVM makes an SSL context: it names the trust store
 * that holds the stub's certificate. Plain http goes to one server (the request line carries the
 * absolute URL), https to a second one that opens a CONNECT tunnel first.
 */
public class ServerStub {

    private static final String[] HOSTS = {"*.example", "api.appservice.example", "api.appservices.example",
            "api.appbuilder.example", "api.voucher-service.example", "api.platform.example",
            "api.sharelink.example", "api.booking-service.example", "api.tabservice.example"};
    private static final Pattern APP_ID = Pattern.compile("<key>\\s*appid\\s*</key>\\s*<string>([^<]*)</string>",
            Pattern.CASE_INSENSITIVE);

    private static ServerStub instance;

    /** A voucher issued to an instance. */
    public static class Voucher {
        public String title, code, created, expires;
        public boolean redeemed;
    }

    private final Map<String, String> documents = new HashMap<>();
    private final Map<String, List<Map<String, String>>> registrations = new HashMap<>();
    private final Map<String, String> referralCodes = new HashMap<>();
    private final Map<String, String> referredBy = new HashMap<>();
    private final Map<String, List<Voucher>> vouchers = new HashMap<>();
    private final Map<String, String[]> requests = new LinkedHashMap<>(); // id -> date, time, status
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, String> uploadVersions = new LinkedHashMap<>();
    private final List<String> pushTests = new ArrayList<>();
    private ProxySelector proxySelector;
    private String trustStore;
    private String lastRequest;
    private int next = 1000;

    /**
     * Starts the stub once per class loader and points the JVM at it, again on every call: each
     * Robolectric sandbox has its own stub, and the last one started would otherwise keep the traffic.
     */
    public static synchronized ServerStub start() {
        if (instance == null) {
            try {
                instance = new ServerStub();
                instance.listen();
            } catch (Exception e) {
                throw new IllegalStateException("server stub did not start", e);
            }
        }
        ProxySelector.setDefault(instance.proxySelector);
        System.setProperty("javax.net.ssl.trustStore", instance.trustStore);
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return instance;
    }

    private void listen() throws Exception {
        for (Path file : bundledDocuments()) {
            String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            Matcher m = APP_ID.matcher(xml);
            if (m.find()) documents.put(m.group(1).trim(), xml);
        }
        HeldCertificate.Builder builder = new HeldCertificate.Builder().commonName("example");
        for (String host : HOSTS) builder.addSubjectAlternativeName(host);
        HeldCertificate held = builder.build();
        trustStore = trustStore(held);

        MockWebServer http = new MockWebServer();
        http.setDispatcher(dispatcher(false));
        http.start(InetAddress.getLoopbackAddress(), 0);
        MockWebServer https = new MockWebServer();
        https.useHttps(new HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory(), true);
        https.setDispatcher(dispatcher(true));
        https.start(InetAddress.getLoopbackAddress(), 0);

        final Proxy httpProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), http.getPort()));
        final Proxy httpsProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), https.getPort()));
        proxySelector = new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (host == null || !host.toLowerCase().endsWith(".example")) return Collections.singletonList(Proxy.NO_PROXY);
                return Collections.singletonList("https".equalsIgnoreCase(uri.getScheme()) ? httpsProxy : httpProxy);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        };
    }

    private static List<Path> bundledDocuments() throws IOException {
        List<Path> files = new ArrayList<>();
        Path app = Paths.get("src/main/res/xml/app.xml");
        if (Files.exists(app)) files.add(app);
        Path raw = Paths.get("src/main/res/raw");
        if (Files.isDirectory(raw)) {
            try (Stream<Path> list = Files.list(raw)) {
                list.filter(p -> p.getFileName().toString().startsWith("_")).sorted().forEach(files::add);
            }
        }
        return files;
    }

    /** A file holding the JDK's cacerts plus the stub's certificate. */
    private static String trustStore(HeldCertificate held) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(new File(System.getProperty("java.home"), "lib/security/cacerts"))) {
            cacerts.load(in, password);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        for (String alias : Collections.list(cacerts.aliases())) store.setCertificateEntry(alias, cacerts.getCertificate(alias));
        store.setCertificateEntry("server-stub", held.certificate());
        File file = File.createTempFile("server-stub", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, password);
        }
        return file.getAbsolutePath();
    }

    private Dispatcher dispatcher(final boolean tunnel) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) return new MockResponse();
                String target = request.getRequestLine().split(" ")[1];
                HttpUrl url = HttpUrl.parse(target.startsWith("/") ? "http://stub" + target : target);
                synchronized (ServerStub.this) {
                    return answer(url, request);
                }
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(tunnel ? SocketPolicy.UPGRADE_TO_SSL_AT_END : SocketPolicy.KEEP_OPEN);
            }
        };
    }

    private MockResponse answer(HttpUrl url, RecordedRequest request) {
        String page = url.pathSegments().get(url.pathSize() - 1).toLowerCase();
        String instanceId = url.queryParameter("instanceid");
        switch (page) {
            case "appxml.aspx":
                String doc = documents.get(url.queryParameter("appid"));
                return ok(doc == null ? "" : doc);
            case "register.aspx":
                Map<String, String> entry = new LinkedHashMap<>();
                entry.put("action", "registration");
                for (String name : url.queryParameterNames()) entry.put(name, url.queryParameter(name));
                registrations.computeIfAbsent(instanceId, k -> new ArrayList<>()).add(entry);
                return ok("OK");
            case "getreferralcode.aspx":
                if (instanceId == null || instanceId.isEmpty()) return ok("");
                String by = url.queryParameter("refferedby");
                if (by != null && !by.isEmpty()) referredBy.put(instanceId, by);
                return ok(referralCodes.computeIfAbsent(instanceId, k -> String.valueOf(10000 + next++)));
            case "checkin.aspx":
                return ok(checkIn(instanceId, url.queryParameter("checkincount")));
            case "getvouchers.aspx":
                return ok("2".equals(url.queryParameter("apiversion")) ? vouchersJson(instanceId) : vouchersXml(instanceId));
            case "closevoucher.aspx":
                for (Voucher v : vouchers(instanceId)) {
                    if (v.code.equals(url.queryParameter("voucherid"))) v.redeemed = true;
                }
                return ok("OK");
            case "apprequest.aspx":
                return ok(newRequest(url.queryParameter("requestdata")));
            case "apprequeststatus.aspx":
                return ok(statusXml(url.queryParameter("requestid")));
            case "upload.aspx":
                byte[] image = part(request, "image");
                if (image == null) return ok("");
                uploadVersions.put(url.queryParameter("name"), url.queryParameter("version"));
                uploads.put(url.queryParameter("name"), image);
                return ok("OK");
            case "pushverify.aspx":
                pushTests.add(instanceId);
                return ok("OK");
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private static MockResponse ok(String body) {
        return new MockResponse().setBody(body);
    }

    private String checkIn(String instanceId, String count) {
        if (instanceId == null || instanceId.isEmpty() || count == null || !count.matches("\\d+") || Integer.parseInt(count) < 1) {
            return "-1";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        Voucher v = new Voucher();
        v.title = "Loyalty reward for " + count + " check-ins";
        v.code = String.valueOf(next++);
        v.created = format.format(now);
        v.expires = format.format(new Date(now.getTime() + 30L * 24 * 3600 * 1000));
        vouchers.computeIfAbsent(instanceId, k -> new ArrayList<>()).add(v);
        return "1";
    }

    private String vouchersJson(String instanceId) {
        JsonArray array = new JsonArray();
        for (Voucher v : vouchers(instanceId)) {
            JsonObject o = new JsonObject();
            o.addProperty("title", v.title);
            o.addProperty("voucher_code", v.code);
            o.addProperty("creation_date", v.created);
            o.addProperty("expiration_date", v.expires);
            o.addProperty("redeemed", v.redeemed ? "1" : "0");
            array.add(o);
        }
        return array.toString();
    }

    /** The open vouchers by title, with how many of each. */
    private String vouchersXml(String instanceId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Voucher v : vouchers(instanceId)) {
            if (!v.redeemed) counts.merge(v.title, 1, Integer::sum);
        }
        StringBuilder sb = new StringBuilder("<response>");
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            sb.append("<voucher><description>").append(escape(e.getKey())).append("</description><count>")
                    .append(e.getValue()).append("</count></voucher>");
        }
        return sb.append("</response>").toString();
    }

    private String newRequest(String data) {
        JsonObject o;
        try {
            o = JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException e) {
            return "";
        }
        if (text(o, "name").isEmpty() || text(o, "telephone").isEmpty()
                || !o.has("order") || !o.get("order").isJsonArray() || o.getAsJsonArray("order").size() == 0) {
            return "";
        }
        lastRequest = data;
        String id = String.valueOf(next++);
        String[] when = text(o, "appointmentDate").split(" ", 2);
        requests.put(id, new String[]{when[0], when.length > 1 ? when[1] : "", "Pending"});
        return "<response><requestid>" + id + "</requestid></response>";
    }

    private String statusXml(String ids) {
        StringBuilder sb = new StringBuilder("<response>");
        try {
            for (JsonElement e : JsonParser.parseString(ids).getAsJsonArray()) {
                String[] r = requests.get(e.getAsString());
                if (r == null) continue;
                sb.append("<appointment><requestid>").append(escape(e.getAsString())).append("</requestid><date>")
                        .append(escape(r[0])).append("</date><time>").append(escape(r[1])).append("</time><status>")
                        .append(escape(r[2])).append("</status></appointment>");
            }
        } catch (RuntimeException e) {
            return "";
        }
        return sb.append("</response>").toString();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The bytes of one form field of a multipart body. */
    private static byte[] part(RecordedRequest request, String field) {
        String type = request.getHeader("Content-Type");
        if (type == null || !type.contains("boundary=")) return null;
        byte[] body = request.getBody().readByteArray();
        byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] name = ("name=\"" + field + "\"").getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, name, 0);
        int start = at < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
        int end = start < 0 ? -1 : indexOf(body, boundary, start + 4);
        return end < 0 ? null : Arrays.copyOfRange(body, start + 4, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The venue publishes a newer app document for that id. */
    public synchronized void publish(String appId, String xml) {
        documents.put(appId, xml);
    }

    /** The venue answers a request: its status becomes e.g. "Confirmed". */
    public synchronized void setStatus(String requestId, String status) {
        requests.get(requestId)[2] = status;
    }

    public synchronized String requestStatus(String requestId) {
        return requests.get(requestId)[2];
    }

    /** What register.aspx received for that instance, oldest first; "action" is "registration" when none was sent. */
    public synchronized List<Map<String, String>> registrations(String instanceId) {
        return new ArrayList<>(registrations.getOrDefault(instanceId, Collections.emptyList()));
    }

    public synchronized String referralCode(String instanceId) {
        return referralCodes.get(instanceId);
    }

    public synchronized String referredBy(String instanceId) {
        return referredBy.get(instanceId);
    }

    public synchronized List<Voucher> vouchers(String instanceId) {
        return new ArrayList<>(vouchers.getOrDefault(instanceId, Collections.emptyList()));
    }

    /** The JSON of the last request that apprequest.aspx accepted. */
    public synchronized String lastRequest() {
        return lastRequest;
    }

    /** The screenshot uploaded under that name. */
    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** The app version sent with the screenshot uploaded under that name. */
    public synchronized String uploadVersion(String name) {
        return uploadVersions.get(name);
    }

    public synchronized List<String> pushTests() {
        return new ArrayList<>(pushTests);
    }
}
