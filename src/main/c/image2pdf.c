/*
 * libimage2pdf: PhotoImage.jpeg2Pdf (photo/PhotoImage.kt).
 *
 * Writes one PDF page per JPEG, in the given order. A page is the image's size at the given
 * resolution (dots per inch), and the JPEG data goes in unchanged (DCTDecode). A file that cannot
 * be read or is no JPEG throws IOException and leaves no PDF.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Reads width, height and colour components from the JPEG's frame header. */
static int jpeg_size(const unsigned char *b, long n, int *w, int *h, int *comps)
{
    long i = 2;

    if (n < 4 || b[0] != 0xFF || b[1] != 0xD8)
        return 0;
    while (i + 4 <= n && b[i] == 0xFF) {
        int m = b[i + 1];
        if (m == 0xFF) {
            i++;
        } else if (m >= 0xC0 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC) {
            if (i + 10 > n)
                return 0;
            *h = b[i + 5] << 8 | b[i + 6];
            *w = b[i + 7] << 8 | b[i + 8];
            *comps = b[i + 9];
            return *w > 0 && *h > 0 && (*comps == 1 || *comps == 3 || *comps == 4);
        } else {
            i += 2 + (b[i + 2] << 8 | b[i + 3]);
        }
    }
    return 0;
}

static unsigned char *read_file(const char *path, long *n)
{
    unsigned char *b = NULL;
    FILE *f = fopen(path, "rb");

    if (f == NULL)
        return NULL;
    if (fseek(f, 0, SEEK_END) == 0 && (*n = ftell(f)) > 0 && fseek(f, 0, SEEK_SET) == 0) {
        b = malloc(*n);
        if (b != NULL && fread(b, 1, *n, f) != (size_t)*n) {
            free(b);
            b = NULL;
        }
    }
    fclose(f);
    return b;
}

/* Points with two decimals, written without the C locale's decimal sign. */
static void points(char *s, long px, int resolution)
{
    long hundredths = px * 7200 / resolution;
    sprintf(s, "%ld.%02ld", hundredths / 100, hundredths % 100);
}

JNIEXPORT void JNICALL
Java_com_elsadex_fb_netprint_kantan_photo_PhotoImage_jpeg2Pdf(
        JNIEnv *env, jobject self, jobjectArray infile, jint resolution, jstring outfile)
{
    int n = (*env)->GetArrayLength(env, infile);
    int objs = 3 + 3 * n, i;
    long *off = calloc(objs, sizeof(long));
    const char *outPath = (*env)->GetStringUTFChars(env, outfile, NULL);
    FILE *out = fopen(outPath, "wb");
    char err[600] = "";
    long xref;

    if (out == NULL || off == NULL) {
        snprintf(err, sizeof err, "cannot write %s", outPath);
        if (out != NULL)
            fclose(out);
        goto done;
    }
    fputs("%PDF-1.4\n%\xE2\xE3\xCF\xD3\n", out);
    off[1] = ftell(out);
    fputs("1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n", out);
    for (i = 0; i < n && err[0] == 0; i++) {
        jstring s = (*env)->GetObjectArrayElement(env, infile, i);
        const char *path = (*env)->GetStringUTFChars(env, s, NULL);
        long len = 0;
        unsigned char *b = read_file(path, &len);
        int w, h, comps, page = 3 + 3 * i;
        char pw[32], ph[32], content[120];

        if (b == NULL || !jpeg_size(b, len, &w, &h, &comps)) {
            snprintf(err, sizeof err, "not a readable JPEG: %s", path);
        } else {
            points(pw, w, resolution);
            points(ph, h, resolution);
            sprintf(content, "q %s 0 0 %s 0 0 cm /Im0 Do Q", pw, ph);
            off[page] = ftell(out);
            fprintf(out, "%d 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %s %s]"
                    " /Resources << /XObject << /Im0 %d 0 R >> >> /Contents %d 0 R >>\nendobj\n",
                    page, pw, ph, page + 2, page + 1);
            off[page + 1] = ftell(out);
            fprintf(out, "%d 0 obj\n<< /Length %d >>\nstream\n%s\nendstream\nendobj\n",
                    page + 1, (int)strlen(content), content);
            off[page + 2] = ftell(out);
            fprintf(out, "%d 0 obj\n<< /Type /XObject /Subtype /Image /Width %d /Height %d"
                    " /ColorSpace /%s /BitsPerComponent 8 /Filter /DCTDecode /Length %ld >>\nstream\n",
                    page + 2, w, h,
                    comps == 1 ? "DeviceGray" : comps == 3 ? "DeviceRGB" : "DeviceCMYK", len);
            fwrite(b, 1, len, out);
            fputs("\nendstream\nendobj\n", out);
        }
        free(b);
        (*env)->ReleaseStringUTFChars(env, s, path);
        (*env)->DeleteLocalRef(env, s);
    }
    if (err[0] == 0) {
        off[2] = ftell(out);
        fprintf(out, "2 0 obj\n<< /Type /Pages /Count %d /Kids [", n);
        for (i = 0; i < n; i++)
            fprintf(out, " %d 0 R", 3 + 3 * i);
        fputs(" ] >>\nendobj\n", out);
        xref = ftell(out);
        fprintf(out, "xref\n0 %d\n0000000000 65535 f \n", objs);
        for (i = 1; i < objs; i++)
            fprintf(out, "%010ld 00000 n \n", off[i]);
        fprintf(out, "trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%ld\n%%%%EOF\n", objs, xref);
    }
    if (fclose(out) != 0 && err[0] == 0)
        snprintf(err, sizeof err, "cannot write %s", outPath);
    if (err[0] != 0)
        remove(outPath);
done:
    if (err[0] != 0)
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), err);
    free(off);
    (*env)->ReleaseStringUTFChars(env, outfile, outPath);
}
