import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Run by exec-maven-plugin as "java AndroidResources.java ..." (JDK 11+ source launcher) in
 * generate-sources, after maven-dependency-plugin copied every .aar to aarDir/<scope>/.
 * 1. unpacks each AAR to aarDir/unpacked/<name>/ (plexus-archiver, hence
 *    dependency:unpack, has no "aar" unarchiver);
 * 2. extracts its classes.jar and libs/*.jar into target/classes (compile/runtime scope) or
 *    target/test-classes (test scope): the output directories are the only class-path
 *    entries maven-compiler-plugin and surefire give us without a jar dependency;
 * 3. runs aapt v1 once: app res first, then every main AAR's res/ (--auto-add-overlay),
 *    R.java for the app package and, with the same ids, each AAR package (--extra-packages),
 *    plus the resource package (.ap_) that Robolectric loads.
 *    The app's R goes to rPackage (aapt --custom-package): the manifest names the application id.
 * Args: aapt frameworkApk manifest resDir assetsDir aarDir classesDir testClassesDir genDir apOut rPackage
 */
public class AndroidResources {
  private static final Pattern PACKAGE = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"");

  public static void main(String[] a) throws Exception {
    String aapt = a[0];
    Path framework = Paths.get(a[1]), manifest = Paths.get(a[2]), res = Paths.get(a[3]);
    Path assets = Paths.get(a[4]), aarDir = Paths.get(a[5]), classes = Paths.get(a[6]);
    Path testClasses = Paths.get(a[7]), gen = Paths.get(a[8]), apOut = Paths.get(a[9]);
    String rPackage = a[10];
    if (!Files.isRegularFile(framework)) {
      throw new IllegalStateException(framework + " missing: apt-get install android-framework-res");
    }
    List<Path> libRes = new ArrayList<>();
    List<Path> inputs = new ArrayList<>(List.of(manifest, res, assets));
    TreeSet<String> packages = new TreeSet<>();
    for (String scope : new String[] {"compile", "runtime", "test"}) {
      boolean main = !scope.equals("test");
      for (Path aar : list(aarDir.resolve(scope), ".aar")) {
        String name = aar.getFileName().toString().replace(".aar", "");
        Path dir = aarDir.resolve("unpacked").resolve(name);
        delete(dir);
        unzip(aar, dir, false);
        Path out = main ? classes : testClasses;
        for (Path jar : list(dir, "classes.jar")) unzip(jar, out, true);
        for (Path jar : list(dir.resolve("libs"), ".jar")) unzip(jar, out, true);
        if (!main) continue; // test AARs (androidx.test:monitor, ...): classes only
        inputs.add(aar);
        if (Files.isDirectory(dir.resolve("res"))) libRes.add(dir.resolve("res"));
        Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
        if (m.find()) packages.add(m.group(1));
      }
    }
    Matcher m = PACKAGE.matcher(Files.readString(manifest));
    if (m.find()) packages.remove(m.group(1));
    packages.remove(rPackage);

    // Skip aapt when nothing changed: untouched R.java = no full recompile on every build.
    if (Files.exists(apOut) && Files.isDirectory(gen)
        && newest(inputs).compareTo(Files.getLastModifiedTime(apOut)) <= 0) {
      System.out.println("[aapt] up to date: " + apOut);
      return;
    }
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework.toString(),
        "-J", gen.toString(), "-F", apOut.toString(), "--custom-package", rPackage,
        "-S", res.toString()));
    for (Path d : libRes) { cmd.add("-S"); cmd.add(d.toString()); } // first -S wins conflicts
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    Files.createDirectories(gen);
    Files.createDirectories(apOut.getParent());
    int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor(); // IOException: no aapt
    if (rc != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    System.out.println("[aapt] " + libRes.size() + " library res dirs, R for "
        + (packages.size() + 1) + " packages -> " + gen + ", " + apOut);
  }

  private static List<Path> list(Path dir, String suffix) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) {
      return s.filter(f -> f.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
    }
  }

  /** Keeps entry timestamps (old), so the compiler does not see "changed dependencies". */
  private static void unzip(Path zip, Path dest, boolean classJar) throws IOException {
    dest = dest.toAbsolutePath().normalize();
    try (InputStream in = Files.newInputStream(zip); ZipInputStream z = new ZipInputStream(in)) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (classJar && e.getName().startsWith("META-INF/")) continue;
        Path f = dest.resolve(e.getName()).normalize();
        if (!f.startsWith(dest)) throw new IOException("bad entry " + e.getName() + " in " + zip);
        if (e.isDirectory()) {
          Files.createDirectories(f);
        } else {
          Files.createDirectories(f.getParent());
          Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
          Files.setLastModifiedTime(f, e.getLastModifiedTime());
        }
      }
    }
  }

  private static FileTime newest(List<Path> roots) throws IOException {
    FileTime max = FileTime.fromMillis(0);
    for (Path r : roots) {
      if (!Files.exists(r)) continue;
      try (Stream<Path> s = Files.walk(r)) { // directories too: catches deleted files
        for (Path f : (Iterable<Path>) s::iterator) {
          FileTime t = Files.getLastModifiedTime(f);
          if (t.compareTo(max) > 0) max = t;
        }
      }
    }
    return max;
  }

  private static void delete(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
        Files.delete(f);
      }
    }
  }
}
