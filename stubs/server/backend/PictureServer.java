// Stands in for the shop backend's file service (the backend cannot be had): an HTTP server on
// 127.0.0.1:80 that takes the app's multipart picture upload (HttpPostUtil) and serves the files.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

class PictureServer {

    static final String FILE_URL = "http://common.mall.example/files/";

    private final Store st;
    private final HttpServer http;

    PictureServer(Store st, int port) throws IOException {
        this.st = st;
        http = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getByName("common.mall.example"), port), 0);
        http.createContext("/api/fileManage/file/tempUpload", this::upload);
        http.createContext("/files/", this::serve);
    }

    void start() {
        http.start();
    }

    void stop() {
        http.stop(0);
    }

    private void upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        JsonObject reply = new JsonObject();
        Store.StoredFile file = null;
        if ("POST".equals(ex.getRequestMethod()) && at >= 0) {
            file = parse(readAll(ex.getRequestBody()), type.substring(at + 9).replace("\"", "").trim());
        }
        if (file == null) {
            reply.addProperty("isSuccess", "0");
        } else {
            synchronized (st) {
                int id = st.files.size() + 1;
                while (st.files.containsKey(String.valueOf(id))) id++;
                file.id = String.valueOf(id);
                st.files.put(file.id, file);
            }
            String url = FILE_URL + file.id;
            JsonObject map = new JsonObject();
            map.addProperty(url, Long.valueOf(file.id));
            reply.addProperty("fileId", file.id);
            reply.addProperty("fileUrl", url);
            reply.addProperty("isSuccess", "1");
            reply.add("fileUrlMap", map);
        }
        send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The "file" part (and the "fileType" text part) of a multipart/form-data body, or null. */
    private static Store.StoredFile parse(byte[] body, String boundary) throws IOException {
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        Store.StoredFile file = null;
        String fileType = null;
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)); // drop the CRLF
            if (headers.contains("filename=\"")) {
                file = new Store.StoredFile();
                String name = headers.substring(headers.indexOf("filename=\"") + 10);
                name = URLDecoder.decode(name.substring(0, name.indexOf('"')), "UTF-8");
                file.name = name.substring(name.lastIndexOf('/') + 1);
                file.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (headers.contains("name=\"fileType\"")) {
                fileType = content;
            }
        }
        if (file != null) file.fileType = fileType;
        return file;
    }

    private void serve(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/files/".length());
        Store.StoredFile f;
        synchronized (st) {
            f = st.files.get(id);
        }
        if (f == null) {
            send(ex, 404, "text/plain", ("no file " + id).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = f.name == null ? null : URLConnection.guessContentTypeFromName(f.name);
        send(ex, 200, type == null ? "application/octet-stream" : type, f.bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
