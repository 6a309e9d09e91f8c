// Stand-in for Minecraft's net.minecraft.Util, written from this mod's calls.
package net.minecraft;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class Util {
    public static long m_137550_() { return System.nanoTime() / 1_000_000L; }

    // Host: every classpath file under root (e.g. "data/") ending in suffix, by path, with the texts of each copy in classpath order.
    public static TreeMap<String, List<String>> classpathFiles(String root, String suffix) {
        TreeMap<String, List<String>> out = new TreeMap<>();
        Set<File> entries = new LinkedHashSet<>();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) entries.add(new File(e).getAbsoluteFile());
        try {
            for (URL url : Collections.list(Util.class.getClassLoader().getResources(root))) {
                String s = url.toString();
                if (s.startsWith("jar:file:")) entries.add(new File(new URL(s.substring(4, s.indexOf("!/"))).toURI()));
                else if (s.startsWith("file:")) entries.add(new File(url.toURI()).getParentFile());
            }
            for (File entry : entries) {
                if (entry.isDirectory()) {
                    Path base = entry.toPath(), dir = base.resolve(root);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path p : (Iterable<Path>) files.filter(f -> Files.isRegularFile(f) && f.toString().endsWith(suffix))::iterator)
                            out.computeIfAbsent(base.relativize(p).toString().replace(File.separatorChar, '/'), k -> new ArrayList<>()).add(Files.readString(p));
                    }
                } else if (entry.isFile()) {
                    try (JarFile jar = new JarFile(entry)) {
                        for (var je : Collections.list(jar.entries()))
                            if (!je.isDirectory() && je.getName().startsWith(root) && je.getName().endsWith(suffix))
                                out.computeIfAbsent(je.getName(), k -> new ArrayList<>()).add(new String(jar.getInputStream(je).readAllBytes(), StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }
}
