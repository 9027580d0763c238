package adil.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Splash screen that opens MainActivity after a fixed delay.
 */
public class Intro extends Activity{

    Thread logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);

        // The 1500 ms wait runs off the UI thread, so the splash layout still draws. finish() sits
        // in finally, so the splash closes even if the sleep is interrupted, though MainActivity
        // is then not started: onDestroy interrupts it when the splash is left early.
        logo = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Thread.sleep(1500);
                    Intent intent = new Intent(Intro.this, MainActivity.class);
                    startActivity(intent);
                }catch (InterruptedException ie){
                    ie.printStackTrace();
                }
                finally {
                    finish();
                }
            }
        });
        logo.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logo.interrupt();
    }
}
