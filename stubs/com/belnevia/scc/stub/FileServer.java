// Stand-in for the campus file server: an HTTP server on this machine's loopback address that
// stores uploaded files in memory (a multipart POST of "file" to <base>files answers
// {"id":<id>}) and serves them back (GET <base>files/<id>). It starts with the files that
// campus-data.json lists, kept in files/ beside this class.
package com.belnevia.scc.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The file server, one per JVM.
 */
public final class FileServer {

    private static final Map<Long, byte[]> files = new HashMap<Long, byte[]>();
    private static final Map<Long, String> types = new HashMap<Long, String>();
    private static long nextId;
    private static HttpServer server;
    private static String baseUrl;

    private FileServer() {
    }

    /**
     * Starts the server on a free port unless it runs already, and returns its base URL
     * (http://host:port/), the value for the file server setting.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            for (CampusData.SeedFile file : CampusData.load().files) {
                try (InputStream in = FileServer.class.getResourceAsStream("files/" + file.name)) {
                    store(file.id, in.readAllBytes(), typeOf(file.name));
                }
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/files", new FilesHandler());
            // Started from a daemon thread, the server's own thread is a daemon too and never
            // keeps the JVM alive.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    server.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            InetSocketAddress address = server.getAddress();
            baseUrl = "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
        }
        return baseUrl;
    }

    private static synchronized void store(long id, byte[] bytes, String type) {
        files.put(id, bytes);
        types.put(id, type);
        nextId = Math.max(nextId, id + 1);
    }

    private static synchronized long storeNew(byte[] bytes, String type) {
        long id = nextId;
        store(id, bytes, type);
        return id;
    }

    private static synchronized byte[] read(long id) {
        return files.get(id);
    }

    private static synchronized String readType(long id) {
        return types.get(id);
    }

    private static String typeOf(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".zip")) {
            return "application/zip";
        }
        return "application/octet-stream";
    }

    private static class FilesHandler implements HttpHandler {

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                if ("POST".equals(exchange.getRequestMethod())) {
                    upload(exchange);
                } else {
                    download(exchange);
                }
            } finally {
                exchange.close();
            }
        }

        private void upload(HttpExchange exchange) throws IOException {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = exchange.getRequestBody().readAllBytes();
            Part file = contentType == null || !contentType.contains("boundary=") ? null
                    : findPart(body, contentType.substring(contentType.indexOf("boundary=") + 9), "file");
            if (file == null) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            long id = storeNew(file.bytes, file.type);
            byte[] answer = ("{\"id\":" + id + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, answer);
        }

        private void download(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            long id;
            try {
                id = Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
            } catch (NumberFormatException e) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = read(id);
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", readType(id));
            send(exchange, bytes);
        }

        private void send(HttpExchange exchange, byte[] bytes) throws IOException {
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static class Part {
        byte[] bytes;
        String type;
    }

    /**
     * The part of a multipart/form-data body with the given name, or null.
     */
    private static Part findPart(byte[] body, String boundary, String name) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int contentStart = indexOf(body, headersEnd, headersStart);
            if (contentStart < 0) {
                return null;
            }
            int next = indexOf(body, delimiter, contentStart);
            if (next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, contentStart - headersStart,
                    StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"" + name + "\"")) {
                Part part = new Part();
                // the content ends with the CRLF before the next delimiter
                part.bytes = Arrays.copyOfRange(body, contentStart + headersEnd.length, next - 2);
                part.type = "application/octet-stream";
                for (String header : headers.split("\r\n")) {
                    if (header.toLowerCase().startsWith("content-type:")) {
                        part.type = header.substring("content-type:".length()).trim();
                    }
                }
                return part;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
