// Stand-in for the puzzle image-pack server: serves /hd_birds.zip on localhost:8765, a zip of plain placeholder images made on the fly.
package imagepack;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ImagePackServer {
    public static final int PORT = 8765;
    private static final String[] NAMES = {"blue", "green", "orange", "purple"};
    private static final Color[] COLOURS = {new Color(30, 136, 229), new Color(67, 160, 71), new Color(251, 140, 0),
            new Color(142, 36, 170)};

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/hd_birds.zip", exchange -> {
            byte[] pack = pack();
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, pack.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(pack);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Image pack at http://localhost:" + PORT + "/hd_birds.zip (Ctrl-C stops)");
    }

    /** One 300 x 300 PNG a colour: a white square with a solid circle of that colour. */
    static byte[] pack() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < NAMES.length; i++) {
                BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setColor(Color.WHITE);
                graphics.fillRect(0, 0, 300, 300);
                graphics.setColor(COLOURS[i]);
                graphics.fillOval(30, 30, 240, 240);
                graphics.dispose();
                zip.putNextEntry(new ZipEntry(NAMES[i] + ".png"));
                ImageIO.write(image, "png", zip);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
