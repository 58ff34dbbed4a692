import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends the score to the score server at the MIDlet's Score-URL, which the MIDlet hands on.
 */
public class InternetConnector {
    private static String scoreURL;

    public static void setScoreURL(String url) {
        scoreURL = url;
    }

    /**
     * Posts the name and the score as two lines of UTF-8 text and returns the server's answer, or
     * a short failure text when the server cannot be reached.
     */
    public String SendScore(String name, int score) {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(scoreURL);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            byte[] body = new StringBuffer().append(name).append("\n").append(score).toString().getBytes("UTF-8");
            OutputStream out = connection.openOutputStream();
            out.write(body);
            out.close();
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return new StringBuffer().append("Ошибка сервера: ").append(connection.getResponseCode()).toString();
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                answer.write(b);
            }
            in.close();
            return new String(answer.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return "Нет связи с сервером";
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
