package com.syvonix.cwtrainer.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the real TabHost.TabSpec run in place of Robolectric's fake one. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
