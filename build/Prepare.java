/*
 * Prepares the Android inputs of a JVM build in one pass. Every AAR listed under aars/test is
 * unpacked once into its own directory, and it is first run through Jetifier if its classes
 * reference android/support/. Its classes.jar and libs jars then go into classes or test-classes,
 * and its XML resources are rewritten in place. AARs whose names are also in aars/main add their
 * package name and res directory to one aapt run, which produces the R sources and the resource
 * apk. The run ends by writing the properties file that points the tests at the manifest, the apk
 * and the custom package.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build: unpacks the AAR dependencies (classes onto the class paths,
 * resources for aapt), rewrites support-library AARs to AndroidX, runs Debian's aapt to make R and
 * the resource apk, and writes Robolectric's test config.
 * Arguments: project dir, build dir, applicationId, framework-res.apk.
 */
public class Prepare {
    /** Packages whose R the code reads but no AAR brings: replacements in stubs/java. */
    private static final String[] STUB_PACKAGES = {"com.yc.netlib", "com.owen"};
    /**
     * Finds the first quoted package attribute in a manifest, and group 1 holds the name:
     * package="androidx.core" gives androidx.core.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    /**
     * args needs four entries in the order project dir, build dir, applicationId, framework-res
     * path; with fewer, an ArrayIndexOutOfBoundsException is thrown.
     */
    public static void main(String[] args) throws Exception {
        Path project = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        String applicationId = args[2];
        String frameworkRes = args[3];

        // mainAars is used only for membership tests. aars/test is the list that gets processed,
        // so a name found only in aars/main is never unpacked.
        Set<String> mainAars = new LinkedHashSet<>();
        try (Stream<Path> s = Files.list(target.resolve("aars/main"))) {
            s.forEach(p -> mainAars.add(p.getFileName().toString()));
        }
        // Keeps first-seen order and drops duplicates, so two AARs that declare the same package
        // add it to --extra-packages only once.
        Set<String> packages = new LinkedHashSet<>();
        List<Path> resDirs = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars/test"))) {
            // Sorting fixes the unpack order, which decides which jar's copy of a class path wins
            // under REPLACE_EXISTING. It also fixes the order of the -S flags given to aapt.
            aars = s.sorted().toList();
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString();
            boolean main = mainAars.contains(name);
            // Cuts off the last four characters, the .aar extension: lib-1.0.aar unpacks into
            // aar/lib-1.0.
            Path dir = target.resolve("aar").resolve(name.substring(0, name.length() - 4));
            // The .done marker is written only after unpacking and patching finish, so an AAR that
            // failed midway is redone on the next run and a finished one is skipped.
            if (!Files.exists(dir.resolve(".done"))) {
                Path source = aar;
                // Names starting with androidx. are never opened. Any other AAR goes through
                // Jetifier only when one of its classes mentions android/support/, and the
                // converted copy under jetified/ then replaces the original as the source that
                // gets unpacked.
                if (!name.startsWith("androidx.") && mentionsSupport(aar)) {
                    source = target.resolve("jetified").resolve(name);
                    Files.createDirectories(source.getParent());
                    // The single mapping sends the original AAR file to the jetified path, using
                    // Jetifier's default configuration.
                    Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false,
                            true, false, true, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS())
                            .transform2(Set.of(new FileMapping(aar.toFile(), source.toFile())), true, false);
                }
                unzip(source, dir);
                // Main AARs fill classes and test-only AARs fill test-classes, so test-only code
                // never reaches the main class path.
                Path classes = target.resolve(main ? "classes" : "test-classes");
                // unzip returns quietly when the file is missing, so an AAR without classes.jar
                // adds no classes.
                unzip(dir.resolve("classes.jar"), classes);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).toList()) {
                            unzip(jar, classes);
                        }
                    }
                }
                // Runs before the marker is written, so each unpack's resources are patched once.
                patchResources(dir.resolve("res"));
                Files.writeString(dir.resolve(".done"), "");
            }
            // Test-only AARs stop here, and their resources and packages never reach aapt.
            if (!main) {
                continue;
            }
            boolean hasRes = Files.isDirectory(dir.resolve("res"));
            Path rTxt = dir.resolve("R.txt");
            // An AAR counts when it has a res directory or a non-empty R.txt, so a library that
            // has R.txt but no res still gets an R class in its package. AndroidManifest.xml must
            // then exist, or readString throws.
            if (hasRes || (Files.exists(rTxt) && Files.size(rTxt) > 0)) {
                Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
            if (hasRes) {
                resDirs.add(dir.resolve("res"));
            }
        }
        // The stub packages are appended after the AAR packages, so aapt also writes R classes in
        // them.
        packages.addAll(List.of(STUB_PACKAGES));

        // Copies the app manifest with its package attribute set to applicationId and every
        // ${applicationId} placeholder filled in. R is still generated in com.android.ev3.vod
        // through --custom-package.
        Path manifest = target.resolve("AndroidManifest.xml");
        Files.writeString(manifest, Files.readString(project.resolve("src/main/AndroidManifest.xml"))
                .replace("package=\"com.android.ev3.vod\"", "package=\"" + applicationId + "\"")
                .replace("${applicationId}", applicationId));
        Path apk = target.resolve("resources.ap_");
        // -m writes R.java into package directories under -J, and -F names the resource apk.
        // --extra-packages joins the names with colons, for example androidx.core:com.owen. The
        // app's own res is the first -S and the library res dirs follow.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes,
                "-J", target.resolve("generated-sources/r").toString(), "-F", apk.toString(),
                "--custom-package", "com.android.ev3.vod",
                "--extra-packages", String.join(":", packages),
                "-S", project.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            aapt.add("-S");
            aapt.add(res.toString());
        }
        aapt.add("-A");
        aapt.add(project.resolve("src/main/assets").toString());
        // The -J directory has to exist before aapt runs.
        Files.createDirectories(target.resolve("generated-sources/r"));
        // Saves the exact command, one argument per line. Nothing here reads it back.
        Files.writeString(target.resolve("aapt.args"), String.join("\n", aapt));
        // inheritIO shows aapt's output on this console. A non-zero exit aborts the run before the
        // test config is written.
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // The manifest's <permission> makes aapt write a Manifest class in every package as well; the
        // app's own com.android.ev3.vod.Manifest stands, and no code reads the others.
        try (Stream<Path> files = Files.walk(target.resolve("generated-sources/r"))) {
            // Matches by file name only, so every Manifest.java under the R output is removed. The
            // boolean result of delete is ignored.
            files.filter(f -> f.getFileName().toString().equals("Manifest.java")).forEach(f -> f.toFile().delete());
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Absolute paths keep the file valid whatever working directory the tests run in.
        Files.writeString(config, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=com.android.ev3.vod\n");
    }

    /**
     * Reads classes.jar inside the AAR stream-wise, without extracting it. Each .class is decoded
     * as ISO-8859-1, so every byte maps to one char and the ASCII text android/support/ is found
     * wherever it occurs in the bytes. The method returns at the first hit, and an AAR without
     * classes.jar or without a matching class gives false.
     */
    private static boolean mentionsSupport(Path aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry entry = zip.getEntry("classes.jar");
            if (entry == null) {
                return false;
            }
            try (ZipInputStream in = new ZipInputStream(zip.getInputStream(entry))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    if (e.getName().endsWith(".class")
                            && new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains("android/support/")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Unpacks a zip, leaving out module-info and META-INF other than services. */
    private static void unzip(Path zipFile, Path into) throws IOException {
        // A missing zip is not an error; the method returns and writes nothing.
        if (!Files.exists(zipFile)) {
            return;
        }
        try (InputStream raw = Files.newInputStream(zipFile); ZipInputStream in = new ZipInputStream(raw)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                // Directory entries are skipped because createDirectories below makes each file's
                // parents. Under META-INF only services/ is kept, so ServiceLoader registration
                // files still reach the class path.
                if (e.isDirectory() || name.endsWith("module-info.class")
                        || (name.startsWith("META-INF/") && !name.startsWith("META-INF/services/"))) {
                    continue;
                }
                // A later zip that holds the same path overwrites the earlier file because of
                // REPLACE_EXISTING.
                Path out = into.resolve(name).normalize();
                Files.createDirectories(out.getParent());
                // ZipInputStream stops at the end of the current entry, so only this entry's bytes
                // are copied.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites what Debian's aapt (v1, API 29 framework) rejects in current AndroidX resources. */
    private static void patchResources(Path res) throws IOException {
        // An AAR without a res directory has nothing to patch.
        if (!Files.isDirectory(res)) {
            return;
        }
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            // The paths are collected first so the walk stream is closed before any file is
            // written.
            xmls = s.filter(p -> p.toString().endsWith(".xml")).toList();
        }
        for (Path xml : xmls) {
            String text = Files.readString(xml);
            // The rewrites, in order: <id name="x"/> becomes <item type="id" name="x"/>. The
            // format attribute is removed from android: attr references, whether it comes before
            // or after name. A bare android:lStar attr becomes a local float attr named
            // android_lStar. Style items and inline attributes that set android:lStar are deleted.
            String patched = text
                    .replaceAll("<id(\\s+name=\"[^\"]*\"\\s*)/>", "<item type=\"id\"$1/>")
                    .replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1")
                    .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>")
                    .replaceAll("\\s*<item name=\"android:lStar\">[^<]*</item>", "")
                    .replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
            // Only files that changed are written back, so untouched files keep their timestamps.
            if (!patched.equals(text)) {
                Files.writeString(xml, patched);
            }
        }
    }
}
