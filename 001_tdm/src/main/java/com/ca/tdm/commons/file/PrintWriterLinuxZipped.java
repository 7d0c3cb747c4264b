/*
 * Zipped print writer whose println ends lines with a single line feed rather than the parent's
 * carriage return plus line feed.
 */
package com.ca.tdm.commons.file;

import java.util.zip.ZipOutputStream;

public class PrintWriterLinuxZipped extends PrintWriterZipped {

    public PrintWriterLinuxZipped(ZipOutputStream zos) {
        super(zos);
    }

    @Override
    public void println() {
        write("\n");
    }
}
