// Stand-in for Firebase's app set-up (not served here): connects to nothing.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
  public static FirebaseApp initializeApp(Context context) {
    return new FirebaseApp();
  }
}
