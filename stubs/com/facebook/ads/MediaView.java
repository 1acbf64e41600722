// Stand-in for Facebook Audience Network (com.facebook.ads), an ad service that no registry here serves:
// a plain view that holds an ad; it shows nothing of its own.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
