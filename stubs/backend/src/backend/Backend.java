// Stand-in for the app's HTTP backend, which can't be had here. A small server on the JDK's
// HttpServer: it keeps accounts, coins, history and payouts in memory while it runs, serves the
// app's settings from app-api.json (an admin edits it) and answers the geo-IP look-up from
// geoip.tsv, both read from its data folder on each request.
// Start it with: java stubs/backend/src/backend/Backend.java PORT [DATA_FOLDER, stubs/backend]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Backend {
    static class Account {
        String password, name, hash = UUID.randomUUID().toString();
        BigDecimal balance = BigDecimal.ZERO;
        final List<Map<String, String>> history = new ArrayList<>();
        final List<Map<String, String>> payouts = new ArrayList<>();
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Path dataFolder;
    private final HttpServer server;

    public Backend(int port, Path dataFolder) throws IOException {
        this.dataFolder = dataFolder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll(".*/([^/]+)/?$", "$1");
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        int status = 200;
        String body;
        try {
            body = handle(name, form, exchange.getRemoteAddress().getAddress().getHostAddress());
            if (body == null) {
                status = 404;
                body = reply(true, "No such path: " + name);
            }
        } catch (RuntimeException e) {
            status = 400;
            body = reply(true, "Bad request: " + e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Answers one call of the app, by the last part of its path; null for an unknown path. */
    public synchronized String handle(String name, Map<String, String> form, String callerAddress) throws IOException {
        String email = form.get("email");
        Account account = accounts.get(email);
        boolean signedIn = account != null && account.hash.equals(form.get("password"));
        switch (name) {
            case "userRegister.php":
                if (account != null) {
                    return reply(true, "This email is already registered");
                }
                account = new Account();
                account.password = form.get("password");
                account.name = form.get("fname");
                accounts.put(email, account);
                return reply(false, "Account created");
            case "userLogin.php":
                if (account == null || !account.password.equals(form.get("password"))) {
                    return reply(true, "Wrong email or password");
                }
                return "{\"error\":false,\"message\":\"Welcome\",\"name\":" + quote(account.name)
                        + ",\"hash\":" + quote(account.hash) + "}";
            case "updratescor.php":
                if (!signedIn) {
                    return reply(true, "Please log in again");
                }
                account.balance = account.balance.add(new BigDecimal(form.get("points")));
                account.history.add(row("wine", form.get("points"), "type", form.get("way"),
                        "location", form.get("locationa")));
                return reply(false, "Your balance is " + account.balance + " coins");
            case "history.php":
                return result(account == null ? List.of() : account.history);
            case "paymentrequest.php":
                if (!signedIn) {
                    return reply(true, "Please log in again");
                }
                BigDecimal points = new BigDecimal(form.get("points"));
                if (points.compareTo(account.balance) > 0) {
                    return reply(true, "Your balance of " + account.balance + " coins does not cover " + points);
                }
                account.balance = account.balance.subtract(points);
                account.payouts.add(row("points", form.get("points"), "method", form.get("method"),
                        "paying_account", form.get("paying_account"), "status", "Pending",
                        "date", LocalDate.now().toString()));
                return reply(false, "Your request for " + points + " coins by " + form.get("method") + " is received");
            case "userpaymentlist.php":
                return result(account == null ? List.of() : account.payouts);
            case "app-api.php":
                return Files.readString(dataFolder.resolve("app-api.json"));
            case "json":
                for (String line : Files.readAllLines(dataFolder.resolve("geoip.tsv"))) {
                    String[] prefixAndCountry = line.split("\t");
                    if (!line.startsWith("#") && callerAddress.startsWith(prefixAndCountry[0])) {
                        return "{\"country_name\":" + quote(prefixAndCountry[1]) + "}";
                    }
                }
                return "{\"country_name\":\"Unknown\"}";
            default:
                return null;
        }
    }

    private static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private static String reply(boolean error, String message) {
        return "{\"error\":" + error + ",\"message\":" + quote(message) + "}";
    }

    private static String result(List<Map<String, String>> rows) {
        List<String> objects = new ArrayList<>();
        for (Map<String, String> row : rows) {
            List<String> fields = new ArrayList<>();
            row.forEach((key, value) -> fields.add(quote(key) + ":" + quote(value)));
            objects.add("{" + String.join(",", fields) + "}");
        }
        return "{\"error\":false,\"result\":[" + String.join(",", objects) + "]}";
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : String.valueOf(text).toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/backend"));
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port() + "/");
    }
}
