/*
 * Reads the last 200 lines of the app's log file by scanning it backwards one byte at a time, then
 * hands the lines, oldest first, to ShowLogsCoroutine on the main thread. If the file is missing,
 * ShowNoLogCoroutine is shown instead.
 */
package com.daldevan.master

import java.io.File
import java.io.RandomAccessFile
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 日志尾部读取：读取日志文件最后 200 行，并在主线程交给界面显示。
 */
class LogTailReader(
    private val activity: K2InfoActivity
) {

    /**
     * The file reading runs on whatever dispatcher the caller uses; only the display step switches
     * to Main.
     */
    suspend fun readTail() {
        val filesDir = activity.getExternalFilesDir("log")
        val logFile = File(filesDir, "log.txt")

        if (logFile.exists()) {
            val lines = LinkedList<String>()
            val linesLimit = 200
            RandomAccessFile(logFile, "r").use { randomAccessFile ->
                var pointer = logFile.length() - 1
                var lineCount = 0
                // At each newline, the line after it is read. A trailing newline yields null and
                // is skipped. For "a\nb\n", this loop collects "b", and the seek to 0 then
                // prepends "a".
                while (pointer >= 0) {
                    randomAccessFile.seek(pointer)
                    val readByte = randomAccessFile.readByte()
                    if (readByte == '\n'.code.toByte()) {
                        val line = randomAccessFile.readLine()
                        if (line != null) {
                            // readLine maps each byte to one char, so encoding as ISO-8859-1
                            // restores the raw bytes, which are then decoded as UTF-8.
                            lines.addFirst(String(line.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
                            lineCount++
                            if (lineCount == linesLimit) break
                        }
                    }
                    pointer--
                }
                // 如果读取的行数未达限制，读取第一行
                if (lineCount < linesLimit) {
                    randomAccessFile.seek(0)
                    randomAccessFile.readLine()?.let { line ->
                        lines.addFirst(String(line.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
                    }
                }
            }
            // IO 结果交到主线程显示
            withContext(Dispatchers.Main) {
                ShowLogsCoroutine(activity, lines).show()
            }
        } else {
            // 文件不存在，显示无日志提示
            withContext(Dispatchers.Main) {
                ShowNoLogCoroutine(activity).show()
            }
        }
    }
}
