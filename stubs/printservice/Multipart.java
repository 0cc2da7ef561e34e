/*
 * Part of the print service stand-in (see PrintServiceStub): reads a multipart/form-data request body
 * into its parts, as the app's upload (OkHttp's MultipartBody) sends it.
 */
package printservice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    /** One part: its field name, the file name (null for a plain field) and its bytes. */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** Throws IllegalArgumentException for a body that is not complete multipart/form-data (e.g. a cancelled upload). */
    static List<Part> parse(String contentType, byte[] body) {
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!b.find()) throw new IllegalArgumentException("no boundary");
        byte[] first = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, first, 0);
        if (pos < 0) throw new IllegalArgumentException("no parts");
        pos += first.length;
        while (true) {
            if (pos + 2 > body.length) throw new IllegalArgumentException("truncated");
            if (body[pos] == '-' && body[pos + 1] == '-') return parts;
            int headStart = pos + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) throw new IllegalArgumentException("truncated");
            int end = indexOf(body, next, headEnd + 4);
            if (end < 0) throw new IllegalArgumentException("truncated");
            // OkHttp writes names as raw UTF-8 and escapes only '"', CR and LF as %22, %0D, %0A.
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            Matcher n = NAME.matcher(head);
            Matcher f = FILE_NAME.matcher(head);
            String fileName = f.find() ? f.group(1).replace("%22", "\"").replace("%0D", "\r").replace("%0A", "\n") : null;
            // Only the file name is unescaped here, so a field name keeps any %22, %0D or %0A as
            // sent.
            parts.add(new Part(n.find() ? n.group(1) : "", fileName, Arrays.copyOfRange(body, headEnd + 4, end)));
            pos = end + next.length;
        }
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private Multipart() {
    }
}
