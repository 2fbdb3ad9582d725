package boy.nsoft.photoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import boy.noCrop.activity.NoCropActivity;
import boy.nsoft.photoeditor.R;
import boy.nsoft.photoeditor.utils.Constant;
import boy.nsoft.photoeditor.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Calendar;

/**
 * Start screen: the user picks a picture from the gallery; a copy of it under a new name in
 * Constant.SAVED_IMG_PATH is what the editor opens and rewrites.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    protected static final int SELECT_FILE = 222;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        setSupportActionBar(findViewById(R.id.toolbar));
        findViewById(R.id.btn_pick).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SELECT_FILE || resultCode != RESULT_OK) {
            return;
        }
        String name = "image" + Calendar.getInstance().getTimeInMillis() + ".png";
        try {
            File dir = new File(Constant.SAVED_IMG_PATH);
            dir.mkdirs();
            try (FileChannel in = new FileInputStream(FileUtils.getFile(this, data.getData())).getChannel();
                 FileChannel out = new FileOutputStream(new File(dir, name)).getChannel()) {
                in.transferTo(0, in.size(), out);
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, NoCropActivity.class);
        intent.putExtra("img", name);
        startActivity(intent);
    }
}
