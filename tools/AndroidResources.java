import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * The Android step of the Maven build (exec-maven-plugin, phase generate-sources), run as a
 * single-file Java program after Maven has resolved the dependencies and before kotlinc:
 *   java tools/AndroidResources.java <file listing the AARs> <project dir> <build dir>
 *
 * 1. Each AAR (the list is written by dependency:build-classpath with includeTypes=aar): its
 *    classes.jar and libs/*.jar are extracted into <build>/classes, which Maven puts on the compile
 *    and test class paths (META-INF/services files are merged); its res/, R.txt,
 *    AndroidManifest.xml and assets/ go to <build>/aars/<name>/ (XML rewritten for aapt 1: copyRes).
 * 2. Debian's aapt links a copy of src/main/res with every AAR's res/ (as overlays) against
 *    Debian's framework-res.apk into <build>/resources.ap_, and writes R.java for the app package
 *    and for the package of every AAR whose R.txt is not empty (library code reads e.g.
 *    androidx.compose.ui.R$id at run time). The manifest it compiles is src/main's, plus the
 *    <application> children of src/test/AndroidManifest.xml if there is one.
 * 3. Those R.java are compiled into <build>/classes.
 * 4. <build>/test-classes/com/android/tools/test_config.properties tells Robolectric (binary
 *    resources mode) where the manifest and the compiled resources are.
 * 5. src/main/java, less the files that build/excluded-sources.txt names (glob patterns relative to
 *    src/main/java, one a line, # comments), is copied to <build>/app-src, the source root of kotlinc
 *    and javac: the files that do not compile yet stay out of the build through that one list.
 */
