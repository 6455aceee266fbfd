package com.ixnerex.youtube.core;

import android.content.Context;
import android.widget.Toast;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.async.GDataResponseException;
import com.ixnerex.youtube.core.utils.Util;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;

import java.io.IOException;

/**
 * Turns errors into messages for the user and shows them as toasts.
 */
public class ErrorHelper {

  private final Context context;

  public ErrorHelper(Context context) {
    this.context = context.getApplicationContext();
  }

  /** Whether the exception is an HTTP error answer with the given status code. */
  public static boolean isHttpStatus(Exception exception, int statusCode) {
    return exception instanceof HttpResponseException
        && ((HttpResponseException) exception).getStatusCode() == statusCode;
  }

  /**
   * The message for the exception: a missing channel username, by HTTP status, a network failure,
   * or a generic error.
   */
  public String getErrorMessage(Exception exception) {
    return context.getString(getErrorMessageId(exception));
  }

  public void showError(Exception exception) {
    L.warn("error shown: " + exception);
    showToast(getErrorMessage(exception));
  }

  public void showError(int messageId) {
    showToast(context.getString(messageId));
  }

  private int getErrorMessageId(Exception exception) {
    if (exception instanceof GDataResponseException
        && ((GDataResponseException) exception).containsYouTubeSignupRequiredError()) {
      return R.string.error_username_required;
    } else if (exception instanceof HttpResponseException) {
      int status = ((HttpResponseException) exception).getStatusCode();
      if (status == HttpStatus.SC_UNAUTHORIZED || status == HttpStatus.SC_FORBIDDEN) {
        return R.string.error_authentication;
      } else if (status == HttpStatus.SC_NOT_FOUND) {
        return R.string.error_not_found;
      } else if (status >= HttpStatus.SC_INTERNAL_SERVER_ERROR) {
        return R.string.error_server;
      }
      return R.string.error_generic;
    } else if (exception instanceof IOException) {
      return R.string.error_network;
    }
    return R.string.error_generic;
  }

  private void showToast(String message) {
    Util.showToast(context, message, Toast.LENGTH_LONG);
  }
}
