package com.elsadex.fb.netprint.kantan.util

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.provider.BaseColumns
import android.provider.OpenableColumns
import com.bumptech.glide.Glide
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.common.NPConstants
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult
import com.elsadex.fb.netprint.kantan.entity.OriginalFileItem
import com.elsadex.fb.netprint.kantan.entity.UploadItem
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlin.experimental.and

class NPFileUtil : NPConstants {

    companion object {
        const val TEMP_DIR = "temp"
        private const val TEMP_SPECIAL_DIR = "temp_special"
        const val UPLOADED_DIR = "upload"
        const val ENCODE_DIR = "encode"
        const val SHARE_DIR = "qrCode"

        /**
         * Compares two files byte by byte.
         * Returns false if the contents differ or a file cannot be read.
         */
        fun compareFile(fileOne: File, fileTwo: File): Boolean {
            var result: Boolean

            var file1: InputStream? = null
            var file2: InputStream? = null
            try {
                file1 = fileOne.inputStream()
                file2 = fileTwo.inputStream()
                val buffer1 = ByteArray(READ_SIZE)
                val buffer2 = ByteArray(READ_SIZE)
                result = true
                // Both streams are read in step in READ_SIZE chunks. The result stays true only
                // while each pair of reads returns the same count and the same bytes.
                loopInput@ while (true) {
                    val length1 = file1.read(buffer1)
                    val length2 = file2.read(buffer2)
                    if (length1 != length2) {
                        result = false
                        break
                    }

                    // Equal counts of -1 mean both files ended together, so the files match.
                    if (length1 <= 0) {
                        break
                    } else {
                        for (i in 0 until length1) {
                            if (buffer1[i] != buffer2[i]) {
                                result = false
                                break@loopInput
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                return false
            } finally {
                file1.closeInputStream()
                file2.closeInputStream()
            }
            return result
        }

        fun createDir(dirPath: String) {
            val file = File(dirPath)
            if (!file.exists()) {
                file.mkdirs()
            }
        }

        /**
         * this method is closing a InputStream, the exception should be ignored.
         */
        private fun InputStream?.closeInputStream() {
            try {
                this?.close()
            } catch (e: IOException) {
                // ignored
            }
        }

        fun isPdfFile(path: String?): Boolean {
            if (path == null) {
                return false
            }
            // The test ignores case, so "A.PDF" counts.
            return path.endsWith(".pdf", true)
        }

        private fun isXdwFile(path: String?): Boolean {
            if (path == null) {
                return false
            }
            return path.endsWith(".xdw", true)
        }

        fun isSupportFile(path: String): Boolean {
            return isPdfFile(path) || isOfficeFile(path) || isXdwFile(path)
        }

        fun isOfficeFile(path: String?): Boolean {
            if (path != null) {
                // The path is lowercased so "X.DOCX" matches.
                val file = path.lowercase(Locale.ENGLISH)
                return file.endsWith(".doc")
                        || file.endsWith(".docx")
                        || file.endsWith(".xls")
                        || file.endsWith(".xlsx")
                        || file.endsWith(".ppt")
                        || file.endsWith(".pptx")
                        || file.endsWith(".xdw")
                        || file.endsWith(".xps")
                        || file.endsWith(".oxps")
                        || file.endsWith(".rtf")
                        || file.endsWith(".tif")
                        || file.endsWith(".tiff")
            }
            return false
        }

        /**
         * Unlike isOfficeFile, this match is case-sensitive, so "A.DOCX" gets unknown_file.
         */
        fun getOfficeIcon(path: String): Int {
            return when {
                path.endsWith(".doc") || path.endsWith(".docx") || path.endsWith(".rtf") -> R.mipmap.word
                path.endsWith(".xls") || path.endsWith(".xlsx") -> R.mipmap.excel
                path.endsWith(".ppt") || path.endsWith(".pptx") -> R.mipmap.ppt
                path.endsWith(".xdw") -> R.mipmap.xdw
                path.endsWith(".xps") || path.endsWith(".oxps") -> R.mipmap.xps
                path.endsWith(".tif") || path.endsWith(".tiff") -> R.mipmap.tiff
                else -> R.mipmap.unknown_file
            }
        }

        fun deleteDownloadFiles(context: Context, name: String) {
            val file = context.getDir(name, Context.MODE_PRIVATE)
            if (file != null && file.exists()) {
                // Only direct children of the getDir directory are removed, and the directory
                // itself stays.
                file.listFiles()?.forEach {
                    try {
                        it.delete()
                    } catch (e: Exception) {
                    }
                }
            }
        }

        /**
         * delete a file by full path
         */
        fun deleteFile(path: String) {
            val file = File(path)
            if (file.exists()) {
                try {
                    file.delete()
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Deletes every file in the upload directory whose path
         * is not referenced by any item of the given list.
         */
        fun deleteUnreferencedUploadFiles(list: List<RegistrationStatusResult>) {
            val parent = File(getUploadedFileDir(""))
            if (parent.exists()) {
                parent.listFiles()?.forEach {
                    var isDelete = true
                    for (item in list) {
                        // Paths are compared as exact strings, so filePaths must be built the same
                        // way as the listed children of the upload directory.
                        if (it.path == item.filePaths) {
                            isDelete = false
                            break
                        }
                    }

                    if (isDelete) {
                        try {
                            it.delete()
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }

        /**
         * delete all file in a path
         */
        private fun clearDir(dirPath: String) {
            val file = File(dirPath)
            if (file.exists()) {
                // Only direct children are removed, and File.delete leaves non-empty
                // subdirectories in place.
                file.listFiles()?.forEach {
                    try {
                        it.delete()
                    } catch (e: Exception) {
                    }
                }
            }
        }

        /**
         * The buffer must hold at least 10 bytes, or the hex conversion indexes past its end. 10
         * bytes make 20 hex characters, the length of the longest key in
         * NPS_SUPPORTED_IMAGE_TYPES.
         */
        private fun getImageType(buffer: ByteArray): String? {
            // Convert the first 10 bytes of a downloaded file into hex
            val fileHead = bytesToHexString(buffer, 10)
            // Compare the fileHead with NPS support file types, if equal, get the file extension
            for (type in NPS_SUPPORTED_IMAGE_TYPES.entries) {
                // Keys are uppercase and the head is uppercased too, so matching is a plain prefix
                // test. A head shorter than a key can never match it.
                if (fileHead.startsWith(type.key)) {
                    return type.value
                }
            }
            return null
        }

        /**
         * Try to get file type from contentType. If the type is not found,
         * try to convert ByteArray to a Hex String, then compare with the
         * supported file type in NPS_SUPPORTED_IMAGE_TYPES.
         * This includes:
         * - PDF, XPS, OXPS, RTF, Microsoft Word Document, Microsoft Word OOXML document / OpenXML (Word 2007 and later),
         *   Microsoft Excel Workbook, Microsoft Excel OOXML Spreadsheet / OpenXML (Excel 2007 and later),
         *   Microsoft Powerpoint Slides, Microsoft PowerPoint Slides and Shows (Power Point 2007 and later),
         *   DocuWorks document
         * - JPEG, PNG, TIFF
         */
        fun getFileType(contentResolver: ContentResolver, uri: Uri, buffer: ByteArray): String? {
            // If the resolver reports a MIME type, it takes precedence over the header bytes. The
            // header is sniffed only when the type is null or not listed below.
            return if (contentResolver.getType(uri) != null) {
                when (contentResolver.getType(uri)) {
                    "application/pdf", "application/x-pdf" -> ".pdf"
                    "application/msword", "application/vnd.ms-word" -> ".doc"
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> ".docx"
                    "application/msexcel", "application/vnd.ms-excel" -> ".xls"
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> ".xlsx"
                    "application/mspowerpoint", "application/vnd.ms-powerpoint" -> ".ppt"
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> ".pptx"
                    "image/jpeg" -> ".jpg"
                    "image/png" -> ".png"
                    "image/tiff" -> ".tiff"
                    "application/rtf", "text/rtf" -> ".rtf"
                    "application/vnd.ms-xpsdocument" -> ".xps"
                    "application/oxps" -> ".oxps"
                    "application/vnd.fujifilm.fb.docuworks" -> ".xdw"
                    "application/zip" -> null
                    else -> getImageType(buffer)
                }
            } else {
                getImageType(buffer)
            }
        }

        /**
         * Check if a file's suffix is in NPS supported file types
         */
        fun isSuffixSupport(fileName: String): Boolean {
            val index: Int = fileName.lastIndexOf(".")
            // A dot at index 0, as in ".pdf", counts as no suffix. For "Report.PDF" the suffix
            // ".pdf" is lowercased first and accepted.
            return if (index == -1 || index == 0) {
                false
            } else {
                val fileSuffix = fileName.substring(index).lowercase(Locale.ENGLISH)
                when (fileSuffix) {
                    ".doc", ".jpe", ".jpg", ".pdf", ".png", ".ppt", ".rtf", ".tif", ".xdw", ".xls", ".xps" -> true
                    ".docx", ".jpeg", ".oxps", ".pptx", ".tiff", ".xlsx" -> true
                    else -> false
                }
            }
        }

        fun isSuffixExist(fileName: String): Boolean {
            return fileName.lastIndexOf(".") != -1
        }

        /**
         * Convert a ByteArray First "length" bytes into Hex strings
         */
        private fun bytesToHexString(headBytes: ByteArray, length: Int): String {
            var headStr = ""
            // Each byte becomes two uppercase digits, so 0x0A gives "0A" and -1 gives "FF" after
            // masking to 0..255.
            for (i in 0 until length) {
                // Convert the int to a hex string
                var fileStr = Integer.toHexString(headBytes[i].toInt() and 0xFF).uppercase(Locale.ENGLISH)
                if (fileStr.length < 2) {
                    headStr = "${headStr}0"
                }
                headStr = "$headStr$fileStr"
            }
            return headStr
        }

        /**
         * Filter out special characters to make the file name valid.
         * "/", ":" and "\"" are replaced with "_".
         */
        fun filterSpecialCharacters(fileName: String): String {
            // For example, "a/b:c\"d" becomes "a_b_c_d".
            return fileName.replace("/", "_")
                .replace(":", "_")
                .replace("\"", "_")
        }

        fun getTempFilePath(fileName: String) =
            getFileDir(TEMP_SPECIAL_DIR) + File.separator + fileName

        fun getFileInfo(context: Context, uri: Uri): OriginalFileItem {
            var originalFileItem = OriginalFileItem()
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(uri, null, null, null, null)
                cursor?.let {
                    it.moveToFirst()

                    // This throws if the provider has no DISPLAY_NAME column, and the outer catch
                    // then resets the item. moveToFirst's result is not checked, so the count test
                    // below guards the reads.
                    val fileNameColumn = it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                    if (it.count > 0 && fileNameColumn > -1) {
                        originalFileItem.fileName = it.getString(fileNameColumn)
                    }

                    // _ID is read in its own try so that a provider without it still keeps the
                    // display name found above.
                    try {
                        val fileIdColumn = it.getColumnIndexOrThrow(BaseColumns._ID)
                        if (it.count > 0 && fileIdColumn > -1) {
                            originalFileItem.fileId = it.getLong(fileIdColumn)
                        }
                    } catch (e: Exception) {
                        // ignore: this exception is not necessary
                    }
                }
            } catch (e: Exception) {
                originalFileItem.reset()
            } finally {
                cursor?.close()
            }

            // Fall back to the last path segment, for example "/storage/a/b.pdf" gives "b.pdf". A
            // segment with no dot is rejected by reset().
            if (originalFileItem.fileName.isNullOrEmpty()) {
                // Sometime, we can not get display name. so get name and type from file path, instead
                originalFileItem.reset()
                val segments = uri.path?.split("/")
                if (segments != null && segments.isEmpty()) {
                    return OriginalFileItem()
                }

                originalFileItem.fileName = segments?.get(segments.size - 1)
                if (originalFileItem.fileName?.lastIndexOf(".") == -1) {
                    originalFileItem.reset()
                }
            }
            return originalFileItem
        }

        fun getUploadedFileDir(name: String): String = getFileDir(UPLOADED_DIR) + File.separator + name

        fun getFileDir(dirName: String): String {
            val context = NPSLiteApp.context
            // Android's getDir puts this under the app's private data as "app_PhotoListActivity".
            // The subdirectory is created on every call if it is missing.
            val cacheDir: File = context.getDir("PhotoListActivity", Context.MODE_PRIVATE)
            val dirPath = cacheDir.absolutePath + File.separator + dirName
            val dir = File(dirPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dirPath
        }

        fun getFileDirShare(dirName: String): String {
            val context = NPSLiteApp.context
            // Unlike getFileDir, this uses filesDir rather than a getDir directory.
            val cacheDir: File = context.filesDir
            val dirPath = cacheDir.absolutePath + File.separator + dirName
            val dir = File(dirPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dirPath
        }

        /**
         * Delete the files in the temporary directories and clear the Glide caches.
         */
        fun deleteTemporaryFile(context: Context) {
            clearDir(getFileDir(TEMP_DIR))
            clearDir(getFileDir(TEMP_SPECIAL_DIR))
            clearDir(getFileDir(ENCODE_DIR))
            clearDir(getFileDirShare(SHARE_DIR))

            // Glide requires clearDiskCache to run off the main thread and clearMemory to run on
            // it, so only the disk clear is moved to a new thread. This method must therefore be
            // called from the main thread.
            Thread { Glide.get(context).clearDiskCache() }.start()
            Glide.get(context).clearMemory()
        }

        fun deleteUploadFile(lists: ArrayList<ArrayList<UploadItem>>) {
            for (items in lists) {
                for (item in items) {
                    // The first item of each list is skipped.
                    if (items.indexOf(item) == 0) {
                        continue
                    }
                    deleteFile(item.path!!)
                }
            }
        }

        /**
         * Is picture when getting first 3 hex values of that file.
         * [filePath]
         */
        fun isPicture(filePath: String?): Boolean {
            if (filePath == null) {
                return false
            }
            val hex = getFileHeader(filePath) ?: return false
            // JPEG bytes FF D8 FF come out as "FFFFFFFFFFFFFFD8FFFFFFFF", which still contains
            // "FFD8FF"; a PNG gives "FFFFFF89504E", which contains "89504E".
            return hex.contains("89504E") || hex.contains("FFD8FF")
        }

        /**
         * Is png image when getting first 3 hex values of that file.
         * [filePath]
         */
        fun isPngImage(filePath: String?): Boolean {
            if (filePath == null) {
                return false
            }
            val hex = getFileHeader(filePath) ?: return false
            return hex.contains("89504E")
        }

        /**
         * Get first 3 hex values of that file.
         * [filePath]
         */
        private fun getFileHeader(filePath: String): String? {
            var inputStream: FileInputStream? = null
            var value: String? = null
            try {
                inputStream = FileInputStream(filePath)
                val b = ByteArray(3)
                // A file shorter than 3 bytes leaves the unread bytes at zero, and an empty file
                // gives "000000", not null.
                inputStream.read(b, 0, b.size)
                value = bytesToHexString(b)
            } catch (ignored: Exception) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (e: IOException) {
                        //ignore this
                    }
                }
            }
            return value
        }

        /**
         * Convert byte[] to hex string.
         * @param src byte[] data
         * @return hex string
         */
        private fun bytesToHexString(src: ByteArray): String? {
            val stringBuilder = StringBuilder()
            if (src.isEmpty()) {
                return null
            }
            for (value in src) {
                // The mask is applied while still a Byte, so negative bytes widen with their sign:
                // 0x89 becomes "FFFFFF89" and 0x50 becomes "50". Three header bytes 89 50 4E
                // therefore give "FFFFFF89504E", which is why isPicture and isPngImage test with
                // contains rather than startsWith.
                val v: Int = (value and 0xFF.toByte()).toInt()
                val hv = Integer.toHexString(v).uppercase(Locale.ENGLISH)
                if (hv.length < 2) {
                    stringBuilder.append(0)
                }
                stringBuilder.append(hv)
            }
            return stringBuilder.toString()
        }

        @Throws(IOException::class)
        fun copyOriginalFile(sourcePath: String, targetPath: String): Boolean {
            var fis: FileInputStream? = null
            var fos: FileOutputStream? = null

            try {
                // sourcePath is the source and targetPath the destination, and an existing
                // destination is overwritten. Read and write errors return false, but a failing
                // close in finally can still throw.
                fis = FileInputStream(sourcePath)
                fos = FileOutputStream(targetPath)

                var a = 0
                val buffer = ByteArray(READ_SIZE)

                a = fis.read(buffer)
                while (a != -1) {
                    fos.write(buffer, 0, a)
                    a = fis.read(buffer)
                }
            } catch (e: Exception) {
                return false
            } finally {
                fis?.close()
                fos?.close()
            }

            return true
        }

        @Throws(IOException::class)
        fun copyOriginalFile(inputStream: InputStream, targetPath: String): Boolean {
            var bis: BufferedInputStream? = null
            var fos: FileOutputStream? = null

            try {
                bis = inputStream.buffered()
                fos = FileOutputStream(targetPath)

                var a = 0
                val buffer = ByteArray(READ_SIZE)

                a = bis.read(buffer)
                while (a != -1) {
                    fos.write(buffer, 0, a)
                    a = bis.read(buffer)
                }
            } catch (e: Exception) {
                return false
            } finally {
                // Closing the buffered wrapper also closes the caller's inputStream.
                bis?.close()
                fos?.close()
            }

            return true
        }

        /**
         * save a BMP to a path
         * @param filePath:  the path that need to save BMP
         * @param bitmap: the bitmap
         * @return boolean: bitmap is successfully saved.
         */
        fun saveBmpToPath(bitmap: Bitmap?, filePath: String?): Boolean {
            var isSaveSuccess = false
            if (bitmap != null && filePath != null) {
                val file = File(filePath)
                var os: OutputStream? = null
                try {
                    os = file.outputStream()
                    // The output is always JPEG at quality 100, whatever extension filePath has.
                    isSaveSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        os?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return isSaveSuccess
        }

        /**
         * rotate a bitmap picture
         * @param rotate : the angle of rotating
         * @param bitmap: the bitmap that need to be rotated
         * @return the bitmap after rotated
         */
        fun rotateBitmap(bitmap: Bitmap?, rotate: Int): Bitmap? {
            if (bitmap == null) {
                return null
            }
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            val matrix = Matrix()
            matrix.postRotate(rotate.toFloat())
            // A 90-degree turn swaps the dimensions, so 400x300 becomes 300x400. The true flag
            // filters pixels for angles that are not multiples of 90.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true)
        }

        /**
         * Convert a png Image to a jpg image
         * @param pngFilePath: The PNG image file path
         * @param jpgFilePath: The file path that you want to store
         * @return boolean: bitmap is successfully saved
         */
        fun convertToJpg(pngFilePath: String, jpgFilePath: String): Boolean {
            // decodeFile returns null for a file it cannot decode. The compress call then throws
            // inside the try, and false is returned.
            val bitmap = BitmapFactory.decodeFile(pngFilePath)
            try {
                BufferedOutputStream(FileOutputStream(jpgFilePath)).use {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)) {
                        it.flush()
                        it.close()
                    }
                }
            } catch (e: Exception) {
                return false
            }
            return true
        }

        private const val READ_SIZE = 1024

        // Kept in insertion order, so the longer ".docx" head is tried before the ".xps" one it
        // starts with.
        private val NPS_SUPPORTED_IMAGE_TYPES = object : LinkedHashMap<String, String>() {
            init {
                put("FFD8FF", ".jpg")
                put("89504E47", ".png")
                put("D0CF11E0", ".doc")
                put("504B0304140006000800", ".docx")
                put("255044462D312E", ".pdf")
                put("600E8201", ".xdw")
                put("504B0304", ".xps")
                put("7B5C727466", ".rtf")
                put("49492A00", ".tif")
                // This repeats the key above, so the later put replaces it and "49492A00" maps to
                // ".tiff".
                put("49492A00", ".tiff")
            }
        }
    }
}
