/*
 * Checks three groups of helpers: Java heap options built from a size in megabytes, database types
 * looked up by display name, and the keys, defaults and descriptions of options.
 */
package com.ca.tdm.fdm;

import java.util.ArrayList;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class FDMTest {

    @Test
    public void javaOptionsRaiseAHeapUnder100Megabytes() {
        // With 50, the floor of 100 is used for both flags; with 2048, only -Xmx takes the value
        // and -Xms stays at 100.
        assertThat(FDMCommon.addJavaOptions(new ArrayList<>(), 50)).containsExactly("-Xms100M", "-Xmx100M");
        assertThat(FDMCommon.addJavaOptions(new ArrayList<>(), 2048)).containsExactly("-Xms100M", "-Xmx2048M");
    }

    @Test
    public void dbTypesByNameWithUnknownHavingNoPort() {
        // Looking up the display name "SQL Server" gives MSSQL, whose toString is the different
        // text SQLSERVER.
        FDMDBType mssql = FDMDBType.fromString("SQL Server");
        assertThat(mssql).isEqualTo(FDMDBType.MSSQL);
        assertThat(mssql.toString() + ":" + mssql.getPort()).isEqualTo("SQLSERVER:1433");
        // A name with no match falls back to UNKNOWN, whose port prints as nothing after the
        // colon.
        FDMDBType unknown = FDMDBType.fromString("sqlite");
        assertThat(unknown).isEqualTo(FDMDBType.UNKNOWN);
        assertThat(unknown.toString() + ":" + unknown.getPort()).isEqualTo("unknown:");
    }

    @Test
    public void optionDescriptionsEndWithTheDefault() {
        assertThat(FDMOption.HEAPSIZE.getDescription())
                .isEqualTo("Heap size for the Masking engine JVM (measured in Megabytes). The default value is 1000");
        assertThat(FDMOption.AUDIT.getKey() + "=" + FDMOption.AUDIT.getDefaultValue()).isEqualTo("AUDIT=ROW10");
        // An option can have a default but no description, and another (DBUPDATES) can have no
        // default at all.
        assertThat(FDMOption.AUDIT.getDescription()).isNull();
        assertThat(FDMOption.DBUPDATES.getDefaultValue()).isNull();
    }
}
