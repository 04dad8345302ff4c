/*
 * Stand-in for the web server that XbeanWebDB talks to: an HTTP server on 127.0.0.1 that serves
 * one folder. GET /<path> answers that file's bytes, or 404 with an empty body where there is
 * none; POST /<path> writes the request body to that file.
 * Run: java stubs/WebFolderServer.java <folder> <port>
 */
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpServer;

public class WebFolderServer {

    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            byte[] body = new byte[0];
            int status = 200;
            if ("POST".equals(exchange.getRequestMethod())) {
                Files.write(file, exchange.getRequestBody().readAllBytes());
            } else if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                status = 404;
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Serving " + folder + " on 127.0.0.1:" + args[1]);
    }
}
