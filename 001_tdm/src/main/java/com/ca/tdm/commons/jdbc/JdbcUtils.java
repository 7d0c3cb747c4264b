package com.ca.tdm.commons.jdbc;

public final class JdbcUtils {

    private JdbcUtils() {
    }

    /**
     * Get base type name from jdbc type name. For example this will return
     * "varchar" if dbTypeName is "varchar(100)".
     *
     * @param dbTypeName Name of database type, returned by JDBC api
     * @return the type name with all parenthesized parts removed, or null if dbTypeName is null
     */
    public static String getBaseTypeName(String dbTypeName) {

        String baseDataType = dbTypeName;

        if (dbTypeName != null) {
            int beginIndex = dbTypeName.indexOf('(');
            int endIndex = dbTypeName.indexOf(')');

            while ((beginIndex > -1) && (endIndex > -1)) {
                baseDataType = baseDataType.substring(0, beginIndex)
                        + baseDataType.substring(endIndex + 1);

                baseDataType = baseDataType.replaceAll("\\s+", " ");

                beginIndex = baseDataType.indexOf('(');
                endIndex = baseDataType.indexOf(')');
            }
        }
        return baseDataType;
    }
}
