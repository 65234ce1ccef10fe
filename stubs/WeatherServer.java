// Stand-in for the weather server, which can't be had here. GET /weather?lat=..&lon=..&aqi=..
// answers a JSON array of three daily entries for that place, computed from its coordinates: warmer
// near the equator, shifted by the longitude and the day; aqi=yes adds an air quality index.
// Nothing is stored or canned. Start: java stubs/WeatherServer.java [port] (8091 by default, where
// the app's weather.server setting points).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/weather", WeatherServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        int status = 200;
        String body;
        try {
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            StringBuilder json = new StringBuilder("[");
            for (int day = 0; day < 3; day++) {
                double temp = 30 - 0.45 * Math.abs(lat) + 3 * Math.sin(Math.toRadians(lon) + day);
                int humidity = 40 + (int) Math.abs(lat * 7 + lon * 3 + day * 11) % 55;
                String condition = temp > 24 ? "sunny" : temp > 12 ? "cloudy" : temp > 2 ? "rain" : "snow";
                json.append(String.format(Locale.ROOT, "%s{\"lat\":%.4f,\"lon\":%.4f,\"day\":%d,\"temp_c\":%.1f,\"humidity\":%d,\"condition\":\"%s\"",
                        day > 0 ? "," : "", lat, lon, day, temp, humidity, condition));
                if ("yes".equals(query.get("aqi"))) {
                    json.append(String.format(Locale.ROOT, ",\"aqi\":%d", 10 + (int) Math.abs(lat * lon + day * 17) % 140));
                }
                json.append('}');
            }
            body = json.append(']').toString();
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"error\":\"lat and lon must be numbers\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
