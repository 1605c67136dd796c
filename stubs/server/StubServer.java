/*
 * Stand-in for the app's server, which is not part of this project: a small working replacement
 * on the JDK alone. It holds a small seed of users, zones, sites and agents, answers RequestApi's
 * requests in JSON from it, and keeps the pointages that it is sent.
 * Start: java stubs/server/StubServer.java [port]   (8080 by default, as RequestApi.serverUrl)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StubServer {

    interface Json {
        String json();
    }

    record User(long id, String email, String password, String pseudo, String role, List<Long> zones) { }

    record Zone(long id, String code, String libelle) implements Json {
        public String json() {
            return "{\"id\":" + id + ",\"code\":" + quote(code) + ",\"libelle\":" + quote(libelle) + "}";
        }
    }

    record Site(long id, long zone, String code, String libelle, String latitude, String longitude) implements Json {
        public String json() {
            return "{\"id\":" + id + ",\"code\":" + quote(code) + ",\"libelle\":" + quote(libelle)
                    + ",\"latitude\":" + quote(latitude) + ",\"longitude\":" + quote(longitude) + "}";
        }
    }

    record Agent(long id, long site, String matricule, String name) implements Json {
        public String json() {
            return "{\"id\":" + id + ",\"matricule\":" + quote(matricule) + ",\"name\":" + quote(name) + "}";
        }
    }

    // Role "1" is an administrator, who has every zone.
    static final List<User> USERS = List.of(
            new User(1, "admin@example.com", "admin", "Administrateur", "1", List.of()),
            new User(2, "superviseur@example.com", "secret", "Kouassi", "2", List.of(1L, 3L)));
    static final List<Zone> ZONES = List.of(
            new Zone(1, "Z1", "Plateau"), new Zone(2, "Z2", "Cocody"), new Zone(3, "Z3", "Yopougon"));
    // Zone 3 has no site, and site 2 has no coordinates.
    static final List<Site> SITES = List.of(
            new Site(1, 1, "S1", "Banque", "5.3250", "-4.0200"),
            new Site(2, 1, "S2", "Entrepôt", null, null),
            new Site(3, 2, "S3", "Clinique", "5.3600", "-3.9900"));
    static final List<Agent> AGENTS = List.of(
            new Agent(1, 1, "M001", "Konan Yao"), new Agent(2, 1, "M002", "Traoré Awa"),
            new Agent(3, 1, "M003", "Diallo Moussa"), new Agent(4, 2, "M004", "Bamba Ali"),
            new Agent(5, 3, "M005", "Koffi Jean"));

    /** The pointages kept, by agent, date and periode: the parameters that each request sent. */
    public final Map<String, Map<String, String>> pointages = new HashMap<>();
    public final HttpServer http;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on http://localhost:" + stub.http.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String answer = switch (exchange.getRequestURI().getPath()) {
            case "/login" -> login(params);
            case "/zones" -> zones(params);
            case "/sites" -> list(SITES, site -> site.zone() == Long.parseLong(params.get("zoneId")));
            case "/agents" -> list(AGENTS, agent -> agent.site() == Long.parseLong(params.get("siteId")));
            case "/pointage" -> pointage(params);
            default -> null;
        };
        byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String login(Map<String, String> params) {
        return USERS.stream()
                .filter(u -> u.email().equals(params.get("email")) && u.password().equals(params.get("password")))
                .map(u -> "{\"id\":" + u.id() + ",\"pseudo\":" + quote(u.pseudo()) + ",\"email\":"
                        + quote(u.email()) + ",\"role\":" + quote(u.role()) + "}")
                .findFirst().orElse("{\"error\":\"E-mail ou mot de passe incorrect\"}");
    }

    private static String zones(Map<String, String> params) {
        List<Long> mine = USERS.stream().filter(u -> String.valueOf(u.id()).equals(params.get("userId")))
                .findFirst().map(User::zones).orElse(List.of());
        return list(ZONES, zone -> "1".equals(params.get("role")) || mine.contains(zone.id()));
    }

    private synchronized String pointage(Map<String, String> params) {
        Agent agent = AGENTS.stream().filter(a -> String.valueOf(a.id()).equals(params.get("agentId")))
                .findFirst().orElse(null);
        if (agent == null) {
            return "{\"errors\":{\"1\":\"Agent inconnu\"}}";
        }
        String key = agent.id() + " " + params.get("date") + " " + params.get("periode");
        if (pointages.putIfAbsent(key, params) != null) {
            return "{\"errors\":{\"2\":" + quote("Pointage déjà enregistré pour l'agent " + agent.matricule()) + "}}";
        }
        return "{\"message\":\"Pointage enregistré\"}";
    }

    private static <T extends Json> String list(List<T> items, Predicate<T> filter) {
        return items.stream().filter(filter).map(Json::json).collect(Collectors.joining(",", "[", "]"));
    }

    /** The query string and the form body, decoded. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : (query + "&" + body).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
