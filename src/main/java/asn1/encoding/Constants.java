/*
 * Holds one shared empty ResourceCompat node for reuse.
 */
package asn1.encoding;

public abstract class Constants {
    public static final ResourceCompat EMPTY_NODE = new ResourceCompat();
}
