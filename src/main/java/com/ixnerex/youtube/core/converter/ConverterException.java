package com.ixnerex.youtube.core.converter;

/**
 * A request or a response could not be converted.
 */
public class ConverterException extends Exception {

  public ConverterException(String message) {
    super(message);
  }

  public ConverterException(Throwable cause) {
    super(cause);
  }
}
