import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads hand-kept R.java files (fixed numeric ids) and writes an aapt1 res dir
 * (values/public.xml + values/ids.xml) that pins every resource to that id.
 * Attrs referenced only through R.styleable arrays (library attrs) are pinned too.
 * Usage: java PinIds.java OUT_RES_DIR R.java [R.java...] [RES_DIR...]
 * RES_DIRs (app and library res/) are scanned for names with dots (styles like AppTheme.Dark),
 * which R.java spells with '_' (AppTheme_Dark), and for the resources they define: aapt1 refuses a
 * public symbol that is not defined, so an entry of R.java that no res dir defines is left unpinned
 * (ids are always pinned: ids.xml defines them).
 */
public class PinIds {
  static final Pattern CLASS = Pattern.compile("\\bclass\\s+(\\w+)");
  static final Pattern INT = Pattern.compile("\\bint\\s+(\\w+)\\s*=\\s*(-?(?:0[xX][0-9a-fA-F]+|\\d+))\\s*;");
  static final Pattern ARRAY = Pattern.compile("\\bint\\[\\]\\s+(\\w+)\\s*=\\s*(?:new\\s+int\\[\\]\\s*)?\\{([^}]*)\\}", Pattern.DOTALL);

  static int parse(String s) {
    s = s.trim();
    return s.startsWith("0x") || s.startsWith("0X") ? (int) Long.parseLong(s.substring(2), 16) : (int) Long.parseLong(s);
  }

