/*
 * Collects the log file's last lines in file order, then on the main dispatcher passes them to
 * InfoTextCoroutine, or calls DefaultTextCoroutine when the file is missing.
 */
package com.daldevan.master

import java.io.File
import java.io.RandomAccessFile
import java.nio.charset.Charset
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogTailLoader(private val activity: K2InfoActivity) {
    // Reads up to the last 200 lines of the log file, walking backwards from its end
    suspend fun load() {
        val externalFilesDir = activity.getExternalFilesDir("log")
        val file = File(externalFilesDir, "log.txt")
        if (file.exists()) {
            val list = LinkedList<String>()
            val file1 = RandomAccessFile(file, "r")
            try {
                var l1 = file.length() - 1L
                // An empty file gives -1 here, so nothing is read and an empty list is still
                // handed on.
                if (l1 >= 0L) {
                    file1.seek(l1)
                    var i = 0
                    while (-1L < l1) {
                        file1.seek(l1)
                        // Byte 10 is a newline; readLine then returns the line after it, or null
                        // at end of file, which is skipped uncounted.
                        if (file1.readByte().toInt() == 10) {
                            val s: String? = file1.readLine()
                            if (s != null) {
                                // readLine turns each byte into one char, so ISO_8859_1 restores
                                // the raw bytes for UTF-8 decoding.
                                val bytes = s.toByteArray(Charsets.ISO_8859_1)
                                val a1: Charset = Charsets.UTF_8
                                list.addFirst(String(bytes, a1))
                                i++
                                if (i == 200) {
                                    break
                                }
                            }
                        }
                        l1 -= 1L
                    }
                    // The first line has no newline before it. For "a\nb\n" the loop yields only
                    // "b", and this adds "a" in front.
                    if (i < 200) {
                        file1.seek(0L)
                        val s: String? = file1.readLine()
                        if (s != null) {
                            val bytes = s.toByteArray(Charsets.ISO_8859_1)
                            val a1: Charset = Charsets.UTF_8
                            list.addFirst(String(bytes, a1))
                        }
                    }
                }
            } finally {
                file1.close()
            }
            withContext(Dispatchers.Main) {
                InfoTextCoroutine(activity, list)
            }
        } else {
            withContext(Dispatchers.Main) {
                DefaultTextCoroutine(activity)
            }
        }
    }
}
