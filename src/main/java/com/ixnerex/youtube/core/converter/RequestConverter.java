package com.ixnerex.youtube.core.converter;

/**
 * Turns a request into the form the next requester takes.
 */
public interface RequestConverter {

  Object convert(Object request) throws ConverterException;
}