public class AndroidResources {
    static final Pattern PACKAGE = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);
    static final String FRAMEWORK = Objects.requireNonNullElse(
            System.getenv("ANDROID_FRAMEWORK_RES"), "/usr/share/android-framework-res/framework-res.apk");

    public static void main(String[] args) throws Exception {
        Path list = Path.of(args[0]), project = Path.of(args[1]).toAbsolutePath(), build = Path.of(args[2]).toAbsolutePath();
        Path classes = build.resolve("classes"), aars = build.resolve("aars"), gen = build.resolve("generated-sources/r");
        Path manifest = project.resolve("src/main/AndroidManifest.xml");
        long t0 = System.nanoTime();

        if (!Files.exists(Path.of(FRAMEWORK)))
            fail("needs Debian's aapt and android-framework-res: apt-get install aapt android-framework-res");

        // 1. unpack the AARs
        deleteTree(aars);
        List<String> overlays = new ArrayList<>(), assetDirs = new ArrayList<>();
        Map<String, Set<String>> services = new TreeMap<>();
        SortedSet<String> packages = new TreeSet<>();
        String text = Files.readString(list).trim();
        List<Path> aarFiles = text.isEmpty() ? List.of()
                : Arrays.stream(text.split(File.pathSeparator)).map(Path::of).sorted().collect(Collectors.toList());
        for (Path aar : aarFiles) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = aars.resolve(aar.getParent().getParent().getParent().getFileName() + "." + name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar")) {
                        try (InputStream in = zip.getInputStream(e)) { extractJar(in, classes, services); }
                    } else if (n.startsWith("res/")) {
                        copyRes(zip.getInputStream(e), n, dir.resolve(n));
                    } else if (n.startsWith("assets/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                        copy(zip.getInputStream(e), dir.resolve(n));
                    }
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) overlays.add(dir.resolve("res").toString());
            if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets").toString());
            Path rtxt = dir.resolve("R.txt");
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) packages.add(packageOf(dir.resolve("AndroidManifest.xml")));
        }
        for (Map.Entry<String, Set<String>> svc : services.entrySet()) {  // META-INF/services/X of several jars: merged
            Path out = classes.resolve(svc.getKey());
            Files.createDirectories(out.getParent());
            Files.write(out, svc.getValue());
        }

        // The manifest: src/main's. Library manifests are not merged (their content providers, e.g.
        // androidx.startup's, would start in every test); entries that tests need (e.g. the
        // androidx.activity.ComponentActivity of createComposeRule()) go in src/test/AndroidManifest.xml,
        // whose <application> children are appended to the app's. aapt compiles the result into
        // resources.ap_, where Robolectric's package manager looks up activities and receivers.
        Path testManifest = project.resolve("src/test/AndroidManifest.xml"), mergedManifest = manifest;
        if (Files.exists(testManifest)) {
            Matcher m = Pattern.compile("<application[^>]*>(.*)</application>", Pattern.DOTALL).matcher(Files.readString(testManifest));
            String extra = m.find() ? m.group(1) : "";
            String main = Files.readString(manifest);
            String merged = main.contains("</application>") ? main.replaceFirst("</application>", Matcher.quoteReplacement(extra + "</application>"))
                    : main.replaceFirst("(<application[^>]*?)\\s*/>", "$1>" + Matcher.quoteReplacement(extra) + "</application>");
            mergedManifest = build.resolve("test-manifest/AndroidManifest.xml");
            Files.createDirectories(mergedManifest.getParent());
            Files.writeString(mergedManifest, merged);
        }
        // 2. aapt
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", mergedManifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", build.resolve("resources.ap_").toString()));
        Path appRes = project.resolve("src/main/res"), appResCopy = build.resolve("res");
        deleteTree(appResCopy);
        if (Files.isDirectory(appRes)) {
            try (Stream<Path> s = Files.walk(appRes)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    try (InputStream in = Files.newInputStream(f)) {
                        copyRes(in, f.getFileName().toString(), appResCopy.resolve(appRes.relativize(f)));
                    }
                }
            }
            cmd.addAll(List.of("-S", appResCopy.toString()));
        }
        for (String res : overlays) cmd.addAll(List.of("-S", res));
        if (Files.isDirectory(project.resolve("src/main/assets"))) assetDirs.add(0, project.resolve("src/main/assets").toString());
        for (String assets : assetDirs) cmd.addAll(List.of("-A", assets));
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        Process p;
        try {
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            throw fail("cannot run aapt (apt-get install aapt android-framework-res): " + e.getMessage());
        }
        if (p.waitFor() != 0) fail("aapt failed: " + String.join(" ", cmd));

        // 3. compile the R classes
        List<File> rSources;
        try (Stream<Path> s = Files.walk(gen)) {
            rSources = s.filter(f -> f.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            Files.createDirectories(classes);
            boolean ok = javac.getTask(null, fm, null, List.of("-nowarn", "-d", classes.toString()), null,
                    fm.getJavaFileObjectsFromFiles(rSources)).call();
            if (!ok) fail("javac failed on the R classes");
        }

        // 4. Robolectric's build-system configuration
        Path config = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, String.join("\n",
                "android_merged_manifest=" + mergedManifest,
                "android_merged_assets=" + project.resolve("src/main/assets"),
                "android_resource_apk=" + build.resolve("resources.ap_"),
                "android_custom_package=" + packageOf(manifest), ""));
        // 5. the sources that are in the build
        Path src = project.resolve("src/main/java"), appSrc = build.resolve("app-src");
        List<PathMatcher> excluded = new ArrayList<>();
        for (String line : Files.readAllLines(project.resolve("build/excluded-sources.txt"))) {
            line = line.replaceFirst("#.*", "").trim();
            if (!line.isEmpty()) excluded.add(FileSystems.getDefault().getPathMatcher("glob:" + line));
        }
        deleteTree(appSrc);
        int kept = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = src.relativize(f);
                if (excluded.stream().anyMatch(m -> m.matches(rel))) continue;
                Files.createDirectories(appSrc.resolve(rel).getParent());
                Files.copy(f, appSrc.resolve(rel));
                kept++;
            }
        }
        System.out.printf("AndroidResources: %d source files in the build%n", kept);
        System.out.printf("AndroidResources: %d AARs, %d R packages, %.1f s%n",
                aarFiles.size(), packages.size() + 1, (System.nanoTime() - t0) / 1e9);
    }

    /**
     * Copies one file of a res/ directory, rewriting in XML what Debian's aapt (Android 10, its
     * framework-res.apk is API 29) rejects:
     * - the aapt2 shorthand <id name="x"/>;
     * - framework attributes newer than API 29, e.g. android:lStar (API 31): in a <declare-styleable>
     *   such an attribute becomes a local one named android_X, which keeps the R.styleable.*_android_X
     *   index the library reads; a style <item> or an XML attribute that sets it is dropped;
     * - a style <item> whose value is a newer framework resource (@android:color/system_accent1_100...)
     *   is dropped, and so is a whole file of a -v30+ directory that names one (an override for newer
     *   platforms: the base resource is used instead).
     * Returns false when the file was dropped.
     */
    static boolean copyRes(InputStream in, String name, Path out) throws IOException {
        if (!name.endsWith(".xml")) { copy(in, out); return true; }
        String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Matcher api = Pattern.compile("-v(\\d+)(-|$)").matcher(out.getParent().getFileName().toString());
        if (api.find() && Integer.parseInt(api.group(1)) > 29 && FRAMEWORK_REFERENCE.matcher(xml).results().anyMatch(m -> !known(m))) {
            System.out.println("AndroidResources: skipped " + out + " (names framework resources newer than API 29)");
            return false;
        }
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item name=\"$1\" type=\"id\"/>");
        xml = replace(xml, "<attr\\s+name=\"android:(\\w+)\"\\s*/>", m -> known("attr", m.group(1)) ? m.group()
                : "<attr name=\"android_" + m.group(1) + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>");
        xml = replace(xml, "<item\\s+name=\"([^\"]+)\"\\s*>([^<]*)</item>", m -> {
            Matcher v = FRAMEWORK_REFERENCE.matcher(m.group(1).startsWith("android:") ? "?" + m.group(1) + " " + m.group(2) : m.group(2));
            return v.results().allMatch(AndroidResources::known) ? m.group() : "";
        });
        xml = replace(xml, "\\sandroid:(\\w+)\\s*=\\s*\"[^\"]*\"", m -> known("attr", m.group(1)) ? m.group() : "");
        Files.createDirectories(out.getParent());
        Files.writeString(out, xml);
        return true;
    }

    /** A reference to a framework resource: @android:type/name, ?android:attr/name, ?android:name, android:name=. */
    static final Pattern FRAMEWORK_REFERENCE = Pattern.compile("@android:(\\w+)/(\\w+)|\\?android:(?:attr/)?(\\w+)|\\sandroid:(\\w+)\\s*=");

    static boolean known(MatchResult m) {
        return m.group(1) != null ? known(m.group(1), m.group(2)) : known("attr", m.group(3) != null ? m.group(3) : m.group(4));
    }

    static String replace(String s, String regex, java.util.function.Function<MatchResult, String> f) {
        return Pattern.compile(regex).matcher(s).replaceAll(m -> Matcher.quoteReplacement(f.apply(m)));
    }

    static Set<String> framework;

    /** Is android:type/name a public resource of framework-res.apk? (read once with aapt dump resources) */
    static boolean known(String type, String name) {
        if (framework == null) {
            try {
                Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
                Matcher m = Pattern.compile("spec resource 0x01\\p{XDigit}{6} android:(\\w+/\\w+): flags=0x40000000")
                        .matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                framework = new HashSet<>();
                while (m.find()) framework.add(m.group(1));
                if (p.waitFor() != 0 || framework.isEmpty()) throw fail("aapt dump resources " + FRAMEWORK + " failed");
            } catch (IOException | InterruptedException e) {
                throw fail("cannot run aapt (apt-get install aapt android-framework-res): " + e);
            }
        }
        return framework.contains(type + "/" + name);
    }

    static String packageOf(Path manifest) throws IOException {
        Matcher m = PACKAGE.matcher(Files.readString(manifest));
        if (!m.find()) throw fail("no package attribute in " + manifest);
        return m.group(1);
    }

    static void extractJar(InputStream in, Path dest, Map<String, Set<String>> services) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
            if (n.startsWith("META-INF/services/")) {
                for (String line : new String(jar.readAllBytes(), StandardCharsets.UTF_8).split("\\R"))
                    if (!line.isBlank()) services.computeIfAbsent(n, k -> new LinkedHashSet<>()).add(line.trim());
                continue;
            }
            Path out = dest.resolve(n).normalize();
            if (!out.startsWith(dest)) throw fail("bad entry " + n);
            copy(jar, out);
        }
    }

    static void copy(InputStream in, Path out) throws IOException {
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    static RuntimeException fail(String msg) {
        System.err.println("AndroidResources: " + msg);
        System.exit(1);
        return new IllegalStateException(msg);
    }
}
