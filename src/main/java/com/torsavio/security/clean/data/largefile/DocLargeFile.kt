/*
 * Marks a large file as a document by setting its type in the constructor.
 */
package com.torsavio.security.clean.data.largefile

import com.torsavio.security.clean.data.largefile.base.BaseLargeFile

class DocLargeFile : BaseLargeFile() {
    init {
        type = BaseLargeFile.TYPE_DOC
    }
}
