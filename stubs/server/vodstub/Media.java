/*
 * Stand-in for the VOD backend's file hosts (CDN, image, torrent, subtitle, speed-test and
 * update-package servers, which can't be had): makes small files from the request path at request
 * time. Posters and fixed images are plain generated pictures, episode media are small byte files,
 * .torrent files describe those media, subtitles are SRT text, the speed-test file and the update
 * package are plain bytes of a known length and md5.
 */
package vodstub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

final class Media {
    /** Length of every episode file. */
    static final int MEDIA_SIZE = 64 * 1024;
    private static final int PIECE = 16 * 1024;
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Media() {
    }

    /** A picture for an image path: its colour follows the path, its format the extension (png or jpg). */
    static byte[] image(String path) {
        return CACHE.computeIfAbsent("img:" + path, k -> {
            boolean poster = path.startsWith("/poster/");
            int w = poster ? 160 : 200;
            int h = poster ? 240 : 200;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            int hash = path.hashCode();
            g.setColor(new Color(hash & 0x7f7f7f | 0x303030));
            g.fillRect(0, 0, w, h);
            g.setColor(new Color(0xf0f0f0));
            g.fillRect(0, h * 3 / 4, w, h / 8);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, path.endsWith(".png") ? "png" : "jpg", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    /** Episode media /media/{sid}/{title}[_hd].mp4: a short header naming the path, then seeded bytes. */
    static byte[] media(String path) {
        return CACHE.computeIfAbsent("media:" + path, k -> {
            byte[] data = new byte[MEDIA_SIZE];
            new Random(path.hashCode()).nextBytes(data);
            byte[] head = ("VODSTUB MEDIA " + path + "\n").getBytes(StandardCharsets.UTF_8);
            System.arraycopy(head, 0, data, 0, Math.min(head.length, data.length));
            return data;
        });
    }

    /** /torrent/{sid}/{title}.torrent: a single-file torrent of /media/{sid}/{title}.mp4. */
    static byte[] torrent(String path, String base) {
        String mediaPath = path.replaceFirst("^/torrent/", "/media/").replaceFirst("\\.torrent$", ".mp4");
        byte[] media = media(mediaPath);
        ByteArrayOutputStream pieces = new ByteArrayOutputStream();
        try {
            for (int off = 0; off < media.length; off += PIECE) {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(media, off, Math.min(PIECE, media.length - off));
                pieces.write(sha1.digest());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String name = mediaPath.substring(mediaPath.indexOf('/', 1) + 1).replace('/', '_');
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bstr(out, "d8:announce");
        bstr(out, str("http://tracker.example/announce"));
        bstr(out, "4:infod6:lengthi" + media.length + "e4:name" + str(name) + "12:piece lengthi" + PIECE + "e6:pieces"
                + pieces.size() + ":");
        out.writeBytes(pieces.toByteArray());
        bstr(out, "e8:url-listl" + str(base + mediaPath) + "ee");
        return out.toByteArray();
    }

    /** Subtitle file under /subtitle/: three SRT cues naming the file asked for. */
    static byte[] subtitle(String path) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            sb.append(i + 1).append('\n')
                    .append(String.format("00:00:%02d,000 --> 00:00:%02d,500%n", i * 5 + 1, i * 5 + 4))
                    .append("[").append(file).append("] line ").append(i + 1).append("\n\n");
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Speed-test file /test/{n}.pgenc: n x 16 KiB. */
    static byte[] speedTest(int n) {
        return CACHE.computeIfAbsent("speed:" + n, k -> {
            byte[] data = new byte[n * 16 * 1024];
            new Random(n).nextBytes(data);
            return data;
        });
    }

    /** The update package named in the catalogue: a small zip with fixed timestamps, so its md5 is stable. */
    static byte[] apk(String file) {
        return CACHE.computeIfAbsent("apk:" + file, k -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                ZipEntry entry = new ZipEntry("assets/update.txt");
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(("stand-in update package " + file + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    private static String str(String s) {
        return s.getBytes(StandardCharsets.UTF_8).length + ":" + s;
    }

    private static void bstr(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.UTF_8));
    }
}
