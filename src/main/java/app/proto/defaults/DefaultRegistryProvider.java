/*
 * Holds one shared instance of a protobuf b_2 implementation, declaring nothing else.
 */
package app.proto.defaults;

public final class DefaultRegistryProvider implements com.google.protobuf.k_2.b_2 {

    public static final com.google.protobuf.k_2.b_2 INSTANCE = new DefaultRegistryProvider();
}
