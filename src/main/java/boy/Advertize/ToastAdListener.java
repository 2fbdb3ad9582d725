package boy.Advertize;

import android.content.Context;
import android.widget.Toast;

import boy.nsoft.photoeditor.R;

import com.google.android.gms.ads.AdListener;

/** Tells the user with a toast when an ad has loaded or failed to load. */
public class ToastAdListener extends AdListener {
    private final Context context;

    public ToastAdListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdLoaded() {
        Toast.makeText(context, R.string.ad_loaded, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Toast.makeText(context, context.getString(R.string.ad_failed, errorCode), Toast.LENGTH_SHORT).show();
    }
}
