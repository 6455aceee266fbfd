package com.ixnerex.youtube.core.async;

import org.apache.http.client.HttpResponseException;

/**
 * The feed server answered with an error: the HTTP status and the first error of its error
 * document (domain, code and the server's reason), each null when the document had none.
 */
public class GDataResponseException extends HttpResponseException {

  public final String domain;
  public final String code;

  public GDataResponseException(int statusCode, String domain, String code, String reason) {
    super(statusCode, reason != null ? reason : code != null ? code : "HTTP " + statusCode);
    this.domain = domain;
    this.code = code;
  }

  /** The account has no channel username yet and must create one first. */
  public boolean containsYouTubeSignupRequiredError() {
    return "yt:service".equals(domain) && "signup_required".equals(code);
  }
}
