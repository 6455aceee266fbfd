package com.ixnerex.youtube.core.model;

import java.util.Arrays;

/**
 * A signed-in user for authenticated requests: the account name (the Google account, an email
 * address), the channel username once known, the auth token and the session id. It is part of
 * request keys, so two with the same values are equal.
 */
public final class UserAuth {

  /** The part of an auth provider's config that tokens depend on: the token type (scope). */
  public static final class AuthConfig {
    public final String scope;

    public AuthConfig(String scope) {
      this.scope = scope;
    }
  }

  public final String accountName;
  /** The channel username; null or empty while the account has none. */
  public final String username;
  public final String authToken;
  public final String sessionId;

  /**
   * A token fresh from an auth provider. The config names the token type the token was issued
   * for; requests need only the token.
   */
  public UserAuth(String accountName, AuthConfig config, String authToken) {
    this(accountName, null, authToken, null);
  }

  public UserAuth(String accountName, String username, String authToken, String sessionId) {
    this.accountName = accountName;
    this.username = username;
    this.authToken = authToken;
    this.sessionId = sessionId;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof UserAuth)) {
      return false;
    }
    return Arrays.equals(values(), ((UserAuth) obj).values());
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(values());
  }

  private Object[] values() {
    return new Object[] {accountName, username, authToken, sessionId};
  }
}
