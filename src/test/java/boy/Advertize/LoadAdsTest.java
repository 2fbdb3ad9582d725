package boy.Advertize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadAdsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adLoardToastsAndShowsTheAdOnceLoaded() {
        new LoadAds(context).AdLoard();
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad loaded", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }

    @Test
    public void loadFullScreenAdd1LoadsAfterHalfASecond() {
        new LoadAds(context).LoadFullScreenAdd1();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("Ad loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadToastsItsCode() {
        new ToastAdListener(context).onAdFailedToLoad(3);
        assertEquals("Ad failed to load: 3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createAdRequestsTheNextAdWhenOneCloses() {
        AdManager.createAd(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.getAd().isLoaded());
        AdManager.getAd().show();
        assertFalse(AdManager.getAd().isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.getAd().isLoaded());
    }
}
