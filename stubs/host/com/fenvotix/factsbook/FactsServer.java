/*
 * Stand-in for the facts server that the app loads from (it can't be had here): a JDK HttpServer
 * that answers the app's API from stubs/data/facts.tsv, computing the lists and counts from its
 * rows, and serves stubs/data/placeholder.png for each image name the data uses.
 * Run alone from the project folder: java stubs/host/com/fenvotix/factsbook/FactsServer.java [port]
 */
package com.fenvotix.factsbook;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class FactsServer {
    public static final int PORT = 8765;
    private static final Path DATA = Paths.get("stubs", "data");

    private final List<String[]> rows = new ArrayList<>();
    private final byte[] picture;
    private final HttpServer server;

    private FactsServer(int port) throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("facts.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        picture = Files.readAllBytes(DATA.resolve("placeholder.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static FactsServer start(int port) throws IOException {
        return new FactsServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Facts server on http://localhost:" + (args.length > 0 ? args[0] : PORT) + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String json = null;
        if (path.length == 1 && path[0].equals("config")) {
            json = config();
        } else if (path.length == 1 && path[0].equals("categories")) {
            json = list("category", null, null);
        } else if (path.length == 3 && path[0].equals("categories") && path[2].equals("subcategories")) {
            json = list("subcategory", 2, path[1]);
        } else if (path.length == 3 && path[0].equals("subcategories") && path[2].equals("facts")) {
            json = list("fact", 3, path[1]);
        } else if (path.length == 2 && path[0].equals("images") && isImage(path[1])) {
            send(exchange, 200, "image/png", picture);
            return;
        }
        if (json == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String config() {
        for (String[] row : rows) {
            if (row[0].equals("config")) {
                StringBuilder json = new StringBuilder("{");
                for (int i = 1; i < row.length; i++) {
                    String[] pair = row[i].split("=", 2);
                    json.append(i > 1 ? "," : "").append(quote(pair[0])).append(':').append(value(pair[1]));
                }
                return json.append('}').toString();
            }
        }
        return null;
    }

    /**
     * The rows of a kind whose column parentColumn holds parentId (all of them when it is null),
     * as a JSON array in the contract's field names.
     */
    private String list(String kind, Integer parentColumn, String parentId) {
        StringBuilder json = new StringBuilder("[");
        for (String[] row : rows) {
            if (!row[0].equals(kind) || (parentColumn != null && !row[parentColumn].equals(parentId))) {
                continue;
            }
            json.append(json.length() > 1 ? "," : "");
            if (kind.equals("category")) {
                json.append(String.format("{\"id\":%s,\"name\":%s,\"image\":%s,\"subcategories_count\":%d}",
                        row[1], quote(row[2]), quote(row[3]), count("subcategory", 2, row[1])));
            } else if (kind.equals("subcategory")) {
                json.append(String.format("{\"id\":%s,\"category\":%s,\"name\":%s,\"image\":%s,\"facts_count\":%d}",
                        row[1], row[2], quote(row[3]), quote(row[4]), count("fact", 3, row[1])));
            } else {
                json.append(String.format("{\"id\":%s,\"category\":%s,\"subcategory\":%s,\"text\":%s,\"image\":%s,\"status\":%s}",
                        row[1], row[2], row[3], quote(row[4]), quote(row[5]), row[6]));
            }
        }
        return json.append(']').toString();
    }

    private int count(String kind, int parentColumn, String parentId) {
        int count = 0;
        for (String[] row : rows) {
            if (row[0].equals(kind) && row[parentColumn].equals(parentId)) {
                count++;
            }
        }
        return count;
    }

    private boolean isImage(String name) {
        for (String[] row : rows) {
            if ((row[0].equals("category") && row[3].equals(name)) || (row[0].equals("subcategory") && row[4].equals(name))
                    || (row[0].equals("fact") && row[5].equals(name))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A number or boolean as it is, anything else as a JSON string.
     */
    private static String value(String text) {
        return text.matches("true|false|-?\\d+(\\.\\d+)?") ? text : quote(text);
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
