package velbetia;

/**
 * Base interface for a fixed length output digest.
 */
public interface ExtendedDigest
    extends Digest
{
}
