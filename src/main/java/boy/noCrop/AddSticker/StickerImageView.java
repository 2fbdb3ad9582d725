package boy.noCrop.AddSticker;

import android.content.Context;
import android.widget.ImageView;

/** The image view of a picked sticker in the editor's sticker frame. */
public class StickerImageView extends ImageView {
    public StickerImageView(Context context) {
        super(context);
    }
}
