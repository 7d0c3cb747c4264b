/*
 * Writes two text entries into an in-memory zip through each writer class, then reads the archive
 * back and compares the text of each entry. PrintWriterZipped is expected to end lines with CR LF,
 * and PrintWriterLinuxZipped with LF alone.
 */
package com.ca.tdm.commons.file;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.springframework.util.StreamUtils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.entry;

public class PrintWriterZippedTest {

    @Test
    public void entriesReadBackWithCrLfOrLfLineEnds() throws IOException {
        // containsExactly also checks the entry order, which the LinkedHashMap keeps as the
        // entries were read.
        assertThat(zip(PrintWriterZipped::new)).containsExactly(
                entry("a.txt", "a.txt\r\nend\r\n"), entry("b.txt", "b.txt\r\nend\r\n"));
        assertThat(zip(PrintWriterLinuxZipped::new)).containsExactly(
                entry("a.txt", "a.txt\nend\n"), entry("b.txt", "b.txt\nend\n"));
    }

    /**
     * The factory parameter lets one routine drive both writer classes; PrintWriterLinuxZipped
     * fits because it is used as a PrintWriterZipped.
     */
    private static Map<String, String> zip(Function<ZipOutputStream, PrintWriterZipped> writerOf) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (PrintWriterZipped writer = writerOf.apply(new ZipOutputStream(bytes))) {
            for (String name : new String[] {"a.txt", "b.txt"}) {
                writer.putNextEntry(new ZipEntry(name));
                writer.println(name);
                writer.println("end");
                // Each entry is closed before the next one is opened, giving two separate entries.
                writer.closeEntry();
            }
        }
        // The bytes are read only after the try block has closed the writer.
        Map<String, String> entries = new LinkedHashMap<>();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry())
            entries.put(entry.getName(), StreamUtils.copyToString(in, StandardCharsets.UTF_8));
        return entries;
    }
}
