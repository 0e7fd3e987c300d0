package com.google.firebase.iid.identity;

import androidx.annotation.L;

import com.google.android.gms.common.annotation.a_2;

/**
 * Implementations may return null from getToken; callers must check for it.
 */
@a_2
public interface Identity {
  // Gets the id.
  @a_2
  String getId();

  // Gets the token. This may be null.
  @L
  @a_2
  String getToken();
}
