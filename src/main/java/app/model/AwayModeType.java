package app.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only annotation. TYPES is an interface constant and stays available at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AwayModeType {

    String[] TYPES = {"vacation", "sickleave", "parental", "other"};

    /** The same types under the name the away-mode screen reads. */
    String[] ARRAY = TYPES;

}
