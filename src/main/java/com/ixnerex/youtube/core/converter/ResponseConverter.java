package com.ixnerex.youtube.core.converter;

import java.io.IOException;

/**
 * Turns a response into the object the caller asked for.
 */
public interface ResponseConverter {

  Object convert(Object response) throws IOException, ConverterException;
}
