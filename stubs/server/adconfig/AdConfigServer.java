// Stand-in for the ad-config server (https://adconfig.example/api/app_detail.php), which can't be had
// here: a small local HTTP server, not part of the app. A POST with the form field "pname" answers
// that package's file from its data folder (data/<pname>.json, "{base}" there standing for this
// server's address), or Success "False" with a Message for a package it doesn't know. GET
// /logos/<name> serves the apps' logo images from data/logos.
package adconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class AdConfigServer {
    private final HttpServer server;
    private final Path data;

    public AdConfigServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/app_detail.php", this::appDetail);
        server.createContext("/logos/", this::logo);
        server.start();
    }

    public String url() {
        return base() + "/api/app_detail.php";
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void appDetail(HttpExchange exchange) throws IOException {
        String pname = "";
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2 && nameValue[0].equals("pname")) {
                pname = URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8);
            }
        }
        Path file = data.resolve(pname + ".json");
        String body = pname.matches("[\\w.]+") && Files.isRegularFile(file)
                ? Files.readString(file).replace("{base}", base())
                : "{\"Success\":\"False\",\"Message\":\"This package is not registered\"}";
        send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    private void logo(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/logos/".length());
        Path file = data.resolve("logos").resolve(name);
        if (name.matches("[\\w.]+") && Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
