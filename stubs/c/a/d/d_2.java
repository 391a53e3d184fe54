package c.a.d;

import android.content.Context;

/**
 * Stand-in for outside, obfuscated code that FeedFragment calls before its database queries.
 * What the original does is hidden and is not guessed here: this lets the call run and does
 * nothing.
 */
public class d_2 {

    public static void a(Context context) {
    }
}
