/*
 * Stand-in for the app's search server, which can't be had here. It serves the endpoints that the
 * app calls, over HTTPS on 127.0.0.1:443 for the app's host search.example, and computes each answer
 * from the request and the small data files in stubs/server/data. What the app sends it (device
 * registrations, log lines) it records in target/standin. The build makes its key with keytool and
 * the trust store that the tests' JVM trusts; stubs/server/hosts points the host at 127.0.0.1.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * All routes share the fixed paths in DATA and RECORDS, which resolve against the working
 * directory, so the server expects to run from the project root.
 */
public final class SearchServer {
    public static final Path DATA = Paths.get("stubs/server/data");
    public static final Path RECORDS = Paths.get("target/standin");
    private static final Gson GSON = new Gson();

    private SearchServer() {}

    /**
     * Starts the server unless it already runs in this process or elsewhere on this machine.
     */
    public static synchronized void start() throws Exception {
        // A failed bind is taken to mean the port is already served, by an earlier start in this
        // process or by another process, so start returns without error; the synchronized method
        // keeps two threads here from both creating a server.
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException running) {
            return;
        }
        // The build writes server.p12 into target/standin; the same password opens the store and
        // its key, so both calls below use it.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(RECORDS.resolve("server.p12").toFile())) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // No trust managers or random source are given, so defaults are used and clients are not
        // asked for certificates.
        tls.init(keyManagers.getKeyManagers(), null, null);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // The single context at "/" sends every path to handle, which does its own routing.
        server.createContext("/", SearchServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            // Query parameters are read first and POST body parameters are put over them, so for a
            // name in both the body value wins.
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/app/iapp.json")) {
                app(exchange, params);
            } else if (path.equals("/app/iapp.xml")) {
                log(exchange, params);
            } else if (path.equals("/app/callcenter.txt")) {
                send(exchange, 200, "text/plain; charset=utf-8", Files.readAllBytes(DATA.resolve("callcenter.tsv")));
            } else if (path.equals("/tel/api.json")) {
                tel(exchange, params);
            } else if (path.matches("/meteo/images/widget(\\.\\w\\w)?\\.png")) {
                meteo(exchange, params);
            } else {
                send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", ("error: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void app(HttpExchange exchange, Map<String, String> params) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        // Registration needs cmd=reg with both u and t present; t may be empty, since parse maps a
        // key without "=" to "".
        if ("reg".equals(params.get("cmd")) && params.containsKey("u") && params.containsKey("t")) {
            record("registrations.tsv", params.get("u"), params.get("t"), exchange.getRequestHeaders().getFirst("User-agent"));
            answer.put("status", "ok");
        } else if ("callcenter".equals(params.get("cmd"))) {
            Path list = DATA.resolve("callcenter.tsv");
            Map<String, Object> callcenter = new LinkedHashMap<>();
            callcenter.put("url", "https://search.example/app/callcenter.txt");
            // The answer points to /app/callcenter.txt, which serves this same file, so the md5
            // and the modification time in whole seconds let a client tell whether its copy is
            // current.
            callcenter.put("md5", md5(Files.readAllBytes(list)));
            callcenter.put("time", Files.getLastModifiedTime(list).toMillis() / 1000);
            answer.put("callcenter", callcenter);
        } else {
            // Any other cmd, including a reg that lacks u or t, gets a 400 and no JSON answer map.
            send(exchange, 400, "application/json", "{\"error\":\"unknown command\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * POST cmd=log records a line; GET cmd=log answers the recorded lines as XML.
     */
    private static void log(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (!"log".equals(params.get("cmd"))) {
            send(exchange, 400, "text/xml", "<error>unknown command</error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        if ("POST".equals(exchange.getRequestMethod())) {
            // Absent parameters come out as the text "null" in the line, because String.join
            // writes null that way.
            record("log.tsv", params.get("title"), params.get("msg"), params.get("p"), params.get("m"), params.get("v"), params.get("os"));
            xml.append("<result status=\"ok\"/>");
        } else {
            xml.append("<log>");
            for (String line : records("log.tsv")) {
                // The limit -1 keeps trailing empty fields, so a line recorded with an empty msg
                // still has a fields[1] to read.
                String[] fields = line.split("\t", -1);
                xml.append("<line title=\"").append(escape(fields[0])).append("\">").append(escape(fields[1])).append("</line>");
            }
            xml.append("</log>");
        }
        send(exchange, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The entry of an id, or the entries whose phone or extra numbers are the number "was".
     */
    private static void tel(HttpExchange exchange, Map<String, String> params) throws IOException {
        Map<String, List<Map<String, Object>>> data = GSON.fromJson(Files.readString(DATA.resolve("tel.json")),
                new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> entry : data.get("entries")) {
            // An id request matches only the entry whose id string equals it; otherwise "was" is
            // put in canonical form, and a missing "was" gives the empty string, which hasNumber
            // never matches, so the list is empty.
            if (params.containsKey("id") ? params.get("id").equals(entry.get("id")) : hasNumber(entry, canonical(params.get("was")))) {
                found.add(entry);
            }
        }
        // pos is one-based and raised to at least 1. With 25 matches, pos=11 and maxnum=10,
        // subList(10, 20) gives the 11th to 20th entries; a pos past the end gives an empty list,
        // while count still reports all matches.
        int pos = Math.max(1, Integer.parseInt(params.getOrDefault("pos", "1")));
        int max = Integer.parseInt(params.getOrDefault("maxnum", "10"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("count", found.size());
        answer.put("entries", found.subList(Math.min(pos - 1, found.size()), Math.min(pos - 1 + max, found.size())));
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static boolean hasNumber(Map<String, Object> entry, String number) {
        // The empty number is refused first, so entries without a phone, which also become empty,
        // do not match it.
        if (number.isEmpty()) return false;
        if (number.equals(canonical((String) entry.get("phone")))) return true;
        Object extras = entry.get("extras");
        if (extras instanceof List) {
            for (Object extra : (List<?>) extras) {
                // Each extra is read as a map with a "value" number, compared in the same
                // canonical form as the phone.
                if (number.equals(canonical((String) ((Map<?, ?>) extra).get("value")))) return true;
            }
        }
        return false;
    }

    private static String canonical(String number) {
        // Every character other than digits and "+" is dropped, then a leading 00 becomes "+" and
        // a single leading 0 becomes "+41". For example "044 123 45 67" gives "+41441234567",
        // "0041 44 123 45 67" gives "+41441234567", and "+41 44 123 45 67" stays "+41441234567".
        String digits = number == null ? "" : number.replaceAll("[^0-9+]", "");
        if (digits.startsWith("00")) return "+" + digits.substring(2);
        if (digits.startsWith("0")) return "+41" + digits.substring(1);
        return digits;
    }

    /**
     * A chart of the day's temperatures at the named place (q) or the nearest place (latlon).
     */
    private static void meteo(HttpExchange exchange, Map<String, String> params) throws IOException {
        String[] place = null;
        double nearest = Double.MAX_VALUE;
        List<String> lines = Files.readAllLines(DATA.resolve("places.tsv"), StandardCharsets.UTF_8);
        // The first line of places.tsv is skipped as a header. The columns used are the first, the
        // name in the second, the coordinates in the third and fourth, and comma-separated
        // temperatures in the fifth.
        for (String line : lines.subList(1, lines.size())) {
            String[] fields = line.split("\t");
            if (params.containsKey("q")) {
                String q = params.get("q").trim();
                // A q matches the name regardless of case, the first column exactly, or both
                // joined by a space; the loop does not stop, so the last matching row wins.
                if (q.equalsIgnoreCase(fields[1]) || q.equals(fields[0]) || q.equalsIgnoreCase(fields[0] + " " + fields[1])) {
                    place = fields;
                }
            } else if (params.containsKey("latlon")) {
                String[] latlon = params.get("latlon").split(",");
                // Distance is plain Euclidean in the coordinate units, and the strict comparison
                // keeps the earlier row on a tie.
                double distance = Math.hypot(Double.parseDouble(latlon[0]) - Double.parseDouble(fields[2]), Double.parseDouble(latlon[1]) - Double.parseDouble(fields[3]));
                if (distance < nearest) {
                    nearest = distance;
                    place = fields;
                }
            }
        }
        // An unknown place, or a request with neither q nor latlon, gets status 200 with a
        // plain-text message instead of an image.
        if (place == null) {
            send(exchange, 200, "text/plain; charset=utf-8", ("error: unknown place " + params.getOrDefault("q", "")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // dpi is scaled against 160, so dpi=320 gives scale 2.0: a 320 by 320 image, or 640 by 320
        // with full=1.
        double scale = Integer.parseInt(params.getOrDefault("dpi", "160")) / 160.0;
        int width = (int) (("1".equals(params.get("full")) ? 320 : 160) * scale);
        int height = (int) (160 * scale);
        boolean dark = "1".equals(params.get("darkmode"));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(dark ? new Color(0x202124) : Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(dark ? Color.WHITE : Color.BLACK);
        g.drawString(place[1], (int) (8 * scale), (int) (16 * scale));
        String[] temperatures = place[4].split(",");
        int[] xs = new int[temperatures.length];
        int[] ys = new int[temperatures.length];
        for (int i = 0; i < temperatures.length; i++) {
            xs[i] = i * (width - 1) / (temperatures.length - 1);
            ys[i] = height / 2 - (int) (Integer.parseInt(temperatures[i]) * 4 * scale);
        }
        g.setColor(new Color(0xE53935));
        g.setStroke(new BasicStroke((float) (2 * scale)));
        g.drawPolyline(xs, ys, xs.length);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        // A null or empty query yields an empty mutable map, which handle can still add body
        // parameters to.
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static synchronized void record(String file, String... fields) throws IOException {
        Files.createDirectories(RECORDS);
        // Fields are joined by tabs and newlines inside them become spaces, so each record stays
        // one line that records and log can split again.
        String line = String.join("\t", fields).replace("\n", " ") + "\n";
        // CREATE with APPEND adds to the file across calls and restarts; the method shares the
        // class lock with records, so a read never sees half a line.
        Files.writeString(RECORDS.resolve(file), line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /**
     * The lines recorded in target/standin, none when nothing was recorded.
     */
    public static synchronized List<String> records(String file) {
        Path path = RECORDS.resolve(file);
        try {
            // A file that was never written reads as an empty list rather than an error, and IO
            // failures are rethrown unchecked.
            return Files.exists(path) ? Files.readAllLines(path, StandardCharsets.UTF_8) : new ArrayList<>();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // Masking with 0xff makes each byte a value from 0 to 255, so every byte gives
                // exactly two lowercase hex digits, 32 in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        // Null turns into the empty string, which the log listing relies on for missing fields.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The body length is sent as a fixed content length before the body is written, and
        // closing the stream ends the exchange.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
