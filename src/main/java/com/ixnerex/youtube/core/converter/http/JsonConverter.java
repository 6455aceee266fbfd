package com.ixnerex.youtube.core.converter.http;

import com.ixnerex.youtube.core.converter.ConverterException;
import com.ixnerex.youtube.core.converter.ConverterFactory;
import com.ixnerex.youtube.core.converter.RequestConverter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The subtitle track list: a video id becomes a GET of {base}subtitles/{videoId}, and the JSON
 * answer a JSONObject.
 */
public final class JsonConverter extends ResponseConverter implements RequestConverter {

  private final ConverterFactory converterFactory;

  public JsonConverter(ConverterFactory converterFactory) {
    this.converterFactory = converterFactory;
  }

  /**
   * One method serves both sides: an HttpResponse is the answer to convert, anything else the
   * video id. Read errors come out as ConverterException, as RequestConverter allows no other.
   */
  @Override
  public Object convert(Object object) throws ConverterException {
    if (object instanceof HttpResponse) {
      try {
        return super.convert(object);
      } catch (IOException e) {
        throw new ConverterException(e);
      }
    }
    return new HttpGet(converterFactory.baseUri.buildUpon()
        .appendPath("subtitles").appendPath((String) object).build().toString());
  }

  @Override
  protected Object convertEntity(HttpEntity entity) throws IOException, ConverterException {
    try {
      return new JSONObject(EntityUtils.toString(entity, "UTF-8"));
    } catch (JSONException e) {
      throw new ConverterException(e);
    }
  }
}
