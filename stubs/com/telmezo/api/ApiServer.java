// Stand-in for the maker's API server: serves the files of a data folder (a path or path.json), 404 for the rest.
// Start: java stubs/com/telmezo/api/ApiServer.java stubs/api-data 18080
package com.telmezo.api;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ApiServer {
    public static HttpServer start(Path data, int port) throws IOException {
        Path root = data.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);

        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!Files.isRegularFile(file)) file = Paths.get(file + ".json");
            byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;

            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Paths.get(args[0]), Integer.parseInt(args[1]));
    }
}