  public static void main(String[] args) throws IOException {
    Path out = Path.of(args[0]);
    Map<String, Map<String, Integer>> pins = new TreeMap<>();   // type -> name -> id
    Map<Integer, String> byId = new TreeMap<>();
    List<String> errors = new ArrayList<>();
    Map<String, String> dotted = new TreeMap<>();           // style "AppTheme_Dark" -> "AppTheme.Dark"
    List<String> rFiles = new ArrayList<>();
    java.util.Set<String> idRefs = new java.util.TreeSet<>();   // every @id/x and @+id/x in any res xml
    Pattern idRef = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
    java.util.Set<String> defined = new java.util.TreeSet<>();   // "type/name" (name with '_' for '.')
    Pattern valueDef = Pattern.compile("<(string-array|integer-array|string|color|dimen|bool|integer|plurals|style|attr|array|drawable|fraction|item)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
    Pattern typeAttr = Pattern.compile("\\btype=\"([^\"]+)\"");
    for (int a = 1; a < args.length; a++) {
      Path p = Path.of(args[a]);
      if (!Files.isDirectory(p)) { rFiles.add(args[a]); continue; }
      try (var walk = Files.walk(p)) {
        for (Path f : (Iterable<Path>) walk.filter(x -> x.toString().endsWith(".xml"))::iterator) {
          String xml = Files.readString(f, StandardCharsets.UTF_8);
          String dir = f.getParent().getFileName().toString();
          if (dir.startsWith("values")) {
            Matcher m = Pattern.compile("<style\\s+name=\"([^\"]*\\.[^\"]*)\"").matcher(xml);
            while (m.find()) dotted.put(m.group(1).replace('.', '_'), m.group(1));
            Matcher d = valueDef.matcher(xml);
            while (d.find()) {
              String tag = d.group(1), type = tag.endsWith("array") ? "array" : tag;
              if (tag.equals("item")) {
                Matcher t = typeAttr.matcher(d.group(2) + d.group(4));
                if (!t.find()) continue;                   // an <item> of a style or array
                type = t.group(1);
              }
              if (tag.equals("attr") && d.group(3).startsWith("android:")) continue;
              defined.add(type + "/" + d.group(3).replace('.', '_'));
            }
          }
          // aapt1 rejects a forward @id/x (aapt2 allows it): declare every id used anywhere up front
          Matcher m = idRef.matcher(xml);
          while (m.find()) idRefs.add(m.group(1));
        }
      }
      try (var walk = Files.walk(p)) {
        for (Path f : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
          String dir = f.getParent().getFileName().toString(), name = f.getFileName().toString();
          if (dir.startsWith("values") || f.getParent().equals(p)) continue;
          defined.add(dir.split("-")[0] + "/" + name.substring(0, name.indexOf('.') < 0 ? name.length() : name.indexOf('.')));
        }
      }
    }
    for (String rFile : rFiles) {
      String src = Files.readString(Path.of(rFile), StandardCharsets.UTF_8);
      // split into "public static final class X { ... }" blocks (R's nested classes are flat)
      Matcher cm = CLASS.matcher(src);
      List<int[]> starts = new ArrayList<>();
      List<String> names = new ArrayList<>();
      while (cm.find()) { starts.add(new int[] {cm.start()}); names.add(cm.group(1)); }
      Map<String, Integer> styleIdx = new LinkedHashMap<>();
      Map<String, int[]> styleArr = new LinkedHashMap<>();
      for (int i = 1; i < names.size(); i++) {          // 0 is "R" itself
        String type = names.get(i);
        String body = src.substring(starts.get(i)[0], i + 1 < names.size() ? starts.get(i + 1)[0] : src.length());
        if (type.equals("styleable")) {
          Matcher am = ARRAY.matcher(body);
          while (am.find()) {
            String[] parts = am.group(2).split(",");
            List<Integer> v = new ArrayList<>();
            for (String p : parts) if (!p.isBlank()) v.add(parse(p));
            styleArr.put(am.group(1), v.stream().mapToInt(Integer::intValue).toArray());
          }
          Matcher im = INT.matcher(body);
          while (im.find()) styleIdx.put(im.group(1), parse(im.group(2)));
          continue;
        }
        Matcher im = INT.matcher(body);
        while (im.find()) add(pins, byId, errors, type, type.equals("style") ? dotted.getOrDefault(im.group(1), im.group(1)) : im.group(1), parse(im.group(2)), rFile);
      }
      // R.styleable.S_x = i  and  R.styleable.S[i] = attr id  => pin attr x (library attrs too)
      for (Map.Entry<String, Integer> e : styleIdx.entrySet()) {
        String field = e.getKey(), arr = null;
        for (String s : styleArr.keySet())
          if (field.startsWith(s + "_") && (arr == null || s.length() > arr.length())) arr = s;
        if (arr == null) { errors.add("no array for styleable index " + field); continue; }
        String attr = field.substring(arr.length() + 1);
        int[] ids = styleArr.get(arr);
        int idx = e.getValue();
        if (idx >= ids.length) { errors.add("index out of range: " + field); continue; }
        int id = ids[idx];
        if ((id >>> 24) != 0x7f) continue;                 // android:xxx framework attr
        add(pins, byId, errors, "attr", attr, id, rFile + " (styleable " + arr + ")");
      }
    }
    if (!errors.isEmpty()) { errors.forEach(System.err::println); System.exit(1); }
    int unpinned = 0;
    for (var t : pins.entrySet()) {
      if (t.getKey().equals("id")) continue;
      for (var it = t.getValue().keySet().iterator(); it.hasNext(); ) {
        if (!defined.contains(t.getKey() + "/" + it.next().replace('.', '_'))) { it.remove(); unpinned++; }
      }
    }
    // one byte per type and one type per byte, else aapt1 fails ("conflicting type codes" /
    // "Multiple type names declared for public type identifier")
    Map<Integer, String> typeByte = new TreeMap<>();
    Map<String, Integer> byteOf = new TreeMap<>();
    for (var t : pins.entrySet()) {
      for (int id : t.getValue().values()) {
        int tb = (id >> 16) & 0xff;
        String prev = typeByte.putIfAbsent(tb, t.getKey());
        Integer prevByte = byteOf.putIfAbsent(t.getKey(), tb);
        if ((prev != null && !prev.equals(t.getKey())) || (prevByte != null && prevByte != tb)) {
          System.err.println("PinIds: type byte 0x" + Integer.toHexString(tb) + " is shared by " + prev + " and " + t.getKey()
              + " or type " + t.getKey() + " has two bytes");
          System.exit(1);
        }
      }
    }
    // aapt1 aborts with "First type is not attr!" unless attr is type 0x01. aapt2-era ids have e.g.
    // anim=0x01, attr=0x04: link with those two type bytes swapped, AaptRetype swaps them back.
    int[] toAapt = new int[256];
    for (int i = 0; i < 256; i++) toAapt[i] = i;
    Integer attrByte = byteOf.get("attr");
    if (attrByte != null && attrByte != 1) { toAapt[1] = attrByte; toAapt[attrByte] = 1; }
    StringBuilder typemap = new StringBuilder("# aapt type byte = final type byte (for AaptRetype)\n");
    for (int i = 0; i < 256; i++) if (toAapt[i] != i) typemap.append(String.format("%02x=%02x%n", toAapt[i], i));
    Path values = out.resolve("values");
    Files.createDirectories(values);
    StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated by PinIds.java from R.java (type bytes as aapt1 must see them): do not edit -->\n<resources>\n");
    StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated by PinIds.java: do not edit -->\n<resources>\n");
    int n = 0;
    for (var t : pins.entrySet())
      for (var e : t.getValue().entrySet()) {
        int id = e.getValue();
        int aaptId = (id & 0xff00ffff) | (toAapt[(id >> 16) & 0xff] << 16);
        pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", t.getKey(), e.getKey(), aaptId));
        if (t.getKey().equals("id")) idRefs.add(e.getKey());
        n++;
      }
    for (String id : idRefs) ids.append(String.format("    <item type=\"id\" name=\"%s\" />%n", id));
    Files.writeString(values.resolve("public.xml"), pub.append("</resources>\n").toString());
    Files.writeString(values.resolve("ids.xml"), ids.append("</resources>\n").toString());
    Files.writeString(out.resolveSibling("typemap.txt"), typemap.toString());
    System.out.println("PinIds: " + n + " pinned ids (" + unpinned + " of R.java not defined by any res dir), type bytes " + typeByte);
  }

  static void add(Map<String, Map<String, Integer>> pins, Map<Integer, String> byId, List<String> errors,
                  String type, String name, int id, String where) {
    Integer old = pins.computeIfAbsent(type, k -> new TreeMap<>()).putIfAbsent(name, id);
    if (old != null && old != id) errors.add(type + "/" + name + " has two ids: " + Integer.toHexString(old) + " and " + Integer.toHexString(id) + " in " + where);
    String prev = byId.putIfAbsent(id, type + "/" + name);
    if (prev != null && !prev.equals(type + "/" + name)) errors.add("id 0x" + Integer.toHexString(id) + " used by " + prev + " and " + type + "/" + name + " in " + where);
  }
}
