/*
 * Masking engine options, each with the key used in the config file, an optional default value and
 * an optional description. toString returns the key.
 */
package com.ca.tdm.fdm;

public enum FDMOption {
    AUDIT("AUDIT", "ROW10"),
    AUDITFILE("AUDITFILE", "audit.csv"),
    AUDITDIR("AUDITDIR", "."),
    DBUPDATES("DBUPDATES"),
    SEEDTABLE("SEEDTABLE", "gtsrc_reference_data"),
    SEEDTABLECONNECT("SEEDTABLECONNECT"),
    SEEDTABLECOLUMNS("SEEDTABLECOLUMNS"),
    SEEDTABLEINDEXCOLUMN("SEEDTABLEINDEXCOLUMN", "rd_index"),
    HEAPSIZE("HEAPSIZE",
             "1000",
             "Heap size for the Masking engine JVM (measured in Megabytes).");

    private final String key;
    private final String defaultValue;
    private final String desc;
    /**
     * Constructor
     *
     * @param key The property whose string in the config file.
     * @param defaultValue The default value of the property
     * @param desc A description on the property
     */
    FDMOption(String key, String defaultValue, String desc) {
        this.key = key;
        this.defaultValue = defaultValue;

        // The default is appended only when both desc and default are present. For example,
        // HEAPSIZE becomes "Heap size for the Masking engine JVM (measured in Megabytes). The
        // default value is 1000".
        if (desc != null && defaultValue != null) {
            StringBuilder sb = new StringBuilder();
            // An empty desc yields only "The default value is X".
            if (!desc.isEmpty()) {
                sb.append(desc);

                // A period is added when desc lacks one, so the appended sentence always follows
                // ". ".
                if (!desc.endsWith(".")) {
                    sb.append(". ");
                } else {
                    sb.append(" ");
                }
            }

            sb.append("The default value is ");
            sb.append(defaultValue);
            this.desc = sb.toString();
        } else {
            // Without a default, desc is kept as given, possibly null.
            this.desc = desc;
        }
    }

    /**
     * Options built this way, such as AUDIT, have a default but a null description.
     */
    FDMOption(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.desc = null;
    }

    /**
     * Options such as DBUPDATES have neither a default nor a description, so both getters return
     * null.
     */
    FDMOption(String key) {
        this.key = key;
        this.defaultValue = null;
        this.desc = null;
    }

    public String getKey() {
        return this.key;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public String getDescription() {
        return this.desc;
    }

    @Override
    public String toString() {
        return this.key;
    }
}
