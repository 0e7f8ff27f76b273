/*
 * Stand-in for Google's native ad templates' TemplateView: an empty frame in the layout. The ad
 * service stand-in serves no native ad, so it never has one to show.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
    }

    /**
     * Shows nothing and ignores the ad, while Google's view fills its fields from it.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
