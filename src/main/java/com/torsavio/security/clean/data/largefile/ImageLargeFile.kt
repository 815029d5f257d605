/*
 * Marks a large file as an image by setting its type in the constructor.
 */
package com.torsavio.security.clean.data.largefile

import com.torsavio.security.clean.data.largefile.base.BaseLargeFile

class ImageLargeFile : BaseLargeFile() {
    init {
        type = BaseLargeFile.TYPE_IMAGE
    }
}
