// Stand-in for the update server at Updater.BASE (https://app-updates.example), which can't be had
// here: serves a folder over HTTP on this machine (loopback only) with the JDK's HttpServer.
// Run it: java stubs/update-server/UpdateServer.java FOLDER [PORT]   (PORT 0 = any free port)
// It prints its base address once it listens; see README.md for the folder and the app setting.
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class UpdateServer {
    public static void main(String[] args) throws Exception {
        Path root = Path.of(args[0]).toAbsolutePath().normalize();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            // The query string (latest.json?t=...) is not part of the path; nothing outside root.
            Path file = root.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "Not found\n".getBytes();
            ex.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }
}
