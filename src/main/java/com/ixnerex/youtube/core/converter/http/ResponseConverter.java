package com.ixnerex.youtube.core.converter.http;

import com.ixnerex.youtube.core.converter.ConverterException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * The raw HTTP stage: turns an HttpResponse into its body bytes, and a status outside 2xx into an
 * HttpResponseException (the body is read and dropped, so the connection is released).
 * <p>
 * It is the base of the converters that read a body into something else: a subclass overrides
 * {@link #convertEntity(HttpEntity)}, which gets the entity of a 2xx response (null when it has
 * none) and returns the converted object; a feed converter, for example, parses the Atom XML of
 * {@code entity.getContent()} there. The entity must be read to its end or consumed.
 */
public class ResponseConverter implements com.ixnerex.youtube.core.converter.ResponseConverter {

  @Override
  public Object convert(Object response) throws IOException, ConverterException {
    HttpResponse httpResponse = (HttpResponse) response;
    StatusLine status = httpResponse.getStatusLine();
    HttpEntity entity = httpResponse.getEntity();
    if (status.getStatusCode() / 100 != 2) {
      EntityUtils.consume(entity);
      throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
    }
    return convertEntity(entity);
  }

  /** The body of a 2xx response; here its bytes (empty when there is no body). */
  protected Object convertEntity(HttpEntity entity) throws IOException, ConverterException {
    return entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
  }
}
