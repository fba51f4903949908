/*
 * Shows the about screen; the activity only inflates the activity_aboutus layout when it is
 * created.
 */
package elberex.photo.frame;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Aboutus extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
    }
}
