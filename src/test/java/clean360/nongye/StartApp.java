package clean360.nongye;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start command (see README): launches the app from its manifest's launcher against the
 * stand-in server, waits for the first screen's answers, prints its texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = AppHost.startServer();
        final Activity activity = (Activity) AppHost.launch().get();
        AppHost.idleUntil(() -> ((GridView) activity.findViewById(R.id.discount_products)).getCount() > 0);
        Thread.sleep(500); // let the image loader's placeholders settle
        AppHost.idleUntil(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen texts: " + AppHost.texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        server.stop();
    }
}
