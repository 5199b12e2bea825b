// Stand-in for the Umeng share SDK (not on Maven Central): open() hands the title, text and link
// to the system share sheet (an ACTION_SEND chooser) and tells the listeners.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = {};
    private UMShareListener[] listeners = {};
    private String text;
    private String title;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /**
     * Drops the image, whereas the Umeng SDK attaches it to the share.
     */
    public ShareAction withMedia(UMImage media) {
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners = listeners;
        return this;
    }

    public void open() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, targetUrl == null ? text : text + "\n" + targetUrl);
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        try {
            // onResult fires once the chooser starts, not when the share finishes as in Umeng.
            activity.startActivity(Intent.createChooser(send, title));
            for (UMShareListener l : listeners) {
                if (l != null) l.onResult(platform);
            }
        } catch (RuntimeException e) {
            for (UMShareListener l : listeners) {
                if (l != null) l.onError(platform, e);
            }
        }
    }
}
