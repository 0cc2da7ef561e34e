/*
 * libPhotoImage-jni: PhotoImage.nativeEncode (photo/PhotoImage.kt).
 *
 * The source (JPEG or PNG, told apart by its first bytes) is padded white by the margins, given
 * in source pixels; the crop rectangle is taken from that padded picture (an empty crop takes
 * all of it) and scaled to dstWidth x dstHeight (0 x 0 keeps its size). The result is written as
 * JPEG, or as PNG when isPng says the source is a PNG; the callers turn a PNG result into a JPEG
 * where they need one (NPFileUtil.convertToJpg).
 */
#include <jni.h>
#include <setjmp.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <jpeglib.h>
#include <png.h>

/* PhotoImage.RESULT_* */
#define RESULT_SUCCEEDED 0
#define RESULT_MEMORY_ERROR 1
#define RESULT_INVALID_ERROR 2

#define JPEG_QUALITY 95

struct jerr {
    struct jpeg_error_mgr mgr;
    jmp_buf jb;
};

static void on_jpeg_error(j_common_ptr c)
{
    longjmp(((struct jerr *)c->err)->jb, 1);
}

static int read_jpeg(FILE *f, unsigned char **px, int *w, int *h)
{
    struct jpeg_decompress_struct d;
    struct jerr e;
    unsigned char *volatile buf = NULL;
    volatile int res = RESULT_INVALID_ERROR;

    d.err = jpeg_std_error(&e.mgr);
    e.mgr.error_exit = on_jpeg_error;
    if (setjmp(e.jb)) {
        jpeg_destroy_decompress(&d);
        free(buf);
        return res;
    }
    jpeg_create_decompress(&d);
    jpeg_stdio_src(&d, f);
    jpeg_read_header(&d, TRUE);
    d.out_color_space = JCS_RGB;
    jpeg_start_decompress(&d);
    buf = malloc((size_t)d.output_width * d.output_height * 3);
    if (buf == NULL) {
        res = RESULT_MEMORY_ERROR;
        longjmp(e.jb, 1);
    }
    while (d.output_scanline < d.output_height) {
        JSAMPROW row = buf + (size_t)d.output_scanline * d.output_width * 3;
        jpeg_read_scanlines(&d, &row, 1);
    }
    *w = d.output_width;
    *h = d.output_height;
    jpeg_finish_decompress(&d);
    jpeg_destroy_decompress(&d);
    *px = buf;
    return RESULT_SUCCEEDED;
}

/* Transparent parts are laid on white. */
static int read_png(const char *path, unsigned char **px, int *w, int *h)
{
    png_image p;
    png_color white = { 255, 255, 255 };

    memset(&p, 0, sizeof p);
    p.version = PNG_IMAGE_VERSION;
    if (!png_image_begin_read_from_file(&p, path))
        return RESULT_INVALID_ERROR;
    p.format = PNG_FORMAT_RGB;
    *px = malloc(PNG_IMAGE_SIZE(p));
    if (*px == NULL) {
        png_image_free(&p);
        return RESULT_MEMORY_ERROR;
    }
    if (!png_image_finish_read(&p, &white, *px, 0, NULL)) {
        free(*px);
        *px = NULL;
        return RESULT_INVALID_ERROR;
    }
    *w = p.width;
    *h = p.height;
    return RESULT_SUCCEEDED;
}

static int decode(const char *path, unsigned char **px, int *w, int *h)
{
    static const unsigned char png_sig[4] = { 0x89, 'P', 'N', 'G' };
    unsigned char head[4] = { 0 };
    int res;
    FILE *f = fopen(path, "rb");

    if (f == NULL)
        return RESULT_INVALID_ERROR;
    if (fread(head, 1, 4, f) == 4 && memcmp(head, png_sig, 4) == 0) {
        fclose(f);
        return read_png(path, px, w, h);
    }
    rewind(f);
    res = read_jpeg(f, px, w, h);
    fclose(f);
    return res;
}

