package com.ixnerex.youtube.core.async;

/**
 * An AuthCallback under the name some callers of UserAuthorizer implement.
 */
public interface UserAuthorizerCallback extends AuthCallback {
}
