/*
 * Marks a large file as the other category by setting its type in the constructor.
 */
package com.torsavio.security.clean.data.largefile

import com.torsavio.security.clean.data.largefile.base.BaseLargeFile

class OtherLargeFile : BaseLargeFile() {
    init {
        type = BaseLargeFile.TYPE_OTHER
    }
}
