/*
 * Replacement of the Realtime Database's DatabaseError. The local data tree never cancels a
 * listener, so none is ever made; the app only names the type.
 */
package com.google.firebase.database;

public class DatabaseError {
}
