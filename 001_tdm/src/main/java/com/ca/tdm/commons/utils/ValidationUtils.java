/*
 * Formats bean validation constraint violations into one readable message string.
 */
package com.ca.tdm.commons.utils;

import java.util.Collection;
import java.util.Iterator;

import javax.validation.ConstraintViolation;

public final class ValidationUtils {

    /**
     * Builds "path: message" pairs joined by "; ", e.g. "name: must not be null; age: must be
     * positive". An empty collection gives an empty string, and the order follows the collection's
     * iterator.
     */
    public static <T> String getValidationErrors(Collection<ConstraintViolation<T>> constraintViolationSet) {
        StringBuilder stringBuilder = new StringBuilder();

        final Iterator<ConstraintViolation<T>> iterator = constraintViolationSet.iterator();
        while (iterator.hasNext()) {
            final ConstraintViolation<?> constraintViolation = iterator.next();
            stringBuilder.append(constraintViolation.getPropertyPath().toString());
            stringBuilder.append(": " );
            stringBuilder.append(constraintViolation.getMessage());
            // Checking hasNext before appending puts the separator only between entries, so there
            // is no trailing "; ".
            if(iterator.hasNext()) {
                stringBuilder.append("; ");
            }
        }

        return stringBuilder.toString();

    }
}
