package us.mividor.screenpranks;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Screen opened once a cigarette is pulled out of the pack; it shows the cigarette.
 */
public class Smoking2 extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Built in code with no layout. The image is the activity's only view.
        ImageView cigarette = new ImageView(this);
        cigarette.setImageResource(R.drawable.cigarettescreen_cigarette);
        setContentView(cigarette);
    }
}
