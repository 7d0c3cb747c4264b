/*
 * Shared REST constants: a timestamp pattern with milliseconds and a numeric zone offset, the UTC
 * zone name, and message keys for common error responses.
 */
package com.ca.tdm.commons.web;

public final class CommonConstants {

    /**
     * Z prints the offset as digits, e.g. 2020-01-02T03:04:05.006+0000.
     */
    public static final String REST_TIMESTAMP_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static final String REST_TIMEZONE = "UTC";

    public static final String ERROR_OBJECT_NOT_FOUND = "error.objectNotFound";
    public static final String ERROR_INVALID_REQUEST_PARAMETER = "error.invalidParameter";
    public static final String ERROR_METHOD_NOT_ALLOWED = "error.methodNotAllowed";
    public static final String ERROR_UNSUPPORTED_MEDIA_TYPE = "error.unsupportedMediaType";
    public static final String ERROR_INTERNAL_SERVER_ERROR = "error.internalServerError";
    public static final String ERROR_NO_DB_CONNECTION = "error.noDbConnection";


    private CommonConstants() {
    }
}
