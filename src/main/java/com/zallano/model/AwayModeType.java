/*
 * Annotation kept only in source, holding four away-mode type strings in TYPES.
 */
package com.zallano.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AwayModeType {
    String[] TYPES = {
            "vacation",
            "sickleave",
            "parental",
            "other"
    };
}
