/*
 * Marks a large file as audio by setting its type in the constructor.
 */
package com.torsavio.security.clean.data.largefile

import com.torsavio.security.clean.data.largefile.base.BaseLargeFile

class AudioLargeFile : BaseLargeFile() {
    init {
        type = BaseLargeFile.TYPE_AUDIO
    }
}
