/*
 * Stand-in for the game's score server, which is not part of this project. A plain HTTP server
 * on localhost: it keeps the scores it receives while it runs and answers each with the place of
 * that score among them. Start it with `java stubs/ScoreServer.java [port]` (default 8765, the
 * port in the jar's Score-URL).
 */

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {
    private static final List<Integer> scores = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/score", exchange -> {
            String answer;
            int status = 200;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                // The game sends two lines: the name, then the score.
                String[] lines = body.toString(StandardCharsets.UTF_8).split("\n");
                int score = Integer.parseInt(lines[1].trim());
                synchronized (scores) {
                    scores.add(score);
                    int place = 1;
                    for (int other : scores) {
                        if (other > score) {
                            place++;
                        }
                    }
                    answer = lines[0] + ": место " + place + " из " + scores.size();
                }
                System.out.println(answer + " (" + score + ")");
            } catch (RuntimeException e) {
                status = 400;
                answer = "Неверный запрос";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("Score server on http://localhost:" + port + "/score");
    }
}
