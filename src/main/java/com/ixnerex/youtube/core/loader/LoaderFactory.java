package com.ixnerex.youtube.core.loader;

/**
 * What the upload form loads through; its callers only pass it on.
 */
public interface LoaderFactory {
}
