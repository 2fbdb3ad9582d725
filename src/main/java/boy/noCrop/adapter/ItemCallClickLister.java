package boy.noCrop.adapter;

import android.view.View;

public interface ItemCallClickLister {
    void onCallClick(View view, int position);
}
