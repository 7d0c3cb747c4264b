/*
 * A PrintWriter that writes text into the current entry of a ZipOutputStream and ends lines with
 * CR LF. The entry-switching methods flush first, so buffered text lands in the entry it was
 * written for.
 */
package com.ca.tdm.commons.file;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PrintWriterZipped extends PrintWriter {

    ZipOutputStream zos;

    public PrintWriterZipped(ZipOutputStream zos) {
        super(zos);
        this.zos = zos;
    }

    public ZipOutputStream getStream() {
        return zos;
    }

    // Windows uses this.
    @Override
    public void println() {
        write("\r\n");
    }

    public void putNextEntry(ZipEntry e) throws IOException {
        // Without this flush, text still buffered in the writer would spill into the new entry.
        flush();
        zos.putNextEntry(e);
    }

    public void closeEntry() throws IOException {
        flush();
        zos.closeEntry();
    }
}
