/*
 * Builds one body through BodyBuilder's chained calls and compares it with the exact expected
 * string.
 */
package com.zallano.engine.sync;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Request bodies: pairs joined by "&", nulls written as empty values, encoded values form-encoded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BodyBuilderTest {

    @Test
    public void pairsAreJoinedAndEncoded() {
        String body = BodyBuilder.with("workspace_id", 7L)
                .addParam("title", null)
                .addParamIf("skipped", 1, false)
                .addEncoded("content", "a b&c")
                .build();
        // Traced: workspace_id=7, then title= for the null, no skipped pair because its condition
        // is false, and a b&c form-encoded with the space as + and & as %26.
        assertEquals("workspace_id=7&title=&content=a+b%26c", body);
    }
}
