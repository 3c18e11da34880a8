package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app centre's package download, /apppush/DownloadApp?appid=... on port 8080. Each platform app
 * (LoginPlatform.APPS, listed by GetAppList/GetAppDetail) gets its download address here; the
 * package is an APK-shaped zip (AndroidManifest.xml and a stored payload) of exactly the size the
 * list announces, since the client counts a download as done only at that size. A Range header
 * ("bytes=N-" or "bytes=N-M") resumes from byte N with 206.
 */
final class AppCentre implements Area {

    private static final Map<String, byte[]> PACKAGES = new ConcurrentHashMap<>();

    @Override
    public void register(Routes r) {
        r.on("/apppush/DownloadApp", this::download);
        String host = System.getProperty("server.host", "127.0.0.1");
        synchronized (LoginPlatform.APPS) {
            for (LoginPlatform.App a : LoginPlatform.APPS.values()) {
                a.url = "http://" + host + ":8080/apppush/DownloadApp?appid=" + a.appid;
            }
        }
    }

    /** The package of an app, built once. */
    static byte[] packageOf(LoginPlatform.App a) {
        return PACKAGES.computeIfAbsent(a.appid, id -> apk(a.pkg, a.version, (int) a.size));
    }

    private static byte[] zip(byte[] manifest, int payload) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write(manifest);
            z.closeEntry();
            byte[] data = new byte[payload];
            ZipEntry e = new ZipEntry("assets/payload.bin");
            e.setMethod(ZipEntry.STORED);
            e.setSize(payload);
            CRC32 crc = new CRC32();
            crc.update(data);
            e.setCrc(crc.getValue());
            z.putNextEntry(e);
            z.write(data);
            z.closeEntry();
        }
        return out.toByteArray();
    }

    private static byte[] apk(String pkg, String version, int size) {
        try {
            byte[] manifest = ("<manifest package=\"" + pkg + "\" versionCode=\"" + version + "\"/>")
                    .getBytes(StandardCharsets.UTF_8);
            int overhead = zip(manifest, 0).length;
            return zip(manifest, Math.max(0, size - overhead));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void download(Req req) throws Exception {
        LoginPlatform.App a;
        synchronized (LoginPlatform.APPS) {
            a = LoginPlatform.APPS.get(req.param("appid"));
        }
        if (a == null) {
            req.send(404, "text/plain", "no such app");
            return;
        }
        byte[] apk = packageOf(a);
        String range = req.header("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            try {
                from = Integer.parseInt(range.substring(6).split("-")[0].trim());
            } catch (NumberFormatException e) {
                from = 0;
            }
        }
        if (from <= 0) {
            req.file(a.title + ".apk", "application/vnd.android.package-archive", apk);
            return;
        }
        if (from >= apk.length) {
            req.send(416, "text/plain", "range not satisfiable");
            return;
        }
        byte[] rest = java.util.Arrays.copyOfRange(apk, from, apk.length);
        req.send(206, "application/vnd.android.package-archive", rest);
    }
}
