// Stand-in for Google Play services auth (legacy GoogleApiClient sign-in; not served by a registry here): an API a client can be built with.
package com.google.android.gms.common.api;

public final class Api<O> {
}
