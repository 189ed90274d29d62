package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** The pictures and videos of stubs/server/media (home's video rail, the visual page's video, the festive splash). */
final class Media {
    private Media() {
    }

    /** The media folder beside the data file. */
    static Path dir;

    static void routes(StubServer s) {
        s.on("GET", "media/{name}", true, Media::file);
    }

    /** A file's link at this server, as the app fetches it directly (not through the server setting). */
    static String url(Req r, String name) {
        String host = r.header("Host");
        return (host.isEmpty() ? StubServer.url() : "http://" + host) + "/media/" + name;
    }

    static Object file(Req r) throws Exception {
        Path f = dir == null ? null : dir.resolve(r.group(1)).normalize();
        if (f == null || !f.startsWith(dir) || !Files.isRegularFile(f)) {
            return new StubServer.Reply(404, J.o("flag", 0, "message", "No such file: " + r.group(1)));
        }
        String type = f.toString().endsWith(".mp4") ? "video/mp4" : "image/png";
        return new StubServer.Reply(200, new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1), type);
    }
}
