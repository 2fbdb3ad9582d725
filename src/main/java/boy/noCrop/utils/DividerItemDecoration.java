package boy.noCrop.utils;

import android.content.Context;

/** The strips' divider: the theme's list divider between entries, along the given orientation. */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
