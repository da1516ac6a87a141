/*
 * A JUnit rule that loads every file of stubs/news into bodies, keyed by "/" and the file name,
 * then serves them until after() stops the server. The handler reads bodies on each request, so a
 * test can replace an entry before the code under test fetches it.
 */
package com.galsaren.app.devilpage;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The news site for a test: serves the files of stubs/news, or what the test puts in bodies, on
 * loopback port 8000, where news_url points.
 */
public class FeedServer extends ExternalResource {

    public final Map<String, byte[]> bodies = new HashMap<String, byte[]>();
    private HttpServer server;

    @Override
    protected void before() throws Exception {
        for(File file : new File("stubs/news").listFiles())
            bodies.put("/" + file.getName(), Files.readAllBytes(file.toPath()));

        // Backlog 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8000), 0);
        server.createContext("/", exchange -> {
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            // As python's http.server sends these files: an image/* answer would not come as a stream.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // The length is known, so the body goes out with a fixed Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @Override
    public void after() {
        // Stops at once without waiting for open exchanges; tests may call it directly to make the
        // feed unreachable.
        server.stop(0);
    }
}
