/*
 * Subclasses the Facebook SDK content provider and adds nothing, so all its behaviour is
 * inherited.
 */
package com.lanlaro.ct.widget;

import com.facebook.FacebookContentProvider;

public class AppFacebookProvider extends FacebookContentProvider {

}
