/*
 * Build step run by the pom at generate-sources (plain JDK, no Android Gradle plugin here):
 *  1. copies src/main/java into target/app-src, less the files the pom's exclude list leaves out;
 *  2. unpacks each AAR the pom lists: its classes.jar and libs/*.jar into target/classes, its res/
 *     into target/aar-res with the rewrites Debian's aapt v1 needs;
 *  3. builds a small framework stub apk for the framework resources newer than API 29 that the
 *     resources use (ids read from android.R of android-all);
 *  4. runs aapt over src/main/res with the libraries' res as overlays: target/resources.ap_ and R;
 *  5. writes an R for each library package, whose classes extend the app's R classes.
 * Arguments: basedir, file listing the AAR paths, exclude globs (whitespace separated), android-all jar,
 * file listing all AAR paths with the test-scoped ones (whose classes go to target/test-classes).
 */
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Every step runs from main in a fixed order on the static base and target paths, which main sets
 * before any helper reads them; each helper writes under target and most first wipe their own
 * output directory.
 */
public class Prepare {
    static Path base, target;
    /**
     * runAapt and writeLibraryRs look for the generated R.java under this package's directory, so
     * it has to match the package aapt writes R for.
     */
    static final String APP_PACKAGE = "ir.zenvedor.havashenasi";
    /**
     * Passed as -I to both aapt packaging runs, and dumped by frameworkStub to learn which
     * framework resources already exist.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        // Sources are copied first and do not depend on the AARs; args[2] holds the exclude globs.
        copySources(args[2]);
        List<Path> aars = new ArrayList<>();
        // args[1] is split on the platform path separator (':' on Unix); a blank piece, as from a
        // trailing separator, is skipped.
        for (String p : Files.readString(Paths.get(args[1])).trim().split(File.pathSeparator)) {
            if (!p.isBlank()) aars.add(Paths.get(p.trim()));
        }
        Map<String, Path> resDirs = new LinkedHashMap<>();
        Map<String, String> packages = new LinkedHashMap<>();
        Set<String> rIds = new TreeSet<>();
        for (Path aar : aars) {
            // The directory name is the file name minus ".aar", so "foo-1.2.aar" unpacks to
            // aars/foo-1.2, and two AARs with the same file name would share one directory.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aars").resolve(name);
            // The .done marker is written only after every unzip below has finished, so an
            // interrupted unpack is repeated on the next build while a finished one is skipped.
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(aar, dir);
                Path classes = dir.resolve("classes.jar");
                if (Files.exists(classes)) unzip(classes, target.resolve("classes"));
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        for (Path j : s.filter(f -> f.toString().endsWith(".jar")).toList()) {
                            unzip(j, target.resolve("classes"));
                        }
                    }
                }
                Files.writeString(dir.resolve(".done"), "");
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            // The first package="..." attribute in the manifest is taken as the library's package;
            // a missing manifest makes readString throw and stops the build.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            Path rtxt = dir.resolve("R.txt");
            // Only a library with a non-empty R.txt gets its own R class and has its ids
            // collected.
            if (m.find() && Files.exists(rtxt) && Files.size(rtxt) > 0) {
                packages.put(name, m.group(1));
                for (String line : Files.readAllLines(rtxt)) {
                    String[] f = line.split(" ");
                    // An R.txt line such as "int id toolbar 0x7f0a0001" splits into four fields
                    // and adds "toolbar"; lines of any other resource type are not collected.
                    if (f.length >= 3 && f[0].equals("int") && f[1].equals("id")) rIds.add(f[2]);
                }
            }
            Path res = dir.resolve("res");
            boolean hasRes = false;
            if (Files.isDirectory(res)) {
                try (Stream<Path> s = Files.list(res)) {
                    // An existing but empty res directory counts as no resources, so no rewritten
                    // copy is made for it.
                    hasRes = s.findAny().isPresent();
                }
            }
            if (hasRes) {
                Path out = target.resolve("aar-res").resolve(name).resolve("res");
                // The library's own res stays untouched; aapt later reads only the rewritten copy.
                rewriteRes(res, out);
                resDirs.put(name, out);
            }
        }
        // args[4] lists the AARs including the test-scoped ones; entries already unpacked above
        // are skipped, so only test-only AARs are handled here, keyed by their full file name
        // under test-aars.
        for (String p : Files.readString(Paths.get(args[4])).trim().split(File.pathSeparator)) {
            Path aar = Paths.get(p.trim());
            if (p.isBlank() || aars.contains(aar)) continue;
            Path dir = target.resolve("test-aars").resolve(aar.getFileName().toString());
            if (Files.exists(dir.resolve(".done"))) continue;
            unzip(aar, dir);
            // Only classes.jar goes to target/test-classes; a test AAR's libs jars and res are not
            // used.
            if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), target.resolve("test-classes"));
            Files.writeString(dir.resolve(".done"), "");
        }
        // All collected ids are declared in one extra values file; the TreeSet keeps them sorted
        // and removes duplicates, so an id named in two libraries' R.txt is declared once.
        Path idsDir = target.resolve("aar-res").resolve("ids").resolve("res").resolve("values");
        Files.createDirectories(idsDir);
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : rIds) ids.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idsDir.resolve("ids.xml"), ids.append("</resources>\n").toString());
        List<Path> allRes = new ArrayList<>();
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) allRes.add(appRes);
        allRes.addAll(resDirs.values());
        // The directory added is the res directory holding values/ids.xml.
        allRes.add(idsDir.getParent());
        // The app's res comes first, then each library's rewritten res in AAR order, then the ids
        // directory; the stub path is null when no framework resource is missing.
        Path stub = frameworkStub(allRes, args[3]);
        runAapt(stub, allRes);
        // Library packages are sorted and deduplicated, so two AARs with one package produce one
        // R.
        writeLibraryRs(new TreeSet<>(packages.values()));
    }

    static void copySources(String excludeSpec) throws IOException {
        Path src = base.resolve("src/main/java");
        Path out = target.resolve("app-src");
        // The output is wiped first so files removed from src, or newly excluded, do not remain
        // from a previous build.
        deleteTree(out);
        List<PathMatcher> excludes = new ArrayList<>();
        for (String g : excludeSpec.trim().split("\\s+")) {
            if (!g.isBlank()) excludes.add(FileSystems.getDefault().getPathMatcher("glob:" + g));
        }
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).toList()) {
                Path rel = src.relativize(f);
                if (excludes.stream().anyMatch(m -> m.matches(rel))) continue;
                Path dest = out.resolve(rel.toString());
                Files.createDirectories(dest.getParent());
                Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void rewriteRes(Path res, Path out) throws IOException {
        deleteTree(out);
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        // The file list is gathered before anything is written, so the walk is not affected by the
        // output tree.
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).toList();
        }
        // Only macros whose body is plain text match; a body containing a tag is neither collected
        // nor removed.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        // First pass: macros from every XML file of the library are gathered before any file is
        // rewritten, so a layout can use a macro declared in values; when two declare one name,
        // the one seen later in the walk wins.
        for (Path f : files) {
            if (!f.toString().endsWith(".xml")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            Path dest = out.resolve(res.relativize(f).toString());
            Files.createDirectories(dest.getParent());
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String x = Files.readString(f);
            for (Map.Entry<String, String> e : macros.entrySet()) {
                // A reference is replaced only where it ends right before '<' or '"', that is as
                // element text or a whole attribute value; with macro title = @string/app_title,
                // android:text="@macro/title" becomes android:text="@string/app_title".
                x = x.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
                        .replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"");
            }
            // The remaining rewrites apply only to files in values, values-night, values-v31 and
            // other values* directories.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                x = macro.matcher(x).replaceAll("");
                // Both <id name="x"/> and <id name="x"></id> become <item type="id" name="x"/>.
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // (?s) lets these blocks span lines, and the lazy .*? removes each block
                // separately instead of everything from the first opening tag to the last closing
                // one.
                x = x.replaceAll("(?s)<overlayable.*?</overlayable>", "");
                x = x.replaceAll("(?s)<staging-public-group.*?</staging-public-group(-final)?>", "");
                // Only a dimen whose whole value is digits and dots ending in '%' changes, so
                // <dimen name="w">50%</dimen> becomes a fraction item with value 50%; other dimens
                // stay as they are.
                x = x.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                        "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                x = fixStyleables(x);
            }
            Files.writeString(dest, x);
        }
    }

    /** Inside a declare-styleable, android: attributes lose their format and appear once. */
    static String fixStyleables(String x) {
        // Each declare-styleable block is handled on its own, so the same android: attribute may
        // still appear once in every block.
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String block = m.group();
            Set<String> seen = new HashSet<>();
            // Matches self-closing attrs with an android: name, with or without a format before or
            // after the name; anything after the name is dropped by the replacement.
            Matcher a = Pattern.compile("<attr (?:format=\"[^\"]*\" )?name=\"(android:[^\"]+)\"[^>]*?/>").matcher(block);
            StringBuilder b = new StringBuilder();
            while (a.find()) {
                // The first occurrence becomes a bare <attr name="android:..."/> and later ones in
                // the block become empty; quoteReplacement stops '$' or '\' in the text being read
                // as group references.
                a.appendReplacement(b, seen.add(a.group(1))
                        ? Matcher.quoteReplacement("<attr name=\"" + a.group(1) + "\"/>") : "");
            }
            a.appendTail(b);
            // Text between and after blocks is copied unchanged by appendReplacement and
            // appendTail.
            m.appendReplacement(sb, Matcher.quoteReplacement(b.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Framework resources that the resources use, that android.R has and API 29's framework-res lacks. */
    static Path frameworkStub(List<Path> resDirs, String androidAll) throws Exception {
        Set<String> known = new HashSet<>();
        // A dump line such as "spec resource 0x01010000 android:attr/theme: ..." adds
        // "attr/theme"; stderr is merged into the same stream.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/(\\S+):");
            String line;
            while ((line = r.readLine()) != null) {
                Matcher m = spec.matcher(line);
                if (m.find()) known.add(m.group(1) + "/" + m.group(2));
            }
        }
        // The output is read to its end before waitFor, and the exit status is not checked here.
        p.waitFor();
        Set<String> used = new TreeSet<>();
        // An attribute written as name="android:foo" in a style item, or as android:foo after
        // whitespace in a tag, counts as attr/foo.
        Pattern attr = Pattern.compile("(?:name=\"android:|\\sandroid:)([A-Za-z_][A-Za-z0-9_]*)");
        // "@android:color/white" gives color/white, "?android:textColorPrimary" has no type and
        // counts as an attr, and dotted names such as style/Theme.Material keep their dots.
        Pattern ref = Pattern.compile("[@?]android:(?:([a-z]+)/)?([A-Za-z_][A-Za-z0-9_.]*)");
        for (Path dir : resDirs) {
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : s.filter(q -> q.toString().endsWith(".xml")).toList()) {
                    String x = Files.readString(f);
                    Matcher m = attr.matcher(x);
                    while (m.find()) used.add("attr/" + m.group(1));
                    m = ref.matcher(x);
                    while (m.find()) used.add((m.group(1) == null ? "attr" : m.group(1)) + "/" + m.group(2));
                }
            }
        }
        // With a null parent only android-all's classes are visible, so android.R is read from
        // that jar.
        URLClassLoader loader = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null);
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder decl = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        int count = 0;
        // used is sorted, so public.xml and values.xml list resources in the same order on every
        // run.
        for (String u : used) {
            if (known.contains(u)) continue;
            String type = u.substring(0, u.indexOf('/'));
            String name = u.substring(u.indexOf('/') + 1);
            // android.R fields use underscores, so style/Theme.Material.Light is looked up as
            // Theme_Material_Light while keeping its dotted resource name.
            String field = name.replace('.', '_');
            Integer id = null;
            try {
                Class<?> c = Class.forName("android.R$" + type, false, loader);
                Field fld = c.getField(field);
                id = fld.getInt(null);
            } catch (ReflectiveOperationException | LinkageError e) {
                continue;
            }
            // Each stub resource is pinned to its android.R id, printed as eight hex digits, so
            // 16842752 becomes 0x01010000.
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
            // Each stubbed resource also gets a declaration of its own type with a fixed value:
            // black, 0dp, empty, 0, false or @null.
            switch (type) {
                case "attr" -> decl.append("  <attr name=\"").append(name).append("\" format=\"")
                        .append(attrFormat(name)).append("\"/>\n");
                case "style" -> decl.append("  <style name=\"").append(name).append("\"/>\n");
                case "color" -> decl.append("  <color name=\"").append(name).append("\">#ff000000</color>\n");
                case "dimen" -> decl.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n");
                case "string" -> decl.append("  <string name=\"").append(name).append("\"></string>\n");
                case "integer" -> decl.append("  <integer name=\"").append(name).append("\">0</integer>\n");
                case "bool" -> decl.append("  <bool name=\"").append(name).append("\">false</bool>\n");
                default -> decl.append("  <item type=\"").append(type).append("\" name=\"").append(name)
                        .append("\">@null</item>\n");
            }
            count++;
        }
        // The stub files are written even when nothing is missing, but no apk is built then.
        Path dir = target.resolve("framework-stub");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
        Files.writeString(dir.resolve("res/values/values.xml"), decl.append("</resources>\n").toString());
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("framework-stub.apk");
        // With no missing resource, null tells runAapt to pass only the real framework-res.
        if (count == 0) return null;
        // The stub is built against the real framework-res (-I), so its declarations can refer to
        // framework resources.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-I", FRAMEWORK, "-F", apk.toString()));
        return apk;
    }

    static String attrFormat(String name) {
        // Names containing "color", or exactly "lstar", get a color format, e.g. "colorAccent";
        // every other name gets the union of all formats.
        String n = name.toLowerCase(Locale.ROOT);
        if (n.contains("color") || n.equals("lstar")) return "color|reference|float";
        return "reference|string|integer|boolean|color|float|dimension|fraction|enum|flags";
    }

    static void runAapt(Path stub, List<Path> resDirs) throws Exception {
        Path gen = target.resolve("generated-sources/r");
        // The generated tree is wiped first, so R classes of packages no longer listed disappear;
        // writeLibraryRs refills it after this.
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        // The stub is listed before the real framework-res as an include.
        if (stub != null) cmd.addAll(List.of("-I", stub.toString()));
        cmd.addAll(List.of("-I", FRAMEWORK));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        run(cmd);
        Path r = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // Dropping final from every nested R class lets the library R classes from writeLibraryRs
        // extend them; writeLibraryRs finds the nested types by this edited text.
        Files.writeString(r, Files.readString(r).replace("public static final class", "public static class"));
    }

    static void writeLibraryRs(Set<String> packages) throws IOException {
        Path gen = target.resolve("generated-sources/r");
        String appR = Files.readString(gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java"));
        // Only nested classes match because the outer class is declared "public final class R";
        // this yields names such as attr, id and string.
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(appR);
        List<String> types = new ArrayList<>();
        while (m.find()) types.add(m.group(1));
        for (String pkg : packages) {
            // The app's own package is skipped so its R.java is not overwritten.
            if (pkg.equals(APP_PACKAGE)) continue;
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String t : types) {
                // Each library nested class extends the app's one, so library code that reads
                // R.id.toolbar of its own package gets the app's inherited field and its value.
                sb.append("    public static final class ").append(t).append(" extends ")
                        .append(APP_PACKAGE).append(".R.").append(t).append(" {}\n");
            }
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n").toString());
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor, so a tool that prints a lot cannot block on a full
        // pipe; bytes are decoded with the default charset.
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            System.err.println(out);
            // The output is printed to stderr and the message names only the first two words, e.g.
            // "failed: aapt package".
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                Path out = dir.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dir, such as "../x", is skipped.
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Files.copy reads the current entry up to its end, and an existing file is
                    // replaced.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted; a missing directory is a no-op.
            for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        }
    }
}
