/*
 * Checks four helpers by their results alone: base type names cut from JDBC-style type strings,
 * first-only replacement in a StringBuilder, the reversible parameter encoding, and the joined
 * text of bean validation errors. The tests share no state and start no Spring context.
 */
package com.ca.tdm.commons;

import com.ca.tdm.commons.jdbc.JdbcUtils;
import com.ca.tdm.commons.lang.StringUtils;
import com.ca.tdm.commons.utils.ValidationUtils;
import com.ca.tdm.commons.web.EncodingUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

public class CommonsHelpersTest {

    @Test
    public void baseTypeNameDropsEveryParenthesizedPart() {
        assertThat(JdbcUtils.getBaseTypeName("varchar(100)")).isEqualTo("varchar");
        // Every parenthesized part is removed, not only the last, and the spaces close up, so
        // "day(2) to second(6)" gives "day to second".
        assertThat(JdbcUtils.getBaseTypeName("interval day(2) to second(6)")).isEqualTo("interval day to second");
        // Null passes straight through as null rather than throwing.
        assertThat(JdbcUtils.getBaseTypeName(null)).isNull();
    }

    @Test
    public void replaceFirstReplacesOnlyTheFirstAndRefusesMissingText() {
        StringBuilder text = new StringBuilder("a-b-a");
        // The builder is changed in place, and only the first of the two matches becomes "c".
        StringUtils.replaceFirst(text, "a", "c");
        assertThat(text.toString()).isEqualTo("c-b-a");
        // This runs on the already changed text, which is why the message quotes "c-b-a".
        assertThatThrownBy(() -> StringUtils.replaceFirst(text, "x", "y"))
                .isInstanceOf(IllegalArgumentException.class).hasMessage("String 'x' not found in 'c-b-a'");
    }

    @Test
    public void encodedParamHasNoListedCharactersAndDecodesBack() {
        // The special characters sit between the letters a and z, so the pattern below shows that
        // the letters survive and everything else becomes hex digits or hyphens.
        String name = "a!#$%&'()*+,/:;=?@[\\]^z";
        String encoded = EncodingUtils.encodeParam(name);
        assertThat(encoded).matches("a[-0-9A-F]*z");
        assertThat(EncodingUtils.decodeParam(encoded)).isEqualTo(name);
    }

    @Test
    public void validationErrorsJoinPathAndMessage() {
        List<ConstraintViolation<Bean>> violations = new ArrayList<>(
                Validation.buildDefaultValidatorFactory().getValidator().validate(new Bean()));
        // The validator returns a set, so the order is fixed by property path; without this the
        // joined string could come out either way round.
        violations.sort(Comparator.comparing(violation -> violation.getPropertyPath().toString()));
        assertThat(ValidationUtils.getValidationErrors(violations))
                .isEqualTo("code: size must be between 2 and 3; name: may not be null");
    }

    /**
     * name stays null and code holds one character, so each field breaks exactly one constraint.
     */
    static class Bean {
        @NotNull
        String name;
        @Size(min = 2, max = 3)
        String code = "x";
    }
}
