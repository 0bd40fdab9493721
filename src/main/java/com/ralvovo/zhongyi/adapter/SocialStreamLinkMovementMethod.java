/*
 * Turns taps on a TextView into clicks on the ClickableSpan under the finger. On ACTION_DOWN and
 * ACTION_UP the touch point is mapped into layout coordinates, then to a character offset, and the
 * span covering that offset is looked up. DOWN highlights the span by selecting its text, and UP
 * fires its onClick. Any other action, or a touch that misses every span, goes to
 * LinkMovementMethod. getInstance hands out one instance that is created lazily.
 */
package com.ralvovo.zhongyi.adapter;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SocialStreamLinkMovementMethod extends LinkMovementMethod {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static SocialStreamLinkMovementMethod sInstance;

    /**
     * Returns true only when a link span handled the event. Otherwise it returns whatever
     * LinkMovementMethod decides.
     */
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Event coordinates are relative to the view, but the Layout starts inside the
            // padding. For example, with a left padding of 10 and a scrollX of 5, a touch at x=50
            // becomes layout x 45.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            // Adding the scroll offset keeps the hit test right when the text has been scrolled
            // inside the view.
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            // Finds the line under the point first; the horizontal offset is only meaningful
            // within that line.
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // An empty range at off returns every ClickableSpan that covers that character.
            ClickableSpan[] link = buffer.getSpans(off, off,
                    ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // When spans overlap, only the first one returned gets the click.
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // Selecting the span's own range gives visual feedback while the finger is
                    // down.
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                // Consuming the event keeps the superclass from also acting on a touch that hit a
                // link.
                return true;
            } else {
                // Clears any highlight left over from an earlier DOWN on a link.
                Selection.removeSelection(buffer);
            }
        }

        // MOVE, CANCEL and other actions, plus touches that miss a link, go to LinkMovementMethod.
        return super.onTouchEvent(widget, buffer, event);
    }

    public static MovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new SocialStreamLinkMovementMethod();

        return sInstance;
    }
}