/* A failed write means the storage is full (or not writable). */
static int write_jpeg(const char *path, const unsigned char *px, int w, int h)
{
    struct jpeg_compress_struct c;
    struct jerr e;
    FILE *f = fopen(path, "wb");

    if (f == NULL)
        return RESULT_MEMORY_ERROR;
    c.err = jpeg_std_error(&e.mgr);
    e.mgr.error_exit = on_jpeg_error;
    if (setjmp(e.jb)) {
        jpeg_destroy_compress(&c);
        fclose(f);
        return RESULT_MEMORY_ERROR;
    }
    jpeg_create_compress(&c);
    jpeg_stdio_dest(&c, f);
    c.image_width = w;
    c.image_height = h;
    c.input_components = 3;
    c.in_color_space = JCS_RGB;
    jpeg_set_defaults(&c);
    jpeg_set_quality(&c, JPEG_QUALITY, TRUE);
    jpeg_start_compress(&c, TRUE);
    while (c.next_scanline < c.image_height) {
        JSAMPROW row = (JSAMPROW)px + (size_t)c.next_scanline * w * 3;
        jpeg_write_scanlines(&c, &row, 1);
    }
    jpeg_finish_compress(&c);
    jpeg_destroy_compress(&c);
    return fclose(f) == 0 ? RESULT_SUCCEEDED : RESULT_MEMORY_ERROR;
}

static int write_png(const char *path, const unsigned char *px, int w, int h)
{
    png_image p;

    memset(&p, 0, sizeof p);
    p.version = PNG_IMAGE_VERSION;
    p.width = w;
    p.height = h;
    p.format = PNG_FORMAT_RGB;
    return png_image_write_to_file(&p, path, 0, px, 0, NULL) ? RESULT_SUCCEEDED : RESULT_MEMORY_ERROR;
}

/*
 * Each output pixel is the mean of the source pixels it covers (at least the nearest one);
 * (x0, y0) is the crop's corner in source pixels, and what lies off the source is white.
 */
static void scale(const unsigned char *src, int sw, int sh, int x0, int y0, int cw, int ch,
                  unsigned char *dst, int dw, int dh)
{
    int ox, oy, x, y, k;

    for (oy = 0; oy < dh; oy++) {
        int ya = y0 + (int)((long long)oy * ch / dh);
        int yb = y0 + (int)((long long)(oy + 1) * ch / dh);
        if (yb <= ya)
            yb = ya + 1;
        for (ox = 0; ox < dw; ox++) {
            int xa = x0 + (int)((long long)ox * cw / dw);
            int xb = x0 + (int)((long long)(ox + 1) * cw / dw);
            long sum[3] = { 0, 0, 0 };
            long n = 0;
            if (xb <= xa)
                xb = xa + 1;
            for (y = ya; y < yb; y++) {
                for (x = xa; x < xb; x++, n++) {
                    if (x < 0 || y < 0 || x >= sw || y >= sh) {
                        for (k = 0; k < 3; k++)
                            sum[k] += 255;
                    } else {
                        const unsigned char *p = src + ((size_t)y * sw + x) * 3;
                        for (k = 0; k < 3; k++)
                            sum[k] += p[k];
                    }
                }
            }
            for (k = 0; k < 3; k++)
                *dst++ = (unsigned char)((sum[k] + n / 2) / n);
        }
    }
}

JNIEXPORT jint JNICALL
Java_com_elsadex_fb_netprint_kantan_photo_PhotoImage_nativeEncode(
        JNIEnv *env, jobject self, jstring src, jstring dst, jint dstWidth, jint dstHeight,
        jint marginTop, jint marginBottom, jint marginLeft, jint marginRight,
        jint cropXs, jint cropYs, jint cropWidth, jint cropHeight, jboolean isPng)
{
    const char *srcPath = (*env)->GetStringUTFChars(env, src, NULL);
    const char *dstPath = (*env)->GetStringUTFChars(env, dst, NULL);
    unsigned char *in = NULL, *out = NULL;
    int w = 0, h = 0;
    int res = decode(srcPath, &in, &w, &h);

    if (res == RESULT_SUCCEEDED) {
        if (cropWidth <= 0 || cropHeight <= 0) {
            cropXs = 0;
            cropYs = 0;
            cropWidth = marginLeft + w + marginRight;
            cropHeight = marginTop + h + marginBottom;
        }
        if (dstWidth <= 0 || dstHeight <= 0) {
            dstWidth = cropWidth;
            dstHeight = cropHeight;
        }
        out = malloc((size_t)dstWidth * dstHeight * 3);
        if (out == NULL) {
            res = RESULT_MEMORY_ERROR;
        } else {
            scale(in, w, h, cropXs - marginLeft, cropYs - marginTop, cropWidth, cropHeight,
                  out, dstWidth, dstHeight);
            res = isPng ? write_png(dstPath, out, dstWidth, dstHeight)
                        : write_jpeg(dstPath, out, dstWidth, dstHeight);
        }
    }
    free(in);
    free(out);
    (*env)->ReleaseStringUTFChars(env, src, srcPath);
    (*env)->ReleaseStringUTFChars(env, dst, dstPath);
    return res;
}
