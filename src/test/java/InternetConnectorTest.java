/*
 * Tests that InternetConnector.SendScore posts a name and a score over HTTP and returns the
 * server's reply, and that it returns a fixed failure text when nothing is listening. Each test
 * first points the static score URL at its own loopback port with setScoreURL, so neither test
 * depends on the other's setting.
 */
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * SendScore through MicroEmulator's javax.microedition.io.Connector (its http Connection) against
 * a score server started here on a free localhost port.
 */
public class InternetConnectorTest {

    @Test(timeout = 20000)
    public void sendScorePostsNameAndScoreAndReturnsServerAnswer() throws Exception {
        // The handler thread fills these slots with the method, the Content-Type header and the
        // body. The exchange answers only after the handler has filled them, so they are set by
        // the time SendScore returns.
        final String[] received = new String[3];
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/score", exchange -> {
            received[0] = exchange.getRequestMethod();
            received[1] = exchange.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            // The whole body is collected before decoding, so multi-byte UTF-8 characters are not
            // split.
            for (int b = in.read(); b != -1; b = in.read()) {
                body.write(b);
            }
            received[2] = new String(body.toByteArray(), "UTF-8");
            byte[] answer = "Мне: место 1 из 1".getBytes("UTF-8");
            // The length is a byte count, and each Cyrillic letter takes two bytes in UTF-8.
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        try {
            InternetConnector.setScoreURL("http://127.0.0.1:" + server.getAddress().getPort() + "/score");

            assertEquals("Мне: место 1 из 1", new InternetConnector().SendScore("Мне", 4321));
            assertEquals("POST", received[0]);
            assertEquals("text/plain; charset=UTF-8", received[1]);
            // The name and the score are expected to be joined by a single newline.
            assertEquals("Мне\n4321", received[2]);
        } finally {
            // Stopping with no delay frees the port even when an assertion has failed.
            server.stop(0);
        }
    }

    @Test(timeout = 20000)
    public void sendScoreWithNoServerListeningReturnsFailureText() throws Exception {
        // Binding port 0 and closing it at once yields a port with nothing listening, so the
        // connection is refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        InternetConnector.setScoreURL("http://127.0.0.1:" + port + "/score");

        assertEquals("Нет связи с сервером", new InternetConnector().SendScore("Мне", 4321));
    }
}
