/*
 * The start command's launcher (not a test; only the README's start command runs it): it starts
 * the service stand-in, launches SplashScreen under Robolectric as the launcher icon does, follows
 * it into MainActivity, lets the start's requests answer, saves the screen as
 * target/screens/main.png and prints the texts on screen.
 */
package launcher;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.vallevan.vishal.weathersecure.Harness;
import com.vallevan.vishal.weathersecure.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Harness.services();
        MainActivity main = Harness.startApp();
        long until = System.currentTimeMillis() + 3000;
        Harness.waitFor(() -> Harness.showingDialog() != null || System.currentTimeMillis() > until);

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/main.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("== Main screen (" + file + ")");
        System.out.print(Harness.texts(screen));
        Dialog dialog = Harness.showingDialog();
        if (dialog != null) {
            System.out.println("== Dialog over it");
            System.out.print(Harness.texts(dialog.getWindow().getDecorView()));
        }
    }
}
