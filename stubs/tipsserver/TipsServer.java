/*
 * Stand-in for the tips server and its account service, on loopback (see README). api.php answers with the
 * data file, its "DAYS HH:mm" tip times made dates from today. Accounts, kept in memory, hold no credits.
 */
package tipsserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TipsServer {

    /** The file that api.php answers with. */
    public static volatile String data = "stubs/tips.json";

    private static final Map<String, String> passwords = new ConcurrentHashMap<>(), emailsByToken = new ConcurrentHashMap<>();
    private static final int CREDITS = 0;

    public static void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/syndicate/longshot/api.php", exchange -> answer(exchange, tips()));
        server.createContext("/syndicate/longshot/account.php", exchange -> answer(exchange, account(query(exchange))));
        server.start();
    }

    static String tips() throws IOException {
        Matcher time = Pattern.compile("\"(-?\\d+) (\\d\\d:\\d\\d)\"").matcher(Files.readString(Paths.get(data)));
        StringBuilder out = new StringBuilder();
        while (time.find())
            time.appendReplacement(out, "\"" + LocalDate.now().plusDays(Integer.parseInt(time.group(1))) + " " + time.group(2) + "\"");
        return time.appendTail(out).toString();
    }

    static String account(Map<String, String> query) {
        String action = query.getOrDefault("action", ""), email = query.getOrDefault("email", ""), password = query.getOrDefault("password", "");
        if (action.equals("signup") && !password.isEmpty() && passwords.putIfAbsent(email, password) != null)
            return json(409, "message", "This email has an account already.");
        if (action.equals("signup") || action.equals("login")) {
            if (password.isEmpty() || !password.equals(passwords.get(email)))
                return json(401, "message", "Wrong email or password.");
            String token = UUID.randomUUID().toString();
            emailsByToken.put(token, email);
            return json(200, "token", token);
        }
        String user = emailsByToken.get(query.getOrDefault("token", ""));
        if (user == null)
            return json(401, "message", "Please log in again.");
        if (action.equals("account"))
            return json(200, "email", user, "credits", CREDITS);
        int price = Integer.parseInt(query.getOrDefault("price", "0"));
        if (CREDITS < price)
            return json(402, "message", "Not enough credits: this match needs " + price + ", you have " + CREDITS + ".");
        return json(200, "message", "Unlocked.");
    }

    private static String json(int status, Object... pairs) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", status);
        for (int i = 0; i < pairs.length; i += 2)
            answer.put((String) pairs[i], pairs[i + 1]);
        return new Gson().toJson(answer);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
