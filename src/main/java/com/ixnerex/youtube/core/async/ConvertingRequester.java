/*
 * Converts a request before sending it and converts the reply after it returns, so callers see
 * their own request and response types. request converts the request, or passes it through when
 * there is no request converter. It then hands the result to doRequest with a
 * ConversionResponseHandler, which converts the reply. Subclasses built with the protected
 * constructor have no inner requester and must override doRequest. create builds a requester that
 * converts only responses, on the given executor.
 */
package com.ixnerex.youtube.core.async;

import com.ixnerex.youtube.core.converter.ConverterException;
import com.ixnerex.youtube.core.converter.RequestConverter;
import com.ixnerex.youtube.core.converter.ResponseConverter;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.concurrent.Executor;

public class ConvertingRequester implements Requester {

  private final Requester requester;
  private final RequestConverter requestConverter;
  /**
   * Package-visible so ConversionResponseHandler can read it; null means responses pass through
   * unchanged.
   */
  final ResponseConverter responseConverter;
  /**
   * Null means conversion runs on whichever thread delivered the response.
   */
  final Executor executor;

  private ConvertingRequester(Requester requester, RequestConverter requestConverter,
      ResponseConverter responseConverter, Executor executor) {
    this.requester = Preconditions.checkNotNull(requester, "requester may not be null");
    this.requestConverter = requestConverter;
    this.responseConverter = responseConverter;
    this.executor = executor;
  }

  protected ConvertingRequester(RequestConverter requestConverter,
      ResponseConverter responseConverter) {
    requester = null;
    this.requestConverter = requestConverter;
    this.responseConverter = responseConverter;
    executor = null;
  }

  @Override
  public final void request(Object request, RequestCallback callback) {
    try {
      Object convertedRequest = requestConverter != null ?
          requestConverter.convert(request) :
          request;
      ConversionResponseHandler handler =
          new ConversionResponseHandler(this, request, convertedRequest, callback);
      doRequest(convertedRequest, handler);
    } catch (ConverterException ce) {
      // The request could not be converted, so nothing is sent and null stands for the converted
      // request.
      onError(request, null, callback, ce);
    }
  }

  protected void doRequest(Object request, RequestCallback callback) {
    // Fails here when a subclass used the protected constructor and did not override this method.
    Preconditions.checkNotNull(requester, "subclasses should override doRequest");
    requester.request(request, callback);
  }

  protected void onError(Object request, Object convertedRequest, RequestCallback callback,
      Exception exception) {
    callback.onFailure(request, exception);
  }

  public static Requester create(Requester requester, ResponseConverter responseConverter,
      Executor executor) {
    Preconditions.checkNotNull(responseConverter, "responseConverter may not be null");
    Preconditions.checkNotNull(executor, "executor may not be null");
    return new ConvertingRequester(requester, null, responseConverter, executor);
  }

}
