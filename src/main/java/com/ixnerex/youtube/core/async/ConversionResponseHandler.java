/*
 * Sits between ConvertingRequester and the inner requester. It takes the raw reply, converts it
 * with the owner's response converter, either on the owner's executor or inline, and reports to
 * the caller's callback. The caller's callback always receives the original, unconverted request.
 * Conversion errors go back through the owner's onError, so subclasses can react to them.
 */
package com.ixnerex.youtube.core.async;

import com.ixnerex.youtube.core.converter.ConverterException;

import java.io.IOException;

final class ConversionResponseHandler implements RequestCallback, Runnable {

  final ConvertingRequester owner;

  private final Object originalRequest;

  private final Object convertedRequest;

  private final RequestCallback callback;

  /**
   * Stored by onSuccess for run, which may execute later on the executor thread.
   */
  private Object response;

  public ConversionResponseHandler(ConvertingRequester converter, Object originalRequest,
      Object convertedRequest, RequestCallback callback) {
    owner = converter;
    this.originalRequest = originalRequest;
    this.convertedRequest = convertedRequest;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    this.response = response;
    // Without a response converter the raw response is passed on unchanged and nothing is
    // scheduled.
    if (owner.responseConverter != null) {
      if (owner.executor != null) {
        owner.executor.execute(this);
      } else {
        run();
      }
    } else {
      callback.onSuccess(originalRequest, response);
    }
  }

  @Override
  public final void onFailure(Object request, Exception exception) {
    callback.onFailure(originalRequest, exception);
  }

  @Override
  public final void run() {
    try {
      Object convertedResponse = owner.responseConverter.convert(response);
      callback.onSuccess(originalRequest, convertedResponse);
    } catch (IOException e) {
      // Both conversion failures take the same route, with the converted request included for
      // onError.
      owner.onError(originalRequest, convertedRequest, callback, e);
    } catch (ConverterException e) {
      owner.onError(originalRequest, convertedRequest, callback, e);
    }
  }
}
