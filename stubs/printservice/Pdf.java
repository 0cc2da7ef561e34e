/*
 * Part of the print service stand-in (see PrintServiceStub): reads what the stub needs from an uploaded
 * PDF - the page count (trailer /Root -> catalog /Pages -> /Count, objects in compressed object streams
 * included) and the embedded JPEG images (DCTDecode), which serve as page thumbnails.
 */
package printservice;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

final class Pdf {
    private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b");
    private static final Pattern ROOT = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern PAGES = Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");
    private static final Pattern LENGTH = Pattern.compile("/Length\\s+(\\d+)(?!\\s+\\d+\\s+R)");

    /** Object number -> dictionary text (the last definition in the file wins, as with incremental updates). */
    private final Map<Integer, String> objects = new HashMap<>();
    private final List<byte[]> jpegs = new ArrayList<>();
    private final String text;

    Pdf(byte[] data) throws Exception {
        text = new String(data, StandardCharsets.ISO_8859_1);
        Matcher m = OBJ.matcher(text);
        int from = 0;
        while (m.find(from)) {
            int end = text.indexOf("endobj", m.end());
            if (end < 0) end = text.length();
            String body = text.substring(m.end(), end);
            int s = body.indexOf("stream");
            String dict = s < 0 ? body : body.substring(0, s);
            objects.put(Integer.parseInt(m.group(1)), dict);
            if (s >= 0) {
                byte[] stream = stream(data, m.end() + s + 6, dict);
                if (dict.matches("(?s).*/Subtype\\s*/Image.*") && dict.contains("/DCTDecode")) jpegs.add(stream);
                if (dict.matches("(?s).*/Type\\s*/ObjStm.*")) readObjectStream(dict, stream);
                end = Math.max(end, m.end() + s + 6 + stream.length);
            }
            from = end;
        }
    }

    /** Number of pages, from the page tree root. Throws if the file has no readable page tree. */
    int pageCount() {
        Matcher root = lastMatch(ROOT, text);
        String catalog = objects.get(Integer.parseInt(root.group(1)));
        Matcher pages = PAGES.matcher(catalog);
        if (!pages.find()) throw new IllegalStateException("no page tree");
        Matcher count = COUNT.matcher(objects.get(Integer.parseInt(pages.group(1))));
        if (!count.find()) throw new IllegalStateException("no page count");
        return Integer.parseInt(count.group(1));
    }

    /** The JPEG streams in file order. */
    List<byte[]> jpegs() {
        return jpegs;
    }

    private static Matcher lastMatch(Pattern p, String s) {
        Matcher m = p.matcher(s);
        int at = -1;
        while (m.find()) at = m.start();
        if (at < 0) throw new IllegalStateException("no " + p);
        m.find(at);
        return m;
    }

    private static byte[] stream(byte[] data, int start, String dict) {
        if (data[start] == '\r') start++;
        if (data[start] == '\n') start++;
        Matcher len = LENGTH.matcher(dict);
        int end;
        if (len.find() && start + Integer.parseInt(len.group(1)) <= data.length) {
            end = start + Integer.parseInt(len.group(1));
        } else {
            end = Multipart.indexOf(data, "endstream".getBytes(StandardCharsets.ISO_8859_1), start);
            if (end < 0) end = data.length;
            while (end > start && (data[end - 1] == '\n' || data[end - 1] == '\r')) end--;
        }
        byte[] out = new byte[end - start];
        System.arraycopy(data, start, out, 0, out.length);
        return out;
    }

    /** An object stream: /N pairs "number offset" then the objects, offsets counted from /First. */
    private void readObjectStream(String dict, byte[] stream) throws Exception {
        // Only Flate-compressed object streams are read; objects in streams with any other filter
        // are left out of the map.
        if (!dict.contains("/FlateDecode")) return;
        String s = new String(inflate(stream), StandardCharsets.ISO_8859_1);
        int first = number(dict, "/First");
        String[] head = s.substring(0, first).trim().split("\\s+");
        for (int i = 0; i + 1 < head.length; i += 2) {
            int start = first + Integer.parseInt(head[i + 1]);
            int end = i + 3 < head.length ? first + Integer.parseInt(head[i + 3]) : s.length();
            objects.put(Integer.parseInt(head[i]), s.substring(start, end));
        }
    }

    private static int number(String dict, String key) {
        Matcher m = Pattern.compile(key + "\\s+(\\d+)").matcher(dict);
        if (!m.find()) throw new IllegalStateException("no " + key);
        return Integer.parseInt(m.group(1));
    }

    private static byte[] inflate(byte[] data) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
            out.write(buf, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }
}
