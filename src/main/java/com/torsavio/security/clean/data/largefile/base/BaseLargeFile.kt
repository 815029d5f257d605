/*
 * Describes one file on storage: its path, category code, name, size, last-modified value and
 * extension. It can be passed between components through a Parcel, deleted from disk, or opened in
 * another app with an ACTION_VIEW intent. Subclasses only fix the category code in their init
 * block. The MIME type is worked out from the extension only inside open(), so it is parcelled but
 * stays empty until open() has run.
 */
package com.torsavio.security.clean.data.largefile.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File

open class BaseLargeFile() : Parcelable {
    companion object {
        private val TAG = BaseLargeFile::class.java.simpleName

        const val TYPE_VIDEO = 0
        const val TYPE_IMAGE = 1
        const val TYPE_AUDIO = 2
        const val TYPE_DOC = 3
        const val TYPE_OTHER = 4

        /**
         * getTypes returns this list in the order of the code values, 0 through 4.
         */
        private val TYPES = listOf(TYPE_VIDEO, TYPE_IMAGE, TYPE_AUDIO, TYPE_DOC, TYPE_OTHER)

        //文件对应的MIME_TYPE
        private val MIME_TYPES = mapOf(
                "3gp" to "video/3gpp",
                "asf" to "video/x-ms-asf",
                "avi" to "video/x-msvideo",
                "bmp" to "image/bmp",
                "conf" to "text/plain",
                "doc" to "application/msword",
                "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "xls" to "application/vnd.ms-excel",
                "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "gif" to "image/gif",
                "htm" to "text/html",
                "html" to "text/html",
                "jpeg" to "image/jpeg",
                "jpg" to "image/jpeg",
                "log" to "text/plain",
                "m3u" to "audio/x-mpegurl",
                "m4a" to "audio/mp4a-latm",
                "m4b" to "audio/mp4a-latm",
                "m4p" to "audio/mp4a-latm",
                "m4u" to "video/vnd.mpegurl",
                "m4v" to "video/x-m4v",
                "mov" to "video/quicktime",
                "mp2" to "audio/x-mpeg",
                "mp3" to "audio/x-mpeg",
                "mp4" to "video/mp4",
                "mpe" to "video/mpeg",
                "mpeg" to "video/mpeg",
                "mpg" to "video/mpeg",
                "mpg4" to "video/mp4",
                "mpga" to "audio/mpeg",
                "ogg" to "audio/ogg",
                "pdf" to "application/pdf",
                "png" to "image/png",
                "pps" to "application/vnd.ms-powerpoint",
                "ppt" to "application/vnd.ms-powerpoint",
                "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "prop" to "text/plain",
                "rc" to "text/plain",
                "rmvb" to "audio/x-pn-realaudio",
                "rtf" to "application/rtf",
                "tar" to "application/x-tar",
                "tgz" to "application/x-compressed",
                "txt" to "text/plain",
                "wav" to "audio/x-wav",
                "wma" to "audio/x-ms-wma",
                "wmv" to "video/x-ms-wmv",
                "wps" to "application/vnd.ms-works",
                "xml" to "text/plain",
                "zip" to "application/x-zip-compressed"
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseLargeFile> {
            override fun createFromParcel(parcel: Parcel): BaseLargeFile {
                return BaseLargeFile(parcel)
            }

            override fun newArray(size: Int): Array<BaseLargeFile?> {
                return arrayOfNulls(size)
            }
        }

        fun getTypes() = TYPES
    }

    var path = ""

    /**
     * Subclass init blocks overwrite this default.
     */
    var type = TYPE_OTHER

    var name = ""

    var size = 0L

    var lastModified = 0L

    /**
     * Set only by open(). Until then it holds the empty string, both in memory and in any parcel
     * written before that.
     */
    private var mimeType = ""

    var extension = ""

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing one side without
     * the other misaligns every later field.
     */
    constructor(parcel: Parcel) : this() {
        path = parcel.readString()
        type = parcel.readInt()
        name = parcel.readString()
        size = parcel.readLong()
        lastModified = parcel.readLong()
        mimeType = parcel.readString()
        extension = parcel.readString()
    }

    /**
     * Only existing regular files are removed, and directories or missing paths are ignored. The
     * Boolean result of File.delete is discarded, so a failed delete goes unreported.
     */
    fun delete() {
        val file = File(path)
        if (file.exists() && file.isFile) {
            file.delete()
        }
    }

    fun open(context: Context) {
        mimeType = MIME_TYPES[extension] ?: "*/*"
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + ".provider", File(path))
        } else {
            Uri.fromFile(File(path))
        }

        val intent = Intent(Intent.ACTION_VIEW)
        Log.d(TAG, "mimeType = $mimeType, uri = $uri")
        intent.setDataAndType(uri, mimeType)
        // Lets the receiving app read the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // When no app handles the URI and type, startActivity throws ActivityNotFoundException. It
        // is caught and only logged, so the caller gets no signal that nothing opened.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeInt(type)
        parcel.writeString(name)
        parcel.writeLong(size)
        parcel.writeLong(lastModified)
        parcel.writeString(mimeType)
        parcel.writeString(extension)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
