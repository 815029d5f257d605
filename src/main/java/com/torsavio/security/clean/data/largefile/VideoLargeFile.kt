/*
 * Marks a large file as video by setting its type in the constructor.
 */
package com.torsavio.security.clean.data.largefile

import com.torsavio.security.clean.data.largefile.base.BaseLargeFile

class VideoLargeFile : BaseLargeFile() {
    init {
        type = BaseLargeFile.TYPE_VIDEO
    }
}
