package com.ixnerex.youtube.core.player;

/**
 * A video has no stream that can be played here.
 */
public class MissingStreamException extends Exception {
}
