/*
 * Database types supported for masking. Each carries an upper-case text returned by toString and a
 * default port string, while fromString maps user-facing names back to constants.
 */
package com.ca.tdm.fdm;

/**
 * List of supported DB types for masking.
 */
public enum FDMDBType {
    MSSQL("SQLSERVER", "1433"), ORACLE("ORACLE", "1521"), MYSQL("MYSQL", "3306"), MARIADB("MARIADB", "3306"),
    DB2("DB2", "50000"), DB2400("DB2400", "50000"), SYBASE("SYBASE", "5003"), TERADATA("TERADATA", "1025"),
    INGRES("INGRES", "II7"), INFORMIX("INFORMIX", "9088"), POSTGRES("POSTGRES","5432"), UNKNOWN("unknown", null);

    private final String text;
    private final String port;

    FDMDBType(String text, String defaultPort) {
        this.text = text;
        this.port = defaultPort;
    }

    @Override
    public String toString() {
        return this.text;
    }

    public String getPort() {
        // UNKNOWN has no port, so callers get an empty string instead of null.
        return this.port == null ? "" : this.port;
    }

    /**
     * Matching ignores case but is otherwise exact: "SQL Server" gives MSSQL, while "SQLSERVER",
     * the constant's own text, gives UNKNOWN. A null input throws NullPointerException.
     */
    public static FDMDBType fromString(String in) {
        switch (in.toLowerCase()) {
            case "sql server":
                return MSSQL;
            case "oracle":
                return ORACLE;
            case "mysql":
                return MYSQL;
            case "mariadb":
                return MARIADB;
            case "sybase":
                return SYBASE;
            case "db2":
                return DB2;
            case "db2400":
                return DB2400;
            case "teradata":
                return TERADATA;
            case "ingres":
                return INGRES;
            case "informix":
                return INFORMIX;
            case "postgres":
                return POSTGRES;
            default:
                return UNKNOWN;
        }
    }
}
