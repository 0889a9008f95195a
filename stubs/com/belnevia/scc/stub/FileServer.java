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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The file server, one per JVM.
 */
public final class FileServer {

    private static final Map<Long, byte[]> files = new HashMap<Long, byte[]>();
    private static HttpServer server;

    /**
     * Starts the server on a free port unless it runs already, and returns its base URL
     * (http://host:port/), the value for the file server setting.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            for (String name : CampusData.load().files) {
                try (InputStream in = FileServer.class.getResourceAsStream("files/" + name)) {
                    files.put(Long.valueOf(name.substring(0, name.indexOf('.'))), in.readAllBytes());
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
        }
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    private static synchronized long storeNew(byte[] bytes) {
        long id = Collections.max(files.keySet()) + 1;
        files.put(id, bytes);
        return id;
    }

    private static synchronized byte[] read(String id) {
        return files.get(Long.valueOf(id));
    }

    private static class FilesHandler implements HttpHandler {

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                byte[] answer;
                if ("POST".equals(exchange.getRequestMethod())) {
                    String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                    byte[] file = findPart(exchange.getRequestBody().readAllBytes(),
                            contentType.substring(contentType.indexOf("boundary=") + 9), "file");
                    answer = file == null ? null
                            : ("{\"id\":" + storeNew(file) + "}").getBytes(StandardCharsets.UTF_8);
                } else {
                    String path = exchange.getRequestURI().getPath();
                    answer = read(path.substring(path.lastIndexOf('/') + 1));
                }
                if (answer == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            } finally {
                exchange.close();
            }
        }
    }

    /**
     * The content of the part of a multipart/form-data body with the given name, or null.
     */
    private static byte[] findPart(byte[] body, String boundary, String name) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            int contentStart = indexOf(body, headersEnd, headersStart);
            int next = indexOf(body, delimiter, contentStart + 1);
            if (contentStart < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, contentStart - headersStart,
                    StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"" + name + "\"")) {
                // the content ends with the CRLF before the next delimiter
                return Arrays.copyOfRange(body, contentStart + headersEnd.length, next - 2);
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
