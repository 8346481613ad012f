package com.solnolio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in for the publish/subscribe server, which is not in the project. It answers on
 * 127.0.0.1:8080 what MainFrameCtrl.Publish and Subscribe send, and the CalendarApplet's
 * taskDatabase request; it keeps what is published in memory only.
 * <ul>
 * <li>POST /fyisoft/publish (email, wd, key, dataType, data): answers one integer, as the client
 * reads it: 0 stored, 4 no email, 5 wrong password, 6 no data type, 7 no data. The first publish
 * by an email registers it with that password; later ones must give the same password. The
 * licence key is not checked (no key exists here).</li>
 * <li>POST /fyisoft/subscribe (email, wd, dataType): the text last published for that email and
 * data type, URL-encoded, as the client decodes it; 403 for an unknown email or a wrong
 * password.</li>
 * <li>GET /fyisoft/subscribe?email=&amp;wd=&amp;dataType= (the applet's taskDatabase): the same text,
 * raw.</li>
 * </ul>
 */
public class PublishServer {

    public static void main(String[] args) throws IOException {
        new PublishServer().start();
        System.out.println("Publish/subscribe stand-in on http://127.0.0.1:8080/fyisoft/");
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/fyisoft/publish", this::publish);
        server.createContext("/fyisoft/subscribe", this::subscribe);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void publish(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
        String email = form.get("email"), wd = form.get("wd"), type = form.get("dataType"), data = form.get("data");
        int code = 0;
        if (email == null || email.length() == 0)
            code = 4;
        else if (passwords.containsKey(email) && !passwords.get(email).equals(wd))
            code = 5;
        else if (type == null || type.length() == 0)
            code = 6;
        else if (data == null || data.length() == 0)
            code = 7;
        else {
            passwords.put(email, wd);
            published.put(email + "\t" + type, data);
        }
        answer(exchange, 200, Integer.toString(code));
    }

    private synchronized void subscribe(HttpExchange exchange) throws IOException {
        boolean applet = "GET".equals(exchange.getRequestMethod());
        String query = applet ? exchange.getRequestURI().getRawQuery()
            : new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        Map<String, String> form = form(query == null ? "" : query);
        String email = form.get("email");
        if (email == null || !passwords.containsKey(email) || !passwords.get(email).equals(form.get("wd"))) {
            answer(exchange, 403, "");
            return;
        }
        String data = published.getOrDefault(email + "\t" + form.get("dataType"), "");
        answer(exchange, 200, applet ? data : URLEncoder.encode(data, "UTF-8"));
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0)
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                    URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private HttpServer server;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> published = new HashMap<>();
}
