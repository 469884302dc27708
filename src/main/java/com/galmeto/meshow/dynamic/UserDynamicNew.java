package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A new post started from the name card with a picture ("imgpath"): shows the picture.
 */
public class UserDynamicNew extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView picture = new ImageView(this);
        String path = getIntent().getStringExtra("imgpath");
        if (path != null) {
            picture.setImageURI(Uri.fromFile(new java.io.File(path)));
        }
        setContentView(picture);
    }
}
