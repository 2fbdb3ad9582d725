package boy.noCrop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.widget.ImageView;

import boy.nsoft.photoeditor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * A screen after the editor: the picture at "img" (a full path) under a toolbar with the screen's
 * menu. When the screen it opened (request 2) returns RESULT_OK, it closes with RESULT_OK and no
 * data, so the screens before it close too.
 */
abstract class PictureActivity extends AppCompatActivity {
    private final int menu;
    String imgPath;

    PictureActivity(int menu) {
        this.menu = menu;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        imgPath = getIntent().getStringExtra("img");
        setSupportActionBar(findViewById(R.id.toolbar));
        // no caches: the editor rewrites the file under the same name
        Glide.with(this).load(imgPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into((ImageView) findViewById(R.id.iv_picture));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(this.menu, menu);
        return true;
    }

    /** Opens the next screen on the same picture. */
    void openNext(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("img", imgPath);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
