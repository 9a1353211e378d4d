// Android build step for Maven, run with `java tools/AndroidPrep.java --basedir=.. --build=..`
// (a single-file Java program: needs only the JDK).
//
// Input (all laid out by the pom before this runs):
//   <basedir>/src/main/AndroidManifest.xml, <basedir>/src/main/res, [<basedir>/src/main/assets]
//   <build>/aar-lists/main.txt      AAR files of compile+runtime scope (dependency:build-classpath)
//   <build>/aar-lists/test.txt      AAR files of test scope only (androidx.test:monitor ...)
//   Each AAR is unzipped to <build>/aars/<groupId>.<artifactId>/
// Output:
//   <build>/classes/                classes.jar and libs/*.jar of every main AAR, extracted
//   <build>/test-classes/           the same for the test-only AARs
//   <build>/generated-sources/r/    R.java of the app package (all of aapt's R.txt) + one R.java per AAR
//                                   package (fields = that AAR's R.txt, values = the app's final ids)
//   <build>/android/resources.ap_   resource APK (resources.arsc + compiled xml + assets + manifest)
//   <build>/android/R.txt, AndroidManifest.xml, assets/
//   <build>/test-classes/com/android/tools/test_config.properties   read by Robolectric (4.18.1 reads
//                                   android_merged_manifest, android_resource_apk, android_custom_package)
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    static Path base, build;
    static String aapt = "aapt";
    static String framework = "/usr/share/android-framework-res/framework-res.apk";
    static Set<String> skipR = new HashSet<>();
    static Set<String> jetify = new HashSet<>();  // groupId.artifactId of pre-AndroidX AARs to rewrite with Jetifier
    static List<String> stageRoots = new ArrayList<>();   // source roots linked into <build>/staged-src
    static List<String> stageExcludes = new ArrayList<>(); // globs (relative to their root) left out of the build
    static Path repo;                             // local Maven repository: names the unzipped AAR dirs
    static Path androidJar;                       // android-all: ids of framework attrs newer than aapt's framework
    static Set<String> oldFrameworkAttrs;         // public attrs of the framework aapt links against (API 29)
    static Map<String, Integer> newFrameworkAttrs; // android.R.attr of android-all (API 35)
    // styleable -> framework attrs taken out of it before aapt and put back into R afterwards
    static Map<String, Set<String>> removedStyleableAttrs = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            String k = a.substring(0, a.indexOf('=')), v = a.substring(a.indexOf('=') + 1);
            switch (k) {
                case "--basedir": base = Paths.get(v).toAbsolutePath(); break;
                case "--build": build = Paths.get(v).toAbsolutePath(); break;
                case "--aapt": aapt = v; break;
                case "--framework": framework = v; break;
                case "--jetify": for (String s : v.split(",")) if (!s.isBlank()) jetify.add(s.trim()); break;
                case "--repo": repo = Paths.get(v).toAbsolutePath(); break;
                case "--android-jar": androidJar = Paths.get(v); break;
                case "--skip-r": for (String s : v.split(",")) if (!s.isBlank()) skipR.add(s.trim()); break;
                case "--stage-roots": for (String s : v.split("[,\\s]+")) if (!s.isBlank()) stageRoots.add(s.trim()); break;
                case "--stage-exclude": for (String s : v.split("\\s+")) if (!s.isBlank()) stageExcludes.add(s.trim()); break;
                default: throw new IllegalArgumentException(a);
            }
        }
        long t0 = System.currentTimeMillis();
        Path out = build.resolve("android");
        Path gen = build.resolve("generated-sources/r");
        deleteTree(out); deleteTree(gen);
        stageSources(build.resolve("staged-src"));
        Files.createDirectories(out); Files.createDirectories(gen); Files.createDirectories(out.resolve("aapt-r"));

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        String appPackage = manifestPackage(manifest);

        // --- AARs: classes, resources, R.txt, assets -------------------------------------
        List<Path> aars = unpackAars(build.resolve("aar-lists/main.txt"), build.resolve("aars"));
        List<String> resArgs = new ArrayList<>();
        Map<String, List<Path>> rTxtByPackage = new TreeMap<>();
        Path assets = out.resolve("assets");
        Files.createDirectories(assets);
        copyTree(base.resolve("src/main/assets"), assets);
        for (Path aar : aars) {
            extractJars(aar, build.resolve("classes"));
            Path res = aar.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                normalizeRes(res);
                resArgs.add("-S"); resArgs.add(res.toString());
            }
            Path am = aar.resolve("AndroidManifest.xml");
            Path rtxt = aar.resolve("R.txt");
            if (Files.exists(am) && Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String pkg = manifestPackage(am);
                if (!pkg.equals(appPackage) && !skipR.contains(pkg))
                    rTxtByPackage.computeIfAbsent(pkg, x -> new ArrayList<>()).add(rtxt);
            }
            copyTree(aar.resolve("assets"), assets);
        }
        for (Path aar : unpackAars(build.resolve("aar-lists/test.txt"), build.resolve("test-aars")))
            extractJars(aar, build.resolve("test-classes"));

        // --- aapt: app R.java, R.txt, resource apk ----------------------------------------
        Files.copy(manifest, out.resolve("AndroidManifest.xml"), StandardCopyOption.REPLACE_EXISTING);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors", "--no-crunch",
                "-M", out.resolve("AndroidManifest.xml").toString(),
                "-I", framework,
                "-J", out.resolve("aapt-r").toString(),
                "--output-text-symbols", out.toString(),
                "-F", out.resolve("resources.ap_").toString(),
                "-A", assets.toString()));
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        cmd.addAll(resArgs);   // first -S wins: app res, then AARs
        run(cmd);

        // --- app R: aapt's R.txt with the removed framework attrs put back, written as R.java
        Path appRTxt = out.resolve("R.txt");
        Map<String, String[]> app = readRTxt(appRTxt);
        restoreStyleableAttrs(app);
        writeRTxt(appRTxt, app);
        TreeMap<String, TreeMap<String, String[]>> appByType = new TreeMap<>();
        for (String[] f : app.values()) appByType.computeIfAbsent(f[1], x -> new TreeMap<>()).put(f[2], f);
        writeR(gen, appPackage, appByType);

        // --- one R.java per AAR package: names from its R.txt, values from the app's R.txt ---
        int missing = 0;
        for (Map.Entry<String, List<Path>> e : rTxtByPackage.entrySet()) {
            TreeMap<String, TreeMap<String, String[]>> byType = new TreeMap<>();
            for (Path rtxt : e.getValue())
                for (String key : readRTxt(rtxt).keySet()) {
                    String[] v = app.get(key);
                    if (v == null) { missing++; continue; }   // resource the app's table does not have
                    byType.computeIfAbsent(v[1], x -> new TreeMap<>()).put(v[2], v);
                }
            writeR(gen, e.getKey(), byType);
        }

        // --- Robolectric: where the manifest and the resource apk (with the assets) are ----
        Path cfg = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg,
                "android_merged_manifest=" + out.resolve("AndroidManifest.xml") + "\n" +
                "android_resource_apk=" + out.resolve("resources.ap_") + "\n" +
                "android_custom_package=" + appPackage + "\n");
        System.out.printf("AndroidPrep: %d AARs, %d resource dirs, R for %s + %d AAR packages (%d R.txt names not in the app table), %d ms%n",
                aars.size(), resArgs.size() / 2, appPackage, rTxtByPackage.size(), missing, System.currentTimeMillis() - t0);
    }

    // ---------------------------------------------------------------------------------------
    // AAR resources are written for aapt2; Debian's aapt is aapt1 and links against API 29.
    // Rewrites, each one keeps the meaning aapt2 gives the file:
    //  values: <id name="x"/>                      -> <item type="id" name="x"/>
    //  declare-styleable: <attr name="android:x" format=".."/> -> <attr name="android:x"/>  (aapt2 ignores the format)
    //                     android:x that API 29 lacks (android:lStar) -> taken out here, put back into R
    //                       afterwards with its id from android-all (a styleable lives only in R, not in the table)
    //  xml (not values): "@id/x"                   -> "@+id/x"   (aapt1 fails on forward references)
    static void normalizeRes(Path res) throws Exception {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            if (!f.toString().endsWith(".xml")) continue;
            String dir = f.getParent().getFileName().toString();
            if (dir.startsWith("values")) { normalizeValues(f); continue; }
            // aapt2 creates an id on any @id/x reference; aapt1 only on @+id/x (forward references fail)
            String t = Files.readString(f), t2 = t.replace("\"@id/", "\"@+id/");
            if (!t2.equals(t)) Files.writeString(f, t2);
        }
    }

    static final Pattern ID_TAG = Pattern.compile("<id(\\s[^>]*?)(?:/>|>\\s*</id>)");
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*\\bname=\"([^\"]+)\"[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    static final Pattern ATTR = Pattern.compile("<attr\\b([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");

    static void normalizeValues(Path f) throws Exception {
        String text = Files.readString(f), orig = text;
        text = ID_TAG.matcher(text).replaceAll("<item type=\"id\"$1/>");
        Matcher m = STYLEABLE.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String styleable = m.group(2);
            Matcher a = ATTR.matcher(m.group(3));
            StringBuilder body = new StringBuilder();
            while (a.find()) {
                Matcher n = NAME.matcher(a.group(1));
                String name = n.find() ? n.group(1) : "";
                String repl = a.group();
                if (name.startsWith("android:")) {
                    String x = name.substring(8);
                    if (!oldFrameworkAttrs().contains(x) && newFrameworkAttrs().containsKey(x)) {
                        removedStyleableAttrs.computeIfAbsent(styleable, k -> new TreeSet<>()).add(x);
                        repl = "";
                    } else repl = "<attr name=\"" + name + "\"/>";
                }
                a.appendReplacement(body, Matcher.quoteReplacement(repl));
            }
            a.appendTail(body);
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(4)));
        }
        m.appendTail(sb);
        text = sb.toString();
        if (!text.equals(orig)) Files.writeString(f, text);
    }

    static Set<String> oldFrameworkAttrs() throws Exception {
        if (oldFrameworkAttrs == null) {
            oldFrameworkAttrs = new HashSet<>();
            Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
            Matcher m = Pattern.compile("spec resource 0x01[0-9a-f]{6} android:attr/(\\w+)").matcher(new String(p.getInputStream().readAllBytes()));
            while (m.find()) oldFrameworkAttrs.add(m.group(1));
            if (p.waitFor() != 0 || oldFrameworkAttrs.isEmpty()) throw new IOException("aapt dump resources " + framework + " failed");
        }
        return oldFrameworkAttrs;
    }

    static Map<String, Integer> newFrameworkAttrs() throws Exception {
        if (newFrameworkAttrs == null) {
            newFrameworkAttrs = new HashMap<>();
            if (androidJar != null)
                try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{androidJar.toUri().toURL()}, null)) {
                    for (java.lang.reflect.Field fld : Class.forName("android.R$attr", false, cl).getFields())
                        if (fld.getType() == int.class) newFrameworkAttrs.put(fld.getName(), fld.getInt(null));
                }
        }
        return newFrameworkAttrs;
    }

    // put the removed framework attrs back: array sorted by id, indices renumbered
    static void restoreStyleableAttrs(Map<String, String[]> r) throws Exception {
        Set<String> arrays = new HashSet<>();
        for (String[] f : r.values()) if (f[0].equals("int[]")) arrays.add(f[2]);
        for (Map.Entry<String, Set<String>> e : removedStyleableAttrs.entrySet()) {
            String s = e.getKey();
            String[] arr = r.get("styleable " + s);
            if (arr == null) continue;
            // index fields of s: S_child, where S is the longest styleable name that prefixes it
            TreeMap<Integer, String> children = new TreeMap<>();
            for (String[] f : r.values()) {
                if (!f[0].equals("int") || !f[1].equals("styleable") || !f[2].startsWith(s + "_")) continue;
                String owner = arrays.stream().filter(x -> f[2].startsWith(x + "_")).max(Comparator.comparingInt(String::length)).orElse("");
                if (owner.equals(s)) children.put(Integer.parseInt(f[3]), f[2].substring(s.length() + 1));
            }
            String inner = arr[3].replaceAll("[{}\\s]", "");
            List<Long> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            if (!inner.isEmpty()) for (String id : inner.split(",")) { names.add(children.get(ids.size())); ids.add(Long.decode(id)); }
            for (String x : e.getValue()) { ids.add((long) newFrameworkAttrs().get(x)); names.add("android_" + x); }
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) order.add(i);
            order.sort(Comparator.comparingLong(ids::get));   // aapt sorts a styleable by attr id
            StringBuilder a = new StringBuilder("{ ");
            for (int k = 0; k < order.size(); k++) {
                int i = order.get(k);
                a.append(k == 0 ? "" : ", ").append(String.format("0x%08x", ids.get(i)));
                String child = names.get(i);
                if (child != null) r.put("styleable " + s + "_" + child, new String[]{"int", "styleable", s + "_" + child, Integer.toString(k)});
            }
            arr[3] = a.append(" }").toString();
        }
    }

    static void writeRTxt(Path p, Map<String, String[]> r) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] f : r.values()) sb.append(String.join(" ", f)).append('\n');
        Files.writeString(p, sb.toString());
    }

    // R.txt line: "int attr foo 0x7f040001" or "int[] styleable Bar { 0x.., 0x.. }" -> key "type name"
    static Map<String, String[]> readRTxt(Path p) throws IOException {
        Map<String, String[]> m = new LinkedHashMap<>();
        for (String line : Files.readAllLines(p)) {
            String[] f = line.trim().split(" ", 4);
            if (f.length < 4) continue;
            m.put(f[1] + " " + f[2], f);   // f = {int|int[], type, name, value}
        }
        return m;
    }

    static void writeR(Path gen, String pkg, Map<String, TreeMap<String, String[]>> byType) throws IOException {
        StringBuilder sb = new StringBuilder("/* generated by tools/AndroidPrep.java from the AAR's R.txt and the app's ids */\n");
        sb.append("package ").append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, TreeMap<String, String[]>> t : byType.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (String[] f : t.getValue().values())
                sb.append("    public static final ").append(f[0]).append(' ').append(f[2]).append(" = ")
                  .append(f[3]).append(";\n");
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path dir = gen.resolve(pkg.replace('.', '/'));
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("R.java"), sb.toString());
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL)
                .matcher(Files.readString(manifest));
        if (!m.find()) throw new IOException("no package= in " + manifest);
        return m.group(1);
    }

    // classes.jar and libs/*.jar of an unpacked AAR -> dest (class files and other entries, not META-INF signatures)
    static void extractJars(Path aar, Path dest) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        if (Files.isDirectory(aar.resolve("libs")))
            try (Stream<Path> s = Files.list(aar.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
        for (Path jar : jars)
            try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
                for (ZipEntry ze; (ze = zin.getNextEntry()) != null; ) {
                    String n = ze.getName();
                    if (ze.isDirectory() || n.endsWith("module-info.class") || n.equals("META-INF/MANIFEST.MF")
                            || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                    Path target = dest.resolve(n).normalize();
                    if (!target.startsWith(dest)) continue;
                    Files.createDirectories(target.getParent());
                    Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String outText = new String(p.getInputStream().readAllBytes());
        int rc = p.waitFor();
        if (rc != 0) {   // on success aapt's notes ("nothing matches overlay file ...") are dropped
            System.err.println(outText);
            throw new RuntimeException("aapt failed (exit " + rc + ")");
        }
    }

    // list file: paths joined by the path separator; repository layout .../<group path>/<artifactId>/<version>/<file>.aar
    static List<Path> unpackAars(Path list, Path into) throws Exception {
        deleteTree(into);
        List<Path> dirs = new ArrayList<>();
        if (!Files.exists(list)) return dirs;
        for (String f : Files.readString(list).trim().split(File.pathSeparator)) {
            if (f.isBlank()) continue;
            Path aar = Paths.get(f).toAbsolutePath();
            // <repo>/androidx/core/core/1.9.0/core-1.9.0.aar -> androidx.core.core (groupId.artifactId)
            String name = repo != null && aar.startsWith(repo)
                    ? repo.relativize(aar.getParent().getParent()).toString().replace(File.separatorChar, '.')
                    : aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = into.resolve(name);
            if (jetify.contains(name)) aar = jetifyAar(aar, into.resolve(name + "-jetified.aar"));
            unzip(aar, dir);
            dirs.add(dir);
        }
        Collections.sort(dirs);
        return dirs;
    }

    // android.support.* -> androidx.* in classes, layouts and manifest, with Jetifier (com.android.tools.build.jetifier:
    // jetifier-processor, on this JVM's class path: the pom starts this program with -cp <plugin class path>)
    static Path jetifyAar(Path in, Path out) throws Exception {
        Files.createDirectories(out.getParent());
        Class<?> parser = Class.forName("com.android.tools.build.jetifier.core.config.ConfigParser");
        Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
        Class<?> processorClass = Class.forName("com.android.tools.build.jetifier.processor.Processor");
        Object companion = processorClass.getField("Companion").get(null);
        Object processor = companion.getClass().getMethod("createProcessor3", Class.forName("com.android.tools.build.jetifier.core.config.Config"),
                boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, String.class)
                .invoke(companion, config, false, false, true, false, false, null);
        Class<?> mapping = Class.forName("com.android.tools.build.jetifier.processor.FileMapping");
        Object m = mapping.getConstructor(File.class, File.class).newInstance(in.toFile(), out.toFile());
        processorClass.getMethod("transform2", Set.class, boolean.class, boolean.class).invoke(processor, Set.of(m), true, false);
        return out;
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry ze; (ze = zin.getNextEntry()) != null; ) {
                Path target = dest.resolve(ze.getName()).normalize();
                if (!target.startsWith(dest) || ze.isDirectory()) continue;
                Files.createDirectories(target.getParent());
                Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static boolean hasFiles(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // Staged build: every .java/.kt file of the source roots, less the excluded globs, is linked into one
    // folder that kotlinc and javac compile, so that no excluded file is pulled in through a source path.
    static void stageSources(Path staged) throws IOException {
        deleteTree(staged);
        Files.createDirectories(staged);
        List<PathMatcher> excludes = new ArrayList<>();
        for (String g : stageExcludes) excludes.add(FileSystems.getDefault().getPathMatcher("glob:" + g));
        int linked = 0;
        for (String r : stageRoots) {
            String[] rootAndSkip = r.split("!");     // root!subdir: subdir is not part of the app
            Path root = base.resolve(rootAndSkip[0]);
            if (!Files.isDirectory(root)) continue;
            List<Path> files;
            try (Stream<Path> st = Files.walk(root)) {
                files = st.filter(Files::isRegularFile)
                        .filter(f -> f.toString().endsWith(".java") || f.toString().endsWith(".kt"))
                        .collect(Collectors.toList());
            }
            for (Path f : files) {
                Path rel = root.relativize(f);
                if (rootAndSkip.length > 1 && rel.startsWith(rootAndSkip[1])) continue;
                boolean out = false;
                for (PathMatcher m : excludes) if (m.matches(rel)) { out = true; }
                if (out) continue;
                Path link = staged.resolve(rel);
                Files.createDirectories(link.getParent());
                Files.createSymbolicLink(link, f.toAbsolutePath());
                linked++;
            }
        }
        System.out.println("AndroidPrep: staged " + linked + " sources, " + stageExcludes.size() + " exclusions");
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
