/*
 * Stand-in for the publisher's HD photo server (www.editeur-images.example), which can't be had
 * here. It serves the placeholder photos of stubs/IMGC as /IMGC/dsc<n>.jpg. The bytes go out as
 * application/octet-stream: on a plain JVM, URL.getContent() then gives the InputStream that
 * Android gives. stubs/hosts points the host name at this machine.
 * Run: java stubs/ServeurImages.java [port, 80 by default]
 */
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ServeurImages {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		Path dossier = Paths.get(System.getProperty("user.dir"), "stubs", "IMGC");
		HttpServer serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		serveur.createContext("/IMGC/", echange -> {
			String nom = echange.getRequestURI().getPath().substring("/IMGC/".length());
			Path fichier = dossier.resolve(nom).normalize();
			if (nom.matches("dsc[0-9]+\\.jpg") && Files.isRegularFile(fichier)) {
				byte[] octets = Files.readAllBytes(fichier);
				echange.getResponseHeaders().set("Content-Type", "application/octet-stream");
				echange.sendResponseHeaders(200, octets.length);
				try (OutputStream sortie = echange.getResponseBody()) {
					sortie.write(octets);
				}
			} else {
				echange.sendResponseHeaders(404, -1);
				echange.close();
			}
		});
		serveur.start();
		System.out.println("HD image stand-in on 127.0.0.1:" + port);
	}
}
