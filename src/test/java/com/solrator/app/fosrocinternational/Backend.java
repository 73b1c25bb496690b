package com.solrator.app.fosrocinternational;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the backend stand-in (stubs/backend/server.py) on the port of the backend.url property,
 * once for the test JVM, reads the records it saved from the quote and ask forms, and can put a
 * failing server in its place.
 */
final class Backend {
    static final File STORE = new File("target/backend-saved.jsonl");
    private static Process process;

    private Backend() {
    }

    static synchronized void start() throws Exception {
        URL url = new URL(System.getProperty("backend.url"));
        if (answers(url)) {
            return;
        }
        process = new ProcessBuilder("python3", "stubs/backend/server.py",
                "--port", String.valueOf(url.getPort()), "--store", STORE.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
        Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        for (int i = 0; i < 100 && !answers(url); i++) {
            Thread.sleep(100);
        }
    }

    interface Action {
        void run() throws Exception;
    }

    /** Runs the action while the backend's port answers every request with that HTTP status. */
    static synchronized void failingWith(int status, Action action) throws Exception {
        URL url = new URL(System.getProperty("backend.url"));
        process.destroy();
        process.waitFor();
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        try {
            action.run();
        } finally {
            server.stop(0);
            start();
        }
    }

    private static boolean answers(URL url) {
        try (Socket ignored = new Socket(url.getHost(), url.getPort())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The last record the stand-in saved for the given API path. */
    static JSONObject lastSaved(String path) throws Exception {
        List<String> lines = STORE.exists()
                ? Files.readAllLines(STORE.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
        for (int i = lines.size() - 1; i >= 0; i--) {
            JSONObject record = new JSONObject(lines.get(i));
            if (path.equals(record.optString("Path"))) {
                return record;
            }
        }
        return null;
    }
}
