/*
 * Part of the print service stand-in (see PrintServiceStub): the registrations, kept in a folder, one
 * sub-folder per id - the uploaded files (file1, file2, ...), settings.properties (print settings, names,
 * upload date) and, once a background thread has prepared the upload, result.properties (result code,
 * reservation number, pages, size, expiry date) with the thumbnails thumb1.jpg, thumb2.jpg, ...
 */
package printservice;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

final class Registrations {
    static final String PROCESSING = "1";
    static final String DONE = "0";
    /** Codes of the message table (messages.tsv). */
    static final int UNSUPPORTED_FILE = 11202;
    static final int BAD_REQUEST = 11203;
    static final int NOT_FOUND = 11204;
    static final int NOT_PREPARED = 11205;
    static final int STILL_PROCESSING = 11206;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");
    private static final String ID_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final int THUMB_SIZE = 240;

    /** Thrown for an upload the service refuses; code is the message-table code answered. */
    static final class Refused extends Exception {
        final int code;

        Refused(int code) {
            super("refused " + code);
            this.code = code;
        }
    }

    private final Path store;
    private final ExecutorService preparer = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "printservice-prepare");
        t.setDaemon(true);
        return t;
    });
    private final Set<String> printIds = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private int sequence;

    /** Opens the folder; uploads left unprepared by an earlier run are prepared again. */
    Registrations(Path store) throws IOException {
        this.store = Files.createDirectories(store);
        try (Stream<Path> dirs = Files.list(store)) {
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                Properties result = load(dir.resolve("result.properties"));
                if (result == null) {
                    if (Files.exists(dir.resolve("settings.properties"))) preparer.execute(() -> prepare(dir));
                } else if (result.getProperty("printID") != null) {
                    printIds.add(result.getProperty("printID"));
                }
            }
        }
    }

    /** Waits for a preparation under way, so nothing is written after the stub has stopped. */
    void close() throws InterruptedException {
        preparer.shutdown();
        preparer.awaitTermination(10, TimeUnit.SECONDS);
    }

    /**
     * Stores one upload (the form fields and the fileBody parts) and queues its preparation. Refuses
     * settings outside the app's ranges and files that are not PDF, JPEG, PNG or TIFF (by content).
     */
    String register(Map<String, String> fields, List<Multipart.Part> files) throws Refused, IOException {
        if (files.isEmpty()) throw new Refused(BAD_REQUEST);
        Properties settings = new Properties();
        try {
            check(fields, "paperSize", 6);
            check(fields, "colorMode", 2);
            check(fields, "margin", 1);
        } catch (NumberFormatException e) {
            throw new Refused(BAD_REQUEST);
        }
        for (Multipart.Part f : files) {
            if (type(f.data) == null) throw new Refused(UNSUPPORTED_FILE);
        }
        settings.putAll(fields);
        LocalDateTime now = LocalDateTime.now();
        settings.setProperty("uploadDate", now.format(DATE));
        settings.setProperty("files", String.valueOf(files.size()));
        settings.setProperty("fileName", Objects.toString(files.get(0).fileName, ""));
        Path dir = newFolder(now.toLocalDate());
        for (int i = 0; i < files.size(); i++) {
            Files.write(dir.resolve("file" + (i + 1)), files.get(i).data);
            settings.setProperty("fileName." + (i + 1), Objects.toString(files.get(i).fileName, ""));
        }
        save(settings, dir.resolve("settings.properties"));
        preparer.execute(() -> prepare(dir));
        return dir.getFileName().toString();
    }

    /** The stored settings of a registration, or null for an unknown id. */
    Properties settings(String id) throws IOException {
        return id.matches("[A-Z0-9-]+") ? load(store.resolve(id).resolve("settings.properties")) : null;
    }

    /** The result of the preparation, or null while it is still being prepared. */
    Properties result(String id) throws IOException {
        return load(store.resolve(id).resolve("result.properties"));
    }

    Path thumbnail(String id, String n) {
        return store.resolve(id).resolve("thumb" + n + ".jpg");
    }

    private static void check(Map<String, String> fields, String key, int max) {
        int v = Integer.parseInt(fields.getOrDefault(key, ""));
        if (v < 0 || v > max) throw new NumberFormatException(key);
    }

    /** "pdf", or the ImageIO format name for JPEG, PNG and TIFF; null for anything else. */
    private static String type(byte[] d) {
        if (starts(d, '%', 'P', 'D', 'F', '-')) return "pdf";
        if (starts(d, 0xFF, 0xD8, 0xFF)) return "jpeg";
        if (starts(d, 0x89, 'P', 'N', 'G')) return "png";
        if (starts(d, 'I', 'I', 42, 0) || starts(d, 'M', 'M', 0, 42)) return "tiff";
        return null;
    }

    private static boolean starts(byte[] d, int... magic) {
        if (d.length < magic.length) return false;
        for (int i = 0; i < magic.length; i++) {
            if ((d[i] & 0xFF) != magic[i]) return false;
        }
        return true;
    }

    /** A new folder named R<date>-<sequence>. */
    private synchronized Path newFolder(LocalDate day) throws IOException {
        while (true) {
            sequence++;
            try {
                return Files.createDirectory(store.resolve(String.format("R%s-%06d", day.format(DateTimeFormatter.BASIC_ISO_DATE), sequence)));
            } catch (FileAlreadyExistsException e) {
                // taken by an earlier run: try the next number
            }
        }
    }

    /**
     * Counts the pages (PDF page tree; TIFF images; JPEG and PNG one page), sums the sizes and writes
     * a thumbnail per page image; then gives the upload its reservation number and expiry date. A file
     * that cannot be read ends the registration with code 11205.
     */
    private void prepare(Path dir) {
        Properties result = new Properties();
        try {
            Properties settings = load(dir.resolve("settings.properties"));
            int files = Integer.parseInt(settings.getProperty("files"));
            int pages = 0;
            long size = 0;
            int thumbs = 0;
            for (int i = 1; i <= files; i++) {
                byte[] data = Files.readAllBytes(dir.resolve("file" + i));
                size += data.length;
                if ("pdf".equals(type(data))) {
                    Pdf pdf = new Pdf(data);
                    int count = pdf.pageCount();
                    pages += count;
                    List<byte[]> jpegs = pdf.jpegs();
                    for (int p = 0; p < Math.min(count, jpegs.size()); p++) {
                        BufferedImage image;
                        try {
                            image = ImageIO.read(new ByteArrayInputStream(jpegs.get(p)));
                        } catch (IOException e) {
                            image = null; // e.g. a CMYK JPEG, which ImageIO cannot read: a blank page
                        }
                        writeThumbnail(image, dir, ++thumbs);
                    }
                    if (jpegs.isEmpty()) writeThumbnail(null, dir, ++thumbs);
                } else {
                    try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
                        Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
                        ImageReader reader = readers.next();
                        reader.setInput(in);
                        int count = "tiff".equals(type(data)) ? reader.getNumImages(true) : 1;
                        pages += count;
                        for (int p = 0; p < count; p++) writeThumbnail(reader.read(p), dir, ++thumbs);
                        reader.dispose();
                    }
                }
            }
            if (pages < 1) throw new IllegalStateException("no pages");
            result.setProperty("resultCode", DONE);
            result.setProperty("printID", newPrintId());
            result.setProperty("page", String.valueOf(pages));
            result.setProperty("fileSize", String.valueOf(size));
            // kept until the end of the day after the upload
            LocalDate uploaded = LocalDateTime.parse(settings.getProperty("uploadDate"), DATE).toLocalDate();
            result.setProperty("endDate", uploaded.plusDays(1).atTime(23, 59).format(DATE));
            result.setProperty("thumbnails", String.valueOf(thumbs));
        } catch (Exception e) {
            result.clear();
            result.setProperty("resultCode", String.valueOf(NOT_PREPARED));
        }
        try {
            Path tmp = dir.resolve("result.tmp");
            save(result, tmp);
            Files.move(tmp, dir.resolve("result.properties"), StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 8 characters, unique among the stored registrations. */
    private String newPrintId() {
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) b.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
            if (printIds.add(b.toString())) return b.toString();
        }
    }

    /** The image scaled to THUMB_SIZE on its long side; no image (a PDF page without a readable JPEG) gives a blank A4 page. */
    private static void writeThumbnail(BufferedImage image, Path dir, int n) throws IOException {
        int w = image == null ? 210 : image.getWidth();
        int h = image == null ? 297 : image.getHeight();
        double scale = (double) THUMB_SIZE / Math.max(w, h);
        BufferedImage thumb = new BufferedImage(Math.max(1, (int) Math.round(w * scale)), Math.max(1, (int) Math.round(h * scale)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, thumb.getWidth(), thumb.getHeight());
        if (image != null) {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
        }
        g.dispose();
        ImageIO.write(thumb, "jpg", dir.resolve("thumb" + n + ".jpg").toFile());
    }

    private static Properties load(Path file) throws IOException {
        if (!Files.exists(file)) return null;
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p;
    }

    private static void save(Properties p, Path file) throws IOException {
        try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            p.store(w, null);
        }
    }
}
