package com.ixnerex.youtube.core.converter;

/**
 * Passed to the loaders for the converters they build (SubtitleConverter takes it).
 */
public class ConverterFactory {
}
