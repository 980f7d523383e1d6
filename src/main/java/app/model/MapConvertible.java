/*
 * Implemented by models such as Attachment and TeamInvite that export their fields as a
 * string-keyed map.
 */
package app.model;

import java.util.Map;

public interface MapConvertible {

    Map<String, ?> toMap();

}
