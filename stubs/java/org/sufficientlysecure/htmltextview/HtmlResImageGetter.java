// Stand-in for org.sufficientlysecure.htmltextview.HtmlResImageGetter (the html-textview
// library): not served by any registry here. Only the members the app calls are provided.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Resolves the src of an img tag as the name of a drawable resource of the app, e.g.
 * src="app_icon" is R.drawable.app_icon. A missing src or an unknown name gives null (no image).
 */
public class HtmlResImageGetter implements Html.ImageGetter {
    private final Context context;

    public HtmlResImageGetter(TextView textView) {
        this.context = textView.getContext();
    }

    @Override
    public Drawable getDrawable(String source) {
        int id = source == null ? 0
                : context.getResources().getIdentifier(source, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
